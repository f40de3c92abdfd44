/*
 * Holds the views of one inflated layout as final public fields, so screen code reaches each view
 * without looking it up by id. A subclass passes every view to the protected constructor in a
 * fixed order, and the constructor stores each in the field of the same name. Nothing writes the
 * fields afterwards. No observable fields are registered with the data binding base, so these are
 * plain references that nothing here refreshes.
 */
package binding;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The views of the adaptive-icon settings layout (activity_adaptiveicon): the back button, the
 * switch that turns icon shapes on, and one radio button per shape in the grid.
 */
public abstract class ViewBindingBase extends ViewDataBinding {
    /**
     * This class attaches no listeners to any of these views, so reacting to a tap, a toggle or a
     * check is left to the code that reads the fields.
     */
    public final ImageView adaptiveBack;
    public final LinearLayout adaptiveEnableRow;
    public final SwitchCompat adaptiveSwitch;
    public final LinearLayout adaptiveTitleLayout;
    /**
     * The fields are not in name order. Their order matches the constructor's parameters, and
     * subclasses pass their views in that order.
     */
    public final RadioButton shapeShape3;
    public final RadioButton shapeShape12;
    public final RadioButton shapeShape13;
    public final RadioButton shapeShape14;
    public final RadioButton shapeShape15;
    public final RadioButton shapeSpare1;
    public final RadioButton shapeSpare2;
    public final RadioButton shapeShape5;
    public final RadioButton shapeShape6;
    public final RadioButton shapeStamp;
    public final RadioButton shapeShape7;
    public final RadioButton shapeShape8;
    public final RadioButton shapeShape9;
    public final RadioButton shapeShape10;
    public final RadioButton shapeShape11;
    public final RadioButton shapeOctagon;
    public final RadioButton shapeHexagon;
    /**
     * This is the only view in the middle of the list that is not a RadioButton. An argument
     * shifted by one across it fails to compile, while the same shift among the buttons would not.
     */
    public final GridLayout adaptiveShapeGrid;
    public final RadioButton shapeShape1;
    public final RadioButton shapeAmber;
    public final RadioButton shapeRoundRectangle;
    public final RadioButton shapeRoundPentagon;
    public final RadioButton shapeSquare;
    public final RadioButton shapeHive;
    public final RadioButton shapeHeart;
    public final RadioButton shapeStar;
    public final RadioButton shapeSquircle;
    public final RadioButton shapeTeardrop;
    public final RadioButton shapeCircle;
    public final RadioButton shapeRoundSquare;
    public final RadioButton shapeLemon;
    public final RadioButton shapeShape2;
    public final RadioButton shapeShape4;

    /**
     * Parameters are matched only by position, and thirty-two of them are RadioButton. Two swapped
     * buttons still compile but bind to the wrong fields, so a subclass must pass its views in
     * exactly this order.
     */
    protected ViewBindingBase(DataBindingComponent bindingComponent, View root,
            ImageView adaptiveBack,
            LinearLayout adaptiveEnableRow,
            SwitchCompat adaptiveSwitch,
            LinearLayout adaptiveTitleLayout,
            RadioButton shapeShape3,
            RadioButton shapeShape12,
            RadioButton shapeShape13,
            RadioButton shapeShape14,
            RadioButton shapeShape15,
            RadioButton shapeSpare1,
            RadioButton shapeSpare2,
            RadioButton shapeShape5,
            RadioButton shapeShape6,
            RadioButton shapeStamp,
            RadioButton shapeShape7,
            RadioButton shapeShape8,
            RadioButton shapeShape9,
            RadioButton shapeShape10,
            RadioButton shapeShape11,
            RadioButton shapeOctagon,
            RadioButton shapeHexagon,
            GridLayout adaptiveShapeGrid,
            RadioButton shapeShape1,
            RadioButton shapeAmber,
            RadioButton shapeRoundRectangle,
            RadioButton shapeRoundPentagon,
            RadioButton shapeSquare,
            RadioButton shapeHive,
            RadioButton shapeHeart,
            RadioButton shapeStar,
            RadioButton shapeSquircle,
            RadioButton shapeTeardrop,
            RadioButton shapeCircle,
            RadioButton shapeRoundSquare,
            RadioButton shapeLemon,
            RadioButton shapeShape2,
            RadioButton shapeShape4) {
        // The third argument is the number of observable local fields the base class tracks. Zero
        // means no bound variable or observable will trigger a rebind of these views.
        super(bindingComponent, root, 0);
        // Each field is final and set once here, so a view passed in as null stays null for the
        // binding's whole life.
        this.adaptiveBack = adaptiveBack;
        this.adaptiveEnableRow = adaptiveEnableRow;
        this.adaptiveSwitch = adaptiveSwitch;
        this.adaptiveTitleLayout = adaptiveTitleLayout;
        this.shapeShape3 = shapeShape3;
        this.shapeShape12 = shapeShape12;
        this.shapeShape13 = shapeShape13;
        this.shapeShape14 = shapeShape14;
        this.shapeShape15 = shapeShape15;
        this.shapeSpare1 = shapeSpare1;
        this.shapeSpare2 = shapeSpare2;
        this.shapeShape5 = shapeShape5;
        this.shapeShape6 = shapeShape6;
        this.shapeStamp = shapeStamp;
        this.shapeShape7 = shapeShape7;
        this.shapeShape8 = shapeShape8;
        this.shapeShape9 = shapeShape9;
        this.shapeShape10 = shapeShape10;
        this.shapeShape11 = shapeShape11;
        this.shapeOctagon = shapeOctagon;
        this.shapeHexagon = shapeHexagon;
        this.adaptiveShapeGrid = adaptiveShapeGrid;
        this.shapeShape1 = shapeShape1;
        this.shapeAmber = shapeAmber;
        this.shapeRoundRectangle = shapeRoundRectangle;
        this.shapeRoundPentagon = shapeRoundPentagon;
        this.shapeSquare = shapeSquare;
        this.shapeHive = shapeHive;
        this.shapeHeart = shapeHeart;
        this.shapeStar = shapeStar;
        this.shapeSquircle = shapeSquircle;
        this.shapeTeardrop = shapeTeardrop;
        this.shapeCircle = shapeCircle;
        this.shapeRoundSquare = shapeRoundSquare;
        this.shapeLemon = shapeLemon;
        this.shapeShape2 = shapeShape2;
        this.shapeShape4 = shapeShape4;
    }
}
