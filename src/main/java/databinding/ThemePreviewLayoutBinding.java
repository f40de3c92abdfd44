/*
 * Gives typed access to the ten views of the theme preview screen: the root frame, the preview
 * image, the list, the text and icon buttons, and the config container. The public constructor
 * resolves every view by id once, through the inherited mapBindings. The private constructor casts
 * each slot into a final field, so the fields never change after construction.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.welrovan.theme.R;

/**
 * Binding of layout theme_preview_layout.
 */
public class ThemePreviewLayoutBinding extends LayoutBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings returns. The numbers run 1 to 10
     * with no gaps, and each must match the index that the private constructor reads.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.root_layout, 1);
        sViewsWithIds.put(R.id.preview_image, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.back_button, 4);
        sViewsWithIds.put(R.id.name_text, 5);
        sViewsWithIds.put(R.id.count_text, 6);
        sViewsWithIds.put(R.id.star_icon, 7);
        sViewsWithIds.put(R.id.hideable_button, 8);
        sViewsWithIds.put(R.id.config_button, 9);
        sViewsWithIds.put(R.id.config_container, 10);
    }

    public final FrameLayout rootLayout;
    public final ImageView previewImage;
    public final RecyclerView recyclerView;
    public final TextView backButton;
    public final TextView nameText;
    public final TextView countText;
    public final ImageView starIcon;
    public final ImageView hideableButton;
    public final ImageView configButton;
    public final FrameLayout configContainer;

    public ThemePreviewLayoutBinding(View root, DataBindingComponent bindingComponent) {
        // The size 11 is one more than the highest slot, so bindings[10] exists. Adding a view
        // means giving its id the next number and raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private ThemePreviewLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Each cast must match the type of the view that carries that id, or construction throws
        // ClassCastException.
        rootLayout = (FrameLayout) bindings[1];
        previewImage = (ImageView) bindings[2];
        recyclerView = (RecyclerView) bindings[3];
        backButton = (TextView) bindings[4];
        nameText = (TextView) bindings[5];
        countText = (TextView) bindings[6];
        starIcon = (ImageView) bindings[7];
        hideableButton = (ImageView) bindings[8];
        configButton = (ImageView) bindings[9];
        configContainer = (FrameLayout) bindings[10];
    }
}
