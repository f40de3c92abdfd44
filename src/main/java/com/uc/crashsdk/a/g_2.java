package com.uc.crashsdk.a;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The crash SDK's small I/O helpers: quiet close, error log, empty check, whole-file read and
 * write.
 */
public final class g_2 {
    private g_2() {
    }

    /** Closes the stream, if any, and ignores a failure. */
    public static void a(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }

    public static void a(Throwable th) {
        Log.w("crashsdk", th);
    }

    /** True for a null or empty string. */
    public static boolean a(String str) {
        return str == null || str.length() == 0;
    }

    /** The file's bytes, or null when it can't be read. */
    public static byte[] e(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return bytes;
        } catch (Throwable th) {
            a(th);
            return null;
        } finally {
            a(in);
        }
    }

    /** Writes the bytes over the file; true once they are all written. */
    public static boolean a(File file, byte[] bytes) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            return true;
        } catch (Throwable th) {
            a(th);
            return false;
        } finally {
            a(out);
        }
    }
}
