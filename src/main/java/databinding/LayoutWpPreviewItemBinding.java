/*
 * Gives typed access to the views of an inflated wallpaper preview item: the image, a loading
 * spinner, a downloaded container, a circular progress bar with its text, a second progress bar
 * and a downloaded badge. The id table assigns slots 1 to 7, mapBindings fills an array from the
 * root, and the private constructor casts each slot into its field.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.welrovan.theme.R;
import com.welrovan.theme.store.progress.CircleProgressBar;

/**
 * Binding of layout layout_wp_preview_item.
 */
public class LayoutWpPreviewItemBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.preview_image, 1);
        sViewsWithIds.put(R.id.loading_view, 2);
        sViewsWithIds.put(R.id.downloaded, 3);
        sViewsWithIds.put(R.id.progress_bar, 4);
        sViewsWithIds.put(R.id.progress_text, 5);
        sViewsWithIds.put(R.id.download_progress, 6);
        sViewsWithIds.put(R.id.downloaded_badge, 7);
    }

    public final ImageView previewImage;
    public final ProgressBar loadingView;
    public final FrameLayout downloaded;
    public final CircleProgressBar progressBar;
    public final TextView progressText;
    public final ProgressBar downloadProgress;
    public final ImageView downloadedBadge;

    public LayoutWpPreviewItemBinding(DataBindingComponent bindingComponent, View[] roots) {
        // This constructor takes an array of roots, but only roots[0] is searched and used as the
        // binding's root, so views under any later root are never bound. An empty array throws at
        // roots[0]. The count of eight fits index 7.
        this(bindingComponent, roots[0], mapBindings(bindingComponent, roots[0], 8, null, sViewsWithIds));
    }

    private LayoutWpPreviewItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        previewImage = (ImageView) bindings[1];
        loadingView = (ProgressBar) bindings[2];
        downloaded = (FrameLayout) bindings[3];
        progressBar = (CircleProgressBar) bindings[4];
        progressText = (TextView) bindings[5];
        downloadProgress = (ProgressBar) bindings[6];
        downloadedBadge = (ImageView) bindings[7];
    }
}
