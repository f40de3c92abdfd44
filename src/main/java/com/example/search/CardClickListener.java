/*
 * Flips a card's selected flag when its switch icon is tapped, then has the adapter rebind that
 * row.
 */
package com.example.search;

import android.view.View;

final class CardClickListener implements View.OnClickListener {
    final CardManager.CardAdapter adapter;
    final CardManager.CardItem item;
    final CardManager.CardViewHolder holder;

    CardClickListener(CardManager.CardAdapter adapter, CardManager.CardItem cardItem, CardManager.CardViewHolder viewHolder) {
        super();
        this.adapter = adapter;
        this.item = cardItem;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        item.selected = !item.selected;
        // The position is read at click time because a drag may have moved this row since it was
        // bound.
        adapter.notifyItemChanged(holder.getAdapterPosition());
    }
}
