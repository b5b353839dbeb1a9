/*
 * Performs RSA encryption and decryption with keys that FileUtils supplies as Base64 text (public
 * key as X.509, private key as PKCS#8), or that the caller passes as raw PKCS#8 bytes. Public-key
 * encryption pairs with private-key decryption under OAEP with SHA-1. Private-key encryption pairs
 * with public-key decryption under PKCS#1 v1.5. Each call rebuilds the key and the Cipher. Only
 * encryptWithPublicKey Base64-encodes its output, so ciphertext from it must be Base64-decoded
 * before it is given to decryptWithPrivateKey.
 */
package com.zalvotia.box.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
    public static final String ALGORITHM_RSA = "RSA";

    public static final String TRANSFORMATION_RSA_OAEP = "RSA/ECB/OAEPWithSHA-1AndMGF1Padding";

    /**
     * OAEP takes only public-key encryption and private-key decryption. Encrypting with the
     * private key and decrypting with the public key need PKCS#1 v1.5 padding.
     */
    public static final String TRANSFORMATION_RSA_PKCS1 = "RSA/ECB/PKCS1Padding";

    /**
     * One doFinal call bounds the input by the key size: with a 2048-bit key and OAEP SHA-1 that
     * is 256 - 2*20 - 2 = 214 bytes.
     */
    public static byte[] encryptWithPublicKey(byte[] plainTextBytes) throws Exception {
        String publicKeyString = FileUtils.getPublicKey();

        byte[] publicKeyByte = Base64.decode(publicKeyString, Base64.DEFAULT);

        // 此处注意PKCS修改为X509
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKeyByte);

        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);

        PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION_RSA_OAEP);

        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // Base64.DEFAULT inserts line breaks into the output and ends it with a newline.
        byte[] signBytes = Base64.encode(cipher.doFinal(plainTextBytes), Base64.DEFAULT);

        return signBytes;
    }

    /**
     * The key here is raw DER bytes, not Base64 like the keys from FileUtils; PKCS#1 v1.5 allows
     * up to 256 - 11 = 245 input bytes for a 2048-bit key.
     */
    public static byte[] encryptWithPrivateKey(byte[] plainTextBytes, byte[] privateKeyBytes) throws Exception {
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(privateKeyBytes);

        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);

        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION_RSA_PKCS1);

        cipher.init(Cipher.ENCRYPT_MODE, privateKey);

        byte[] signBytes = cipher.doFinal(plainTextBytes);

        return signBytes;
    }

    public static byte[] decryptWithPublicKey(byte[] cipherTextBytes) throws Exception {
        String publicKeyString = FileUtils.getPublicKey();

        byte[] publicKeyByte = Base64.decode(publicKeyString, Base64.DEFAULT);

        // 此处注意PKCS修改为X509
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKeyByte);

        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);

        PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);

        // PKCS#1 padding matches encryptWithPrivateKey, the only method here that encrypts with
        // the private key.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION_RSA_PKCS1);

        cipher.init(Cipher.DECRYPT_MODE, publicKey);//解密

        return cipher.doFinal(cipherTextBytes);
    }

    public static byte[] decryptWithPrivateKey(byte[] cipherTextBytes) throws Exception {
        String privateKeyString = FileUtils.getPrivateKey();

        byte[] privateKeyByte = Base64.decode(privateKeyString, Base64.DEFAULT);

        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(privateKeyByte);

        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);

        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);

        // OAEP must match encryptWithPublicKey, or doFinal throws on the padding.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION_RSA_OAEP);

        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        return cipher.doFinal(cipherTextBytes);
    }


}
