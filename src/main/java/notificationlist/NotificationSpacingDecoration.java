/*
 * Adds a fixed gap below every row of a RecyclerView by setting only the bottom of the offset
 * Rect, leaving the other sides as they are.
 */
package notificationlist;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given space under each row of the notification centre.
 */
public final class NotificationSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int mSpacing;

    public NotificationSpacingDecoration(int spacing) {
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The gap is in pixels, as given to the constructor, and is added after the last row too.
        outRect.bottom = mSpacing;
    }
}
