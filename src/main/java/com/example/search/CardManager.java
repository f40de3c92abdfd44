/*
 * Lets the user pick and reorder the search page's cards for recent visits, hot words and hot
 * sites. onCreate builds the three items from the ids in the "list" extra and sorts them, and the
 * adapter binds them. Tapping a switch toggles a card's selection, and a long-press drag reorders
 * the shared cards list. finish() then saves the selected ids, in their current order, to
 * preferences and returns them to the caller.
 */
package com.example.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import databinding.CardManagerBinding;

public class CardManager extends AppCompatActivity {

    private CardManagerBinding binding;
    /**
     * Shared by the adapter, the drag callback and finish(); its order is the order that gets
     * saved, so drags must change this list and not only the views.
     */
    private final ArrayList<CardItem> cards = new ArrayList<>();
    /**
     * Alias of this activity, used for the resource lookups in onCreate.
     */
    CardManager context = this;
    /**
     * Drag-only callback: the swipe flags are 0, onSwiped does nothing, and a long press on any
     * row starts a drag.
     */
    ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.DOWN | ItemTouchHelper.UP), 0);

        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Swapping the backing entries before notifying keeps cards in step with what the
            // RecyclerView shows; returning true tells ItemTouchHelper the move was made.
            int fromPosition = viewHolder.getAdapterPosition();
            int targetPosition = target.getAdapterPosition();
            Collections.swap(cards, fromPosition, targetPosition);
            adapter.notifyItemMoved(fromPosition, targetPosition);
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }
    };
    /**
     * Ids passed in by the caller; they mark which cards start selected, and their indexes set the
     * sort order.
     */
    ArrayList<String> selectedCards;
    CardAdapter adapter;

    @Override
    public void finish() {
        // Overriding finish() means the back key and the toolbar arrow both save the choice before
        // leaving.
        Intent intent = new Intent();
        StringBuilder s = new StringBuilder();
        ArrayList<String> list = new ArrayList<>();
        // Selected ids are joined in list order with a trailing separator: recent and hot_site
        // selected in that order give "recent;hot_site;". Unselected cards are left out of both
        // the string and the list.
        for (int i = 0; i < cards.size(); i++) {
            CardItem item = cards.get(i);
            if (item.selected) {
                s.append(item.id).append(";");
                list.add(item.id);
            }
        }
        // commit() writes synchronously, so the preference is stored before the result goes back
        // to the caller.
        getSharedPreferences("card", Context.MODE_PRIVATE).edit().putString("search_card_list", s.toString()).commit();
        intent.putStringArrayListExtra("list", list);
        // The result is RESULT_OK even when nothing is selected; then the list is empty and the
        // saved string is "".
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.card_manager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 清除透明状态栏  
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置沉浸式状态栏
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(option);
            // 设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // The launching intent has to carry the "list" extra, since contains() is called on it
        // directly below.
        selectedCards = getIntent().getStringArrayListExtra("list");
        // A card starts selected only if its id is in that list; ids other than these three are
        // ignored.
        CardItem cardItem = new CardItem();
        cardItem.selected = selectedCards.contains("recent");
        cardItem.title = context.getResources().getString(R.string.recently_visit);
        cardItem.id = "recent";
        cards.add(cardItem);
        CardItem cardItem2 = new CardItem();
        cardItem2.selected = selectedCards.contains("hot_word");
        cardItem2.title = context.getResources().getString(R.string.hot_search_words);
        cardItem2.id = "hot_word";
        cards.add(cardItem2);
        CardItem cardItem3 = new CardItem();
        cardItem3.selected = selectedCards.contains("hot_site");
        cardItem3.title = context.getResources().getString(R.string.hot_site);
        cardItem3.id = "hot_site";
        cards.add(cardItem3);

        // Cards from the passed list keep that order and come before the others
        Collections.sort(cards, new Comparator<CardItem>() {
            @Override
            public int compare(CardItem o1, CardItem o2) {
                // With the list [hot_site, recent], hot_site gets index 0, recent 1 and hot_word
                // -1. When only one card is listed, i2 - i1 is negative if o1 is the listed one
                // and positive if o2 is. Two unlisted cards compare equal and keep their insertion
                // order, since the sort is stable. The result here is hot_site, recent, hot_word.
                int i1 = selectedCards.indexOf(o1.id);
                int i2 = selectedCards.indexOf(o2.id);
                if (i1 >= 0 && i2 >= 0) return i1 - i2;
                return i2 - i1;
            }
        });

        setSupportActionBar(binding.toolbar);
        // The back arrow is mutated before tinting so the grey filter does not change other users
        // of the same drawable.
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.abc_ic_ab_back_material, null);
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(0xff666666, PorterDuff.Mode.SRC_IN));
            binding.toolbar.setNavigationIcon(drawable);
        }
        // The title is hidden, and the home arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The helper drives dragging through dragCallback, whose onMove rewrites cards.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragCallback);
        binding.recyclerView.addItemDecoration(itemTouchHelper);
        itemTouchHelper.attachToRecyclerView(binding.recyclerView);
        // The adapter is attached only after cards is filled and sorted, so the first layout
        // already shows the final order.
        adapter = new CardAdapter();
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // onBackPressed ends in finish() by default, so the arrow also saves and returns the
            // selection.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads cards directly, so the item count and contents follow the shared list, including drag
     * swaps.
     */
    final class CardAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return cards.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_manager_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CardViewHolder viewHolder = (CardViewHolder) holder;
            CardItem cardItem = cards.get(position);
            viewHolder.titleView.setText(cardItem.title);
            // Selected rows get the checked icon and a dark grey title; unselected rows get the
            // unchecked icon and a light grey title.
            if (cardItem.selected) {
                viewHolder.toggleIcon.setImageResource(R.drawable.ic_action_checked);
                viewHolder.titleView.setTextColor(Color.parseColor("#ff666666"));
            } else {
                viewHolder.toggleIcon.setImageResource(R.drawable.ic_action_unchecked);
                viewHolder.titleView.setTextColor(Color.parseColor("#ffcccccc"));
            }
            // Rows are reused, so a fresh listener is set on each bind to hold the card that now
            // occupies this row.
            viewHolder.toggleIcon.setOnClickListener(new CardClickListener(this, cardItem, viewHolder));
        }
    }

    /**
     * id is the key that is saved to preferences and matched against the passed list; title is
     * only display text.
     */
    final class CardItem {
        boolean selected;
        String title;
        String id;
    }

    /**
     * Looks up the title and switch views once per inflated row, so each bind avoids repeated
     * findViewById calls.
     */
    final class CardViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView toggleIcon;

        CardViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            toggleIcon = view.findViewById(R.id.switch_icon);
            ImageView icon = view.findViewById(R.id.icon);
        }
    }

}
