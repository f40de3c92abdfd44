/*
 * Gives typed access to the shape radio button of an inflated item layout. mapBindings collects
 * views from the root into a two-slot array through the id table, and the private constructor
 * casts slot 1 into shapeButton. A view of another type under that id makes the cast throw when
 * the binding is built.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import androidx.databinding.DataBindingComponent;
import com.welrovan.theme.R;

/**
 * Binding of layout icon_shape_item.
 */
public class IconShapeItemBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.shape_button, 1);
    }

    public final RadioButton shapeButton;

    public IconShapeItemBinding(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private IconShapeItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        shapeButton = (RadioButton) bindings[1];
    }
}
