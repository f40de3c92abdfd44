package com.welrovan.os14.launcher.util;

import android.os.Environment;

/**
 * Where the launcher keeps its files on the shared storage.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /** The folder that holds one folder per named backup. */
    public static String getBaseBackupPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/OS14Launcher/backup";
    }
}
