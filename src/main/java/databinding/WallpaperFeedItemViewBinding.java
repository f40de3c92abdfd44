/*
 * Holds the views of one wallpaper feed item: the thumbnail, a tag image, the like button with its
 * count text, and a badge image. The public constructor resolves the five views by id in one pass.
 * The private constructor stores each in a final field, so a holder can reach them without further
 * lookups.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.welrovan.theme.R;

/**
 * Binding of layout wallpaper_feed_item_view.
 */
public class WallpaperFeedItemViewBinding extends LayoutBinding {
    /**
     * Ids are numbered 1 to 5, the same indices the private constructor reads; keep both in step.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.thumbnail, 1);
        sViewsWithIds.put(R.id.tag_view, 2);
        sViewsWithIds.put(R.id.like_button, 3);
        sViewsWithIds.put(R.id.like_count, 4);
        sViewsWithIds.put(R.id.prime_badge, 5);
    }

    public final ImageView thumbnail;
    public final ImageView tagView;
    public final ImageView likeButton;
    public final TextView likeCount;
    public final ImageView primeBadge;

    public WallpaperFeedItemViewBinding(View root, DataBindingComponent bindingComponent) {
        // The size 6 is the highest slot plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private WallpaperFeedItemViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        thumbnail = (ImageView) bindings[1];
        tagView = (ImageView) bindings[2];
        likeButton = (ImageView) bindings[3];
        likeCount = (TextView) bindings[4];
        primeBadge = (ImageView) bindings[5];
    }
}
