package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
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
        sViewsWithIds.put(R.id.theme_name, 2);
        sViewsWithIds.put(R.id.theme_size, 3);
        sViewsWithIds.put(R.id.like_num, 4);
        sViewsWithIds.put(R.id.like_icon, 5);
        sViewsWithIds.put(R.id.recommend_list, 6);
        sViewsWithIds.put(R.id.download_button, 7);
    }

    public final RecyclerView previewList;
    public final TextView themeName;
    public final TextView themeSize;
    public final TextView likeNum;
    public final ImageView likeIcon;
    public final RecyclerView recommendList;
    public final DownloadProgressButton downloadButton;

    public ThemeDetailLayoutBinding(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ThemeDetailLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        previewList = (RecyclerView) bindings[1];
        themeName = (TextView) bindings[2];
        themeSize = (TextView) bindings[3];
        likeNum = (TextView) bindings[4];
        likeIcon = (ImageView) bindings[5];
        recommendList = (RecyclerView) bindings[6];
        downloadButton = (DownloadProgressButton) bindings[7];
    }
}
