/*
 * Gives typed access to the name text, the like button with its count, and the download button of
 * an inflated wallpaper-detail fragment layout. The public constructor has mapBindings collect
 * views from the root into an array through the id table, which assigns slots 1 to 4. The private
 * constructor casts each slot into its field.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.tortadex.views.DownloadProgressButton;
import com.welrovan.theme.R;

/**
 * Binding of layout layout_wp_detail_fragment.
 */
public class LayoutWpDetailFragmentBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.name_text, 1);
        sViewsWithIds.put(R.id.like_button, 2);
        sViewsWithIds.put(R.id.like_count, 3);
        sViewsWithIds.put(R.id.download_button, 4);
    }

    public final TextView nameText;
    public final ImageView likeButton;
    public final TextView likeCount;
    public final DownloadProgressButton downloadButton;

    public LayoutWpDetailFragmentBinding(View root, DataBindingComponent bindingComponent) {
        // The count of five covers slots 0 to 4, so the table's highest index, 4, fits. Adding a
        // view means raising this count with the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private LayoutWpDetailFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        nameText = (TextView) bindings[1];
        likeButton = (ImageView) bindings[2];
        likeCount = (TextView) bindings[3];
        downloadButton = (DownloadProgressButton) bindings[4];
    }
}
