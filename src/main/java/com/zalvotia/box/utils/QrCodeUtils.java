/*
 * Builds the invite share picture from parts. loadAssetBitmap reads the template from assets, and
 * createQrCode renders content into a square bitmap. overlayBitmap puts one bitmap on a copy of
 * another, drawInviteWatermark writes the user's text at fixed pixel positions, and saveShareImage
 * writes the result as a PNG. Each drawing step returns a new mutable copy and never draws on its
 * input, so the steps chain by passing each result to the next.
 */
package com.zalvotia.box.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Pieces of the invite share image: template, QR code, avatar and text, saved for reuse.
 */
public class QrCodeUtils {

	public static Bitmap loadAssetBitmap(Context context, String name) throws IOException {
		// try-with-resources closes the asset stream even if decoding fails. A file that is not an
		// image decodes to null rather than throwing.
		try (InputStream in = context.getAssets().open(name)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	/**
	 * ecLevel and margin are zxing hint values ("L".."H", quiet-zone modules); null leaves
	 * zxing's default. A logo, when given, is drawn in the centre.
	 */
	public static Bitmap createQrCode(String content, int size, String charset, String ecLevel, String margin,
									   int black, int white, Bitmap logo) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, charset);
		if (ecLevel != null) {
			hints.put(EncodeHintType.ERROR_CORRECTION, ecLevel);
		}
		if (margin != null) {
			hints.put(EncodeHintType.MARGIN, margin);
		}
		// encode scales the QR modules to size by size, margin included, and throws
		// WriterException if the content does not fit a QR code.
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
		// One int per pixel, stored row by row at y * size + x. For size 300, pixel (10, 2) sits
		// at index 610.
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// matrix.get takes the column first, then the row.
				pixels[y * size + x] = matrix.get(x, y) ? black : white;
			}
		}
		// black and white are ARGB ints, so any two colours can be used. The bitmap built from the
		// array is immutable, which is why overlayBitmap works on a copy.
		Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
		if (logo != null) {
			// Integer halving centres the logo: size 300 and a 60-pixel logo give offset 120 on
			// both axes. A logo wider than size gets a negative offset and is clipped at the
			// edges.
			bitmap = overlayBitmap(bitmap, logo, (size - logo.getWidth()) / 2, (size - logo.getHeight()) / 2);
		}
		return bitmap;
	}

	/**
	 * Returns a copy of bg with fg drawn at (left, top); a null fg leaves the copy unchanged.
	 */
	public static Bitmap overlayBitmap(Bitmap bg, Bitmap fg, int left, int top) {
		// The copy is mutable, as Canvas requires, so bg itself is left as it was.
		Bitmap result = bg.copy(Bitmap.Config.ARGB_8888, true);
		if (fg != null) {
			// A null paint draws fg's pixels as they are.
			new Canvas(result).drawBitmap(fg, left, top, null);
		}
		return result;
	}

	/**
	 * Writes the nickname and the invite code beside the avatar (drawn at 30, 986).
	 */
	public static Bitmap drawInviteWatermark(Bitmap bitmap, String nickname, String inviteCode) {
		// The text positions are fixed pixels, so they only land beside the avatar on a template
		// of the matching size.
		Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(30);
		// drawText's y is the text baseline. A null nickname is drawn as an empty string.
		canvas.drawText(nickname == null ? "" : nickname, 160, 1030, paint);
		paint.setTextSize(26);
		// The invite label is drawn even when the code is null, followed by nothing.
		canvas.drawText("邀请码：" + (inviteCode == null ? "" : inviteCode), 160, 1080, paint);
		return result;
	}

	/**
	 * Saved as share_pic1.png in the external cache, the file ShareUtils.share shares next time.
	 */
	public static void saveShareImage(Activity activity, Bitmap bitmap) throws IOException {
		// The name is fixed, so each save overwrites the previous image.
		File file = new File(activity.getExternalCacheDir(), "share_pic1.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
