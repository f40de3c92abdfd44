package app.ui.action;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * With two columns, outer edges get spacing and the middle gap gets halfSpacing from each side: 16
 * | 8 + 8 | 16.
 */
final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
  final WallpaperCategoryAdapter adapter;
  final int spacing;
  final int halfSpacing;

  GridSpacingDecoration(WallpaperCategoryAdapter adapter, int spacing, int halfSpacing) {
    this.adapter = adapter;
    this.spacing = spacing;
    this.halfSpacing = halfSpacing;
  }

  @Override public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
      @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // A view with no adapter position gives -1, and -1 % spanCount is -1 in Java, so it takes the
    // second branch.
    int position = parent.getChildAdapterPosition(view);

    // First column gets the full margin on the left, the last one on the right;
    // only items below the first row get a top margin.
    if (position % adapter.spanCount == 0) {
      outRect.set(spacing, position < adapter.spanCount ? 0 : halfSpacing, halfSpacing, halfSpacing);
    } else {
      outRect.set(halfSpacing, position < adapter.spanCount ? 0 : halfSpacing, spacing,
          halfSpacing);
    }
  }
}
