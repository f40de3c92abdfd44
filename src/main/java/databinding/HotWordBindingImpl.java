package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout hot_word: one hot word of the search page.
 */
public class HotWordBindingImpl extends LayoutBinding {
    public final TextView hotWord;

    public HotWordBindingImpl(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
        hotWord = (TextView) root;
    }
}
