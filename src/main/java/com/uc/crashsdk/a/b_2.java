/*
 * Saves a string to a file in an XOR-encoded form with a two-byte checksum at the end, reads it
 * back, and can gzip a file to a new path. a(String, String) encodes the content with key a_5
 * through b() and writes it, deleting any existing file first. a(String) reads the whole file,
 * decodes it with a() using the same key and checks the checksum. Both sides must use the same
 * 8-entry key, or the check fails and null comes back. a(String, String, boolean) gzips a file of
 * at most 3 MiB in memory and writes it to path plus suffix, returning the original path on any
 * failure.
 */
package com.uc.crashsdk.a;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import util.StringUtils;

public final class b_2 {
    // 8-value XOR keys; the values here are placeholders.
    private static final int[] a_5 = {0, 0, 0, 0, 0, 0, 0, 0};
    private static final int[] b = {0, 0, 0, 0, 0, 0, 0, 0};
    private static final int[] c = {0, 0, 0, 0, 0, 0, 0, 0};

    public static String a(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // The buffer is sized to the file length narrowed to int, and a single read fills it.
            byte[] fileBytes = new byte[(int) file.length()];
            fileInputStream.read(fileBytes);
            // The stream is handed to g_2.a here and then set to null, so the finally block gets
            // null rather than this stream a second time.
            g_2.a(fileInputStream);
            fileInputStream = null;
            byte[] decoded = a(fileBytes, a_5);
            // A missing file, a checksum mismatch and an empty payload (a file of exactly two
            // bytes) all give null.
            if (decoded == null || decoded.length <= 0) {
                return null;
            }
            int last = decoded.length - 1;
            // A trailing newline is dropped.
            return decoded[last] == 10 ? new String(decoded, 0, last) : new String(decoded);
        } catch (Exception e) {
            g_2.a(e);
            return null;
        } finally {
            g_2.a(fileInputStream);
        }
    }

    /**
     * Returns the path of the gzipped copy, or the unchanged input path when compress is false,
     * g_2.a(path) is true, the file is missing or larger than 3145728 bytes (3 MiB), the read
     * yields no bytes, or compressing or writing fails.
     */
    public static String a(String path, String suffix, boolean compress) {
        if (!compress) {
            return path;
        }
        if (g_2.a(path)) {
            return path;
        }
        File file = new File(path);
        if (!file.exists() || file.length() > 3145728L) {
            return path;
        }
        byte[] fileBytes = g_2.e(file);
        if (fileBytes == null || fileBytes.length <= 0) {
            return path;
        }
        String outPath;
        boolean shouldWrite;
        if (compress) {
            ByteArrayOutputStream byteArrayOutputStream = null;
            OutputStream gzipOutputStream = null;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                gzipOutputStream.write(fileBytes);
                byteArrayOutputStream.flush();
            } catch (Throwable th) {
                g_2.a(th);
            } finally {
                g_2.a(byteArrayOutputStream);
                g_2.a(gzipOutputStream);
            }
            boolean compressed;
            try {
                // The buffer is read only after the finally block has handed both streams to
                // g_2.a.
                fileBytes = byteArrayOutputStream.toByteArray();
                compressed = true;
            } catch (Throwable th) {
                g_2.a(th);
                compressed = false;
            }
            if (!compressed || fileBytes == null || fileBytes.length <= 0) {
                return path;
            }
            // For example, path "/x/log" with suffix ".gz" gives "/x/log.gz".
            outPath = StringUtils.concat(path, suffix);
            shouldWrite = true;
        } else {
            shouldWrite = false;
            outPath = path;
        }
        if (shouldWrite) {
            String targetPath;
            boolean replaceOriginal;
            // If the output name equals the source file's bare name, the data goes to a ".tmp"
            // file, which then replaces the original by delete and rename.
            if (outPath.equals(file.getName())) {
                targetPath = StringUtils.concat(outPath, ".tmp");
                replaceOriginal = true;
            } else {
                replaceOriginal = false;
                targetPath = outPath;
            }
            File targetFile = new File(targetPath);
            boolean written = true;
            // If g_2.a reports that the write failed, the method falls through and returns the
            // input path.
            if (!g_2.a(targetFile, fileBytes)) {
                written = false;
            } else if (replaceOriginal) {
                file.delete();
                targetFile.renameTo(file);
            }
            if (written) {
                return outPath;
            }
        }
        return path;
    }

    /**
     * Returns true only when the stream opened, encoding succeeded and the write finished without
     * throwing. getBytes() uses the platform default charset.
     */
    public static boolean a(String path, String content) {
        FileOutputStream fileOutputStream;
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            fileOutputStream = new FileOutputStream(file);
        } catch (Throwable th) {
            g_2.a(th);
            fileOutputStream = null;
        }
        if (fileOutputStream == null) {
            return false;
        }
        byte[] encoded = b(content.getBytes(), a_5);
        if (encoded == null) {
            g_2.a(fileOutputStream);
            return false;
        }
        boolean written = false;
        try {
            fileOutputStream.write(encoded);
            written = true;
        } catch (Throwable th) {
            g_2.a(th);
        } finally {
            g_2.a(fileOutputStream);
        }
        return written;
    }

    // Input is the XOR-ed payload followed by two checksum bytes.
    private static byte[] a(byte[] data, int[] key) {
        // At least the two trailer bytes and a key of exactly 8 entries are required; any other
        // input returns null.
        if (data.length < 2 || key == null || key.length != 8) {
            return null;
        }
        int payloadLength = data.length - 2;
        byte[] decoded;
        try {
            decoded = new byte[payloadLength];
        } catch (Exception e) {
            g_2.a(e);
            return null;
        }
        byte checksum = 0;
        // The key repeats every 8 bytes (byte 9 uses key[0] again), and the checksum is the XOR of
        // all decoded bytes.
        for (int i = 0; i < payloadLength; i++) {
            decoded[i] = (byte) (data[i] ^ key[i % 8]);
            checksum ^= decoded[i];
        }
        // Decoded bytes 0x01 and 0x02 give checksum 0x03, so the trailer must hold key[0]^0x03 and
        // then key[1]^0x03; anything else returns null.
        if (data[payloadLength] == (byte) ((key[0] ^ checksum) & 0xff)
                && data[payloadLength + 1] == (byte) ((key[1] ^ checksum) & 0xff)) {
            return decoded;
        }
        return null;
    }

    // Output is the XOR-ed payload followed by two checksum bytes.
    private static byte[] b(byte[] data, int[] key) {
        // A null input, a null key or a key without exactly 8 entries returns null; an empty input
        // gives just the two trailer bytes.
        if (data == null || key == null || key.length != 8) {
            return null;
        }
        int length = data.length;
        byte[] encoded;
        try {
            encoded = new byte[length + 2];
        } catch (Exception e) {
            g_2.a(e);
            return null;
        }
        byte checksum = 0;
        for (int i = 0; i < length; i++) {
            byte value = data[i];
            encoded[i] = (byte) (key[i % 8] ^ value);
            // The checksum covers the plain bytes, the same bytes the decoder XORs after undoing
            // the key.
            checksum ^= value;
        }
        encoded[length] = (byte) (key[0] ^ checksum);
        encoded[length + 1] = (byte) (key[1] ^ checksum);
        return encoded;
    }
}
