/*
 * Holds the single ImageView of a theme preview item. The public constructor looks it up by id
 * under the given root, and the private one casts that slot into a final field.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import com.welrovan.theme.R;

/**
 * Binding of layout theme_preview_item.
 */
public class ThemePreviewItemBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.preview_image, 1);
    }

    public final ImageView previewImage;

    public ThemePreviewItemBinding(View root, DataBindingComponent bindingComponent) {
        // The size 2 is one more than slot 1, the highest number in sViewsWithIds, so bindings[1]
        // exists; slot 0 feeds no field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ThemePreviewItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        previewImage = (ImageView) bindings[1];
    }
}
