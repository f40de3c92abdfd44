/*
 * Lets a user dismiss a notification row by swiping it left or right. The ItemTouchHelper callback
 * turns dragging off and passes each finished swipe to the adapter's dismissItem, together with
 * the swiped row's holder.
 */
package notificationlist;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.notificationtoolbar.NotificationAdapter;

/**
 * A row of the notification centre swiped sideways is dismissed.
 */
public final class NotificationSwipeCallback extends ItemTouchHelper.SimpleCallback {
    private final NotificationAdapter mAdapter;

    public NotificationSwipeCallback(NotificationAdapter adapter) {
        // Drag flags of 0 disable dragging; the swipe flags allow both horizontal directions.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        mAdapter = adapter;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Rows are never reordered.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The direction is ignored, so both sides dismiss the same way.
        mAdapter.dismissItem(viewHolder);
    }
}
