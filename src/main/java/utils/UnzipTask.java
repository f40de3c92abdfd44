/*
 * Extracts a zip archive into a folder on a background thread and, on success, sends an
 * installed-theme broadcast limited to this app's package. doInBackground writes each entry and
 * returns whether the whole archive was read; onPostExecute, run on the main thread, gets that
 * result.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips a downloaded theme into its folder, then tells the store that a theme was installed
 * (com.welrovan.themeaction_installed_theme, to this app only).
 */
public class UnzipTask extends AsyncTask<Void, Void, Boolean> {
    private final Context context;
    private final String zipPath;
    private final String dirPath;

    public UnzipTask(Context context, String zipPath, String dirPath) {
        this.context = context;
        this.zipPath = zipPath;
        this.dirPath = dirPath;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File dir = new File(dirPath);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // Canonical paths below resolve any ".." in the name, so an entry like "../x" ends
                // beside dir, fails the prefix check and is skipped.
                File file = new File(dir, entry.getName());
                // An entry may not leave the theme's folder.
                if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A file's entry may come before its folder's entry, so parent folders are made
                // here.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // Reads from ZipInputStream end at the current entry's end, so copy writes
                    // only this entry.
                    copy(zip, out);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (done && context != null) {
            Intent intent = new Intent("com.welrovan.themeaction_installed_theme");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }
}
