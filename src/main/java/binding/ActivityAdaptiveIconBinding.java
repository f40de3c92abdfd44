/*
 * Binds the adaptive-icon settings layout. The static table assigns mapped view ids to slots 1 to
 * 43 of a 44-slot array, and the public constructor has ViewDataBinding.mapBindings fill that
 * array from the inflated view tree. The private constructor then casts the slots to widget types
 * and hands them to ViewBindingBase. Binding state is one dirty-flag word guarded by this object's
 * monitor: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is nonzero. No expressions or observable fields are bound,
 * so a rebind only resets the flags.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.preference.R;

import com.extra.iconshape.activity.IconShapeSettingActivity;

public final class ActivityAdaptiveIconBinding extends ViewBindingBase {
    /**
     * Keys are view ids from the layout and values are slot indexes into the array that
     * mapBindings returns; slot 0 is not assigned here, and the constructor reads it as the root
     * LinearLayout.
     */
    @Nullable
    private static final SparseIntArray viewIdIndexMap;
    /**
     * Starts at -1, so every bit reads as dirty before the first bind; invalidateAll replaces it
     * with 2 and executeBindings with 0.
     */
    private long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdIndexMap = sparseIntArray;
        sparseIntArray.put(2131297062, 1);
        viewIdIndexMap.put(2131296468, 2);
        viewIdIndexMap.put(2131297741, 3);
        viewIdIndexMap.put(2131297343, 4);
        viewIdIndexMap.put(R.id.content, 5);
        viewIdIndexMap.put(2131297397, 6);
        viewIdIndexMap.put(2131296928, 7);
        viewIdIndexMap.put(android.R.id.title, 8);
        viewIdIndexMap.put(android.R.id.widget_frame, 9);
        viewIdIndexMap.put(2131297195, 10);
        viewIdIndexMap.put(2131298133, 11);
        viewIdIndexMap.put(2131298141, 12);
        viewIdIndexMap.put(2131298150, 13);
        viewIdIndexMap.put(2131298148, 14);
        viewIdIndexMap.put(2131298151, 15);
        viewIdIndexMap.put(2131298149, 16);
        viewIdIndexMap.put(2131298131, 17);
        viewIdIndexMap.put(2131298154, 18);
        viewIdIndexMap.put(2131298136, 19);
        viewIdIndexMap.put(2131298123, 20);
        viewIdIndexMap.put(2131298129, 21);
        viewIdIndexMap.put(2131298152, 22);
        viewIdIndexMap.put(2131298142, 23);
        viewIdIndexMap.put(2131298139, 24);
        viewIdIndexMap.put(2131298137, 25);
        viewIdIndexMap.put(2131298146, 26);
        viewIdIndexMap.put(2131298147, 27);
        viewIdIndexMap.put(2131298135, 28);
        viewIdIndexMap.put(2131298153, 29);
        viewIdIndexMap.put(2131298114, 30);
        viewIdIndexMap.put(2131298121, 31);
        viewIdIndexMap.put(2131298122, 32);
        viewIdIndexMap.put(2131298124, 33);
        viewIdIndexMap.put(2131298125, 34);
        viewIdIndexMap.put(2131298126, 35);
        viewIdIndexMap.put(2131298127, 36);
        viewIdIndexMap.put(2131298128, 37);
        viewIdIndexMap.put(2131298115, 38);
        viewIdIndexMap.put(2131298116, 39);
        viewIdIndexMap.put(2131298117, 40);
        viewIdIndexMap.put(2131298118, 41);
        viewIdIndexMap.put(2131298119, 42);
        viewIdIndexMap.put(2131298120, 43);
    }

    public ActivityAdaptiveIconBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // The 44 slots cover index 0 plus the mapped indexes 1 to 43, so a new entry in the table
        // needs a larger count here.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 44, null, viewIdIndexMap));
    }

    private ActivityAdaptiveIconBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in ViewBindingBase's parameter order, not index order. Each cast throws
        // ClassCastException if the layout puts a different view type at that id, so the layout,
        // the table and these casts must change together.
        super(bindingComponent, root, (ImageView)bindings[2], (LinearLayout)bindings[7], (SwitchCompat)bindings[10], (LinearLayout)bindings[3], (RadioButton)bindings[30], (RadioButton)bindings[38], (RadioButton)bindings[39], (RadioButton)bindings[40], (RadioButton)bindings[41], (RadioButton)bindings[42], (RadioButton)bindings[43], (RadioButton)bindings[31], (RadioButton)bindings[32], (RadioButton)bindings[20], (RadioButton)bindings[33], (RadioButton)bindings[34], (RadioButton)bindings[35], (RadioButton)bindings[36], (RadioButton)bindings[37], (RadioButton)bindings[21], (RadioButton)bindings[17], (GridLayout)bindings[11], (RadioButton)bindings[28], (RadioButton)bindings[19], (RadioButton)bindings[25], (RadioButton)bindings[24], (RadioButton)bindings[12], (RadioButton)bindings[23], (RadioButton)bindings[26], (RadioButton)bindings[27], (RadioButton)bindings[14], (RadioButton)bindings[16], (RadioButton)bindings[13], (RadioButton)bindings[15], (RadioButton)bindings[22], (RadioButton)bindings[29], (RadioButton)bindings[18]);
        // Views mapped by the layout that are not kept as fields.
        FrameLayout contentFrame = (FrameLayout)bindings[5];
        RelativeLayout headerLayout = (RelativeLayout)bindings[1];
        TextView textView = (TextView)bindings[4];
        ScrollView scrollView = (ScrollView)bindings[6];
        TextView titleView = (TextView)bindings[8];
        LinearLayout widgetFrame = (LinearLayout)bindings[9];
        LinearLayout rootLayout = (LinearLayout)bindings[0];
        // The root is tagged with the layout string before setRootTag(root) records this binding
        // on the root view, and invalidateAll then schedules the first binding pass.
        rootLayout.setTag("layout/activity_adaptiveicon_0");
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected final void executeBindings() {
        // Clearing under the monitor keeps this consistent with invalidateAll, which may run on
        // another thread; there are no bound values to apply.
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Overwrites the flags rather than adding a bit; any nonzero value keeps
            // hasPendingBindings true until executeBindings runs.
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the binding observes no fields and no field change can trigger a
        // rebind.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 1 is accepted, and its value is cast to IconShapeSettingActivity, which
        // throws ClassCastException for any other non-null type. Every other id returns false.
        boolean handled = true;
        if (1 == variableId) {
            IconShapeSettingActivity activity = (IconShapeSettingActivity)variable;
        } else {
            handled = false;
        }

        return handled;
    }
}
