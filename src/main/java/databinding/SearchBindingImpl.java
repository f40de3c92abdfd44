package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;

/**
 * Binding of layout search: the search page, with its loading view, its content (the cards in
 * their container, the hot-word card among them) and the entry to the card editor.
 */
public class SearchBindingImpl extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.loading_layout, 1);
        sViewsWithIds.put(R.id.content_layout, 2);
        sViewsWithIds.put(R.id.card_container, 3);
        sViewsWithIds.put(R.id.hot_word_card, 4);
        sViewsWithIds.put(R.id.hot_word_list, 5);
        sViewsWithIds.put(R.id.edit_cards, 6);
    }

    public final View loadingLayout;
    public final View contentLayout;
    public final LinearLayout cardContainer;
    public final View hotWordCard;
    public final RecyclerView hotWordList;
    public final View editCards;

    public SearchBindingImpl(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
        Object[] bindings = mapBindings(bindingComponent, root, 7, null, sViewsWithIds);
        loadingLayout = (View) bindings[1];
        contentLayout = (View) bindings[2];
        cardContainer = (LinearLayout) bindings[3];
        hotWordCard = (View) bindings[4];
        hotWordList = (RecyclerView) bindings[5];
        editCards = (View) bindings[6];
    }
}
