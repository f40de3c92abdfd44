/*
 * Shows the titles of a HotWordInfo list in a RecyclerView, one inflated hot_word binding per row,
 * and hands the tapped row's current position to the click listener. The list is held by reference
 * rather than copied, so a caller that changes it must notify the adapter itself.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;
import com.example.search.model.HotWordInfo;

import java.util.List;

import databinding.HotWordBindingImpl;

/**
 * The hot words of the search page; a tap hands the word's position to the listener.
 */
public class HotWordAdapter extends RecyclerView.Adapter<HotWordAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * This is the same list object the caller passed in, so a change the caller makes shows at the
     * next bind.
     */
    private final List<HotWordInfo> items;
    private final OnItemClickListener listener;

    public HotWordAdapter(List<HotWordInfo> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HotWordBindingImpl binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.hot_word, parent, false);
        return new Holder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.binding.hotWord.setText(items.get(position).getTitle());
        // The position is read when the tap happens, not captured at bind time, so a row moved
        // since binding reports where it is now. While the data is being updated it can be
        // NO_POSITION (-1), and the listener receives that value too.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final HotWordBindingImpl binding;

        Holder(HotWordBindingImpl binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
