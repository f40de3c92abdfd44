/*
 * Gives typed access to the views of an inflated theme-detail layout: a preview list, a content
 * container with a header and toolbar, the name, size and like views, a recommendation list and
 * the download button. The id table assigns slots 1 to 10. The public constructor has mapBindings
 * fill an array from the root, and the private constructor casts each slot into its field.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.tortadex.views.DownloadProgressButton;
import com.welrovan.theme.R;

/**
 * Binding of layout theme_detail_layout.
 */
public class ThemeDetailLayoutBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.preview_list, 1);
        sViewsWithIds.put(R.id.content_container, 2);
        sViewsWithIds.put(R.id.header, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.theme_name, 5);
        sViewsWithIds.put(R.id.theme_size, 6);
        sViewsWithIds.put(R.id.like_num, 7);
        sViewsWithIds.put(R.id.like_icon, 8);
        sViewsWithIds.put(R.id.recommend_list, 9);
        sViewsWithIds.put(R.id.download_button, 10);
    }

    public final RecyclerView previewList;
    public final LinearLayout contentContainer;
    public final LinearLayout header;
    public final FrameLayout toolbar;
    public final TextView themeName;
    public final TextView themeSize;
    public final TextView likeNum;
    public final ImageView likeIcon;
    public final RecyclerView recommendList;
    public final DownloadProgressButton downloadButton;

    public ThemeDetailLayoutBinding(View root, DataBindingComponent bindingComponent) {
        // Eleven slots cover indexes 0 to 10, so the table's highest index, 10, fits. The count
        // must grow with the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private ThemeDetailLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Each cast depends on the view type in the layout. A mismatch under any id throws when
        // the binding is built, so changing a view's type in the layout means changing its field
        // here.
        previewList = (RecyclerView) bindings[1];
        contentContainer = (LinearLayout) bindings[2];
        header = (LinearLayout) bindings[3];
        toolbar = (FrameLayout) bindings[4];
        themeName = (TextView) bindings[5];
        themeSize = (TextView) bindings[6];
        likeNum = (TextView) bindings[7];
        likeIcon = (ImageView) bindings[8];
        recommendList = (RecyclerView) bindings[9];
        downloadButton = (DownloadProgressButton) bindings[10];
    }
}
