/*
 * Binds the search page's top-sites card. The root view itself is the card, and the list is looked
 * up by id in one pass inside the public constructor.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;

/**
 * Binding of layout top_sites: the search page's top-sites card.
 */
public class TopSitesBindingImpl extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.top_sites_list, 1);
    }

    public final View topSitesCard;
    public final RecyclerView topSitesList;

    public TopSitesBindingImpl(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
        Object[] bindings = mapBindings(bindingComponent, root, 2, null, sViewsWithIds);
        // The card needs no lookup because it is the root passed in; only the list takes a slot.
        topSitesCard = root;
        topSitesList = (RecyclerView) bindings[1];
    }
}
