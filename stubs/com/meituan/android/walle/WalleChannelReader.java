// Stand-in for Walle's channel reader (com.meituan.android.walle), which no registry serves: reads the
// channel from the JSON ({"channel": ...}) stored under ID 0x71777777 in the APK Signing Block of the
// installed APK. Returns null when the APK has no such block (e.g. under Robolectric).
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            // End of central directory: 22 bytes plus a comment of at most 0xFFFF bytes.
            int tail = (int) Math.min(apk.length(), 0xFFFF + 22);
            ByteBuffer end = read(apk, apk.length() - tail, tail);
            for (int i = tail - 22; i >= 0; i--) {
                if (end.getInt(i) != 0x06054b50) {
                    continue;
                }
                long centralDir = end.getInt(i + 16) & 0xFFFFFFFFL;
                ByteBuffer footer = read(apk, centralDir - 24, 24);
                if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, "US-ASCII"))) {
                    return null;
                }
                long size = footer.getLong(0);
                ByteBuffer pairs = read(apk, centralDir - size, (int) (size - 24));
                while (pairs.remaining() >= 12) {
                    int valueLength = (int) pairs.getLong() - 4;
                    int id = pairs.getInt();
                    if (id == 0x71777777) {
                        byte[] value = new byte[valueLength];
                        pairs.get(value);
                        return new JSONObject(new String(value, "UTF-8")).optString("channel", null);
                    }
                    pairs.position(pairs.position() + valueLength);
                }
                return null;
            }
        } catch (Exception e) {
            // unreadable or malformed APK: no channel
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
