/*
 * Abstract holder for the toolbar and card list of an inflated layout. CardManagerBindingImpl
 * finds the two views and passes them up through the protected constructor, so callers only read
 * these fields.
 */
package databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of layout card_manager: the search-card editor's toolbar and card list.
 */
public abstract class CardManagerBinding extends LayoutBinding {
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;

    protected CardManagerBinding(DataBindingComponent bindingComponent, View root, RecyclerView recyclerView, Toolbar toolbar) {
        super(bindingComponent, root);
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
