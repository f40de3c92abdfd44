/*
 * Binds the recent-apps list of an inflated card. Unlike the bindings that map views in a call to
 * this before super runs, this one maps views only after the base constructor has tagged the root.
 * It uses a two-slot array whose slot 1 holds the list.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.example.search.R;

/**
 * Binding of layout recent_apps: the search page's recent-apps card.
 */
public class RecentAppsBindingImpl extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recent_apps_list, 1);
    }

    public final LinearLayout recentAppsList;

    public RecentAppsBindingImpl(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
        Object[] bindings = mapBindings(bindingComponent, root, 2, null, sViewsWithIds);
        recentAppsList = (LinearLayout) bindings[1];
    }
}
