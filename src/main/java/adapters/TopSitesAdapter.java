/*
 * Lists TopSiteInfo titles as centred TextViews built in code and reports a tapped row's position
 * to the listener. setData only swaps the list reference, so the caller must notify the adapter
 * for the rows to change.
 */
package adapters;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bean.TopSiteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The top sites of the search page, by name; a tap hands the site's position to the listener.
 */
public class TopSitesAdapter extends RecyclerView.Adapter<TopSitesAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * The list starts empty, so the adapter can be attached with zero rows before any data
     * arrives.
     */
    private List<TopSiteInfo> items = new ArrayList<>();
    private final OnItemClickListener listener;

    public TopSitesAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<TopSiteInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        // The padding of 24 is in raw pixels, not dp. The colour 0xff333333 is an opaque dark
        // grey.
        view.setPadding(0, 24, 0, 24);
        view.setTextColor(0xff333333);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position).getTitle());
        // As in HotWordAdapter, the position is read at tap time and can be -1 while the data is
        // being updated.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
