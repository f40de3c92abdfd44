/*
 * Gives typed access to the views of an inflated theme list item: the cover, the prime and new
 * badges, the title, and the action area with its like icon and count. The id table assigns slots
 * 1 to 7. mapBindings fills an eight-slot array from the root, and the private constructor casts
 * each slot into its field, so the table and the casts must change together.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.welrovan.theme.R;

/**
 * Binding of layout theme_latest_view_item.
 */
public class ThemeLatestViewItemBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cover, 1);
        sViewsWithIds.put(R.id.prime_badge, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.action_area, 4);
        sViewsWithIds.put(R.id.like_icon, 5);
        sViewsWithIds.put(R.id.like_count, 6);
        sViewsWithIds.put(R.id.new_badge, 7);
    }

    public final ImageView cover;
    public final ImageView primeBadge;
    public final TextView title;
    public final LinearLayout actionArea;
    public final ImageView likeIcon;
    public final TextView likeCount;
    public final ImageView newBadge;

    public ThemeLatestViewItemBinding(View root, DataBindingComponent bindingComponent) {
        // Eight slots fit the table's highest index, 7; slot 0 is not in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ThemeLatestViewItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        cover = (ImageView) bindings[1];
        primeBadge = (ImageView) bindings[2];
        title = (TextView) bindings[3];
        actionArea = (LinearLayout) bindings[4];
        likeIcon = (ImageView) bindings[5];
        likeCount = (TextView) bindings[6];
        newBadge = (ImageView) bindings[7];
    }
}
