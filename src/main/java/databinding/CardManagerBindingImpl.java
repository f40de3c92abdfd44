/*
 * Finds the toolbar and card list in an inflated layout and hands them to CardManagerBinding.
 * mapBindings fills a three-slot array using the id table, which puts the toolbar in slot 1 and
 * the list in slot 2. The private constructor passes slot 2 as the list argument and slot 1 as the
 * toolbar argument. Table indexes and casts must therefore change together.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;

public class CardManagerBindingImpl extends CardManagerBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
    }

    public CardManagerBindingImpl(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private CardManagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (RecyclerView) bindings[2], (Toolbar) bindings[1]);
    }
}
