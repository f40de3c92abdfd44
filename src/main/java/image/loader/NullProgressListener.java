/*
 * Empty listener installed when no other is set, so ProgressSource finds a non-null listener and
 * reports progress.
 */
package image.loader;

final class NullProgressListener implements OkHttpDownloader.ProgressListener {
}
