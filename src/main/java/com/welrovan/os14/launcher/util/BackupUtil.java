/*
 * Copies the launcher database and every shared-preferences file into a named folder under the
 * backup base path, creating the folders as needed. It also deletes a folder tree recursively. A
 * source that is not a regular file is skipped without error.
 */
package com.welrovan.os14.launcher.util;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Named backups: the home-screen database and the settings files, copied into a folder of that
 * name under FileUtil.getBaseBackupPath().
 */
public final class BackupUtil {
    private BackupUtil() {
    }

    public static void backupData(Activity activity, String name) throws IOException {
        File target = new File(FileUtil.getBaseBackupPath(), name);
        // mkdirs returns false when the folder already exists, so isDirectory tells an existing
        // backup folder apart from a real failure.
        if (!target.mkdirs() && !target.isDirectory()) {
            throw new IOException("Cannot create " + target);
        }
        copy(activity.getDatabasePath("launcher.db"), new File(target, "launcher.db"));
        File prefs = new File(activity.getApplicationInfo().dataDir, "shared_prefs");
        // listFiles returns null when shared_prefs is missing or unreadable; in that case only the
        // database is backed up.
        File[] files = prefs.listFiles();
        if (files != null) {
            File prefsTarget = new File(target, "shared_prefs");
            // The result is ignored; if the folder cannot be made, the first copy into it throws
            // instead.
            prefsTarget.mkdirs();
            for (File file : files) {
                copy(file, new File(prefsTarget, file.getName()));
            }
        }
    }

    private static void copy(File from, File to) throws IOException {
        if (!from.isFile()) {
            return;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop; the buffer is 8192
            // bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static void deleteDirectory(String path) {
        delete(new File(path));
    }

    /**
     * Children are deleted depth first so that each folder is empty before its own delete; failed
     * deletes are not reported.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
