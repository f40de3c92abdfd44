package preview;

import android.util.SparseArray;
import android.widget.ImageView;

/** The thumbnail views of a theme's previews, by preview position; a position may have none. */
public final class ThumbnailHolder {
    public final SparseArray<ImageView> views = new SparseArray<>();
}
