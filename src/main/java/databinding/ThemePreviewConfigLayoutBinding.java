/*
 * Gives typed access to the views of an inflated preview settings layout. These are a title bar
 * with a back button, a preview list, a shape pager with its indicator and radio group, a corner
 * section, a mode radio group with two buttons, a scale seek bar with its min and max labels, and
 * a color button. The id table assigns slots 1 to 17, mapBindings fills an array from the root,
 * and the private constructor casts each slot into its field.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.welrovan.theme.R;

/**
 * Binding of layout theme_preview_config_layout.
 */
public class ThemePreviewConfigLayoutBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.back_button, 2);
        sViewsWithIds.put(R.id.preview_list, 3);
        sViewsWithIds.put(R.id.shape_pager, 4);
        sViewsWithIds.put(R.id.page_indicator, 5);
        sViewsWithIds.put(R.id.shape_radio_group, 6);
        sViewsWithIds.put(R.id.corner_layout, 7);
        sViewsWithIds.put(R.id.corner_title, 8);
        sViewsWithIds.put(R.id.mode_title, 9);
        sViewsWithIds.put(R.id.mode_radio_group, 10);
        // The ids auto and manual feed the fields autoButton and manualButton, so a field name
        // here does not always match its id.
        sViewsWithIds.put(R.id.auto, 11);
        sViewsWithIds.put(R.id.manual, 12);
        sViewsWithIds.put(R.id.scale_title, 13);
        sViewsWithIds.put(R.id.scale_min_text, 14);
        sViewsWithIds.put(R.id.scale_seek_bar, 15);
        sViewsWithIds.put(R.id.scale_max_text, 16);
        sViewsWithIds.put(R.id.color_button, 17);
    }

    public final LinearLayout titleBar;
    public final ImageView backButton;
    public final RecyclerView previewList;
    public final ViewPager2 shapePager;
    public final LinearLayout pageIndicator;
    public final RadioGroup shapeRadioGroup;
    public final LinearLayout cornerLayout;
    public final TextView cornerTitle;
    public final TextView modeTitle;
    public final RadioGroup modeRadioGroup;
    public final RadioButton autoButton;
    public final RadioButton manualButton;
    public final TextView scaleTitle;
    public final TextView scaleMinText;
    public final SeekBar scaleSeekBar;
    public final TextView scaleMaxText;
    public final TextView colorButton;

    public ThemePreviewConfigLayoutBinding(View root, DataBindingComponent bindingComponent) {
        // Eighteen slots fit the table's highest index, 17. A new id needs a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
    }

    private ThemePreviewConfigLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        titleBar = (LinearLayout) bindings[1];
        backButton = (ImageView) bindings[2];
        previewList = (RecyclerView) bindings[3];
        shapePager = (ViewPager2) bindings[4];
        pageIndicator = (LinearLayout) bindings[5];
        shapeRadioGroup = (RadioGroup) bindings[6];
        cornerLayout = (LinearLayout) bindings[7];
        cornerTitle = (TextView) bindings[8];
        modeTitle = (TextView) bindings[9];
        // modeRadioGroup, autoButton and manualButton come from separate slots. The group is not
        // used to reach its buttons, so each button must still carry its own id in the layout.
        modeRadioGroup = (RadioGroup) bindings[10];
        autoButton = (RadioButton) bindings[11];
        manualButton = (RadioButton) bindings[12];
        scaleTitle = (TextView) bindings[13];
        scaleMinText = (TextView) bindings[14];
        // The seek bar and its two labels are bound separately. Nothing in this binding keeps the
        // labels in step with the bar's range.
        scaleSeekBar = (SeekBar) bindings[15];
        scaleMaxText = (TextView) bindings[16];
        colorButton = (TextView) bindings[17];
    }
}
