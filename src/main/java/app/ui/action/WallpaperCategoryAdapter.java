/*
 * Fills a two-column grid with wallpaper category cards, each pairing the drawable in imageIds
 * with the title at the same index in titles, and opens the per-category activity for a tapped
 * card's title. The constructor sizes the cards from the screen and builds the GridLayoutManager
 * and GridSpacingDecoration, which the host takes through the two getters and attaches to its
 * RecyclerView. The item count comes from imageIds, so titles needs at least as many entries or
 * binding fails with an index error.
 */
package app.ui.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.WallpaperEachCategoryActivity;
import com.squareup.picasso.RequestCreator;

import widget.RoundedImageTransform;
import image.loader.ImageLoader;

public final class WallpaperCategoryAdapter extends RecyclerView.Adapter {
  protected LayoutInflater inflater;
  private Context context;
  /**
   * Entry i is shown with titles[i], so reordering one array without the other mismatches images
   * and labels.
   */
  public int[] imageIds = new int[] {
      R.drawable.iap_home_wallpaper_nature,
      R.drawable.iap_home_wallpaper_bright,
      R.drawable.iap_home_wallpaper_monochrome,
      R.drawable.iap_home_wallpaper_minimal,
      R.drawable.iap_home_wallpaper_city,
      R.drawable.iap_home_wallpaper_moutain,
      R.drawable.iap_home_wallpaper_fruit,
      R.drawable.iap_home_wallpaper_big_love,
      R.drawable.iap_home_wallpaper_cartoon,
      R.drawable.iap_home_wallpaper_flower,
      R.drawable.iap_home_wallpaper_concert,
      R.drawable.iap_home_wallpaper_cluster,
      R.drawable.iap_home_wallpaper_art,
      R.drawable.iap_home_wallpaper_sport,
      R.drawable.iap_home_wallpaper_brand,
      R.drawable.iap_home_wallpaper_space,
      R.drawable.iap_home_wallpaper_animal,
      R.drawable.iap_home_wallpaper_celebrity,
      R.drawable.iap_home_wallpaper_car,
  };

  public String[] titles ;

  /**
   * GridSpacingDecoration reads this to find left-column items (position % 2 == 0) and first-row
   * items (position < 2).
   */
  final int spanCount = 2 ;
  private final int itemSize;
  private final GridLayoutManager layoutManager;
  private final RecyclerView.ItemDecoration itemDecoration;

  public WallpaperCategoryAdapter(Activity activity) {

    context = activity;
    inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    int interval = (int) activity.getResources().getDimension(R.dimen.feature_list_item_interval_margin);
    DisplayMetrics metrics =activity.getResources().getDisplayMetrics() ;
    // Two columns and three gaps fill the shorter screen side, e.g. 1080 px and a 30 px interval
    // give (1080 - 90) / 2 = 495 px; the decoration matches this with a full interval on each
    // outer edge and half on each inner side, 30 + 15 + 15 + 30 = 90, and the shorter side keeps
    // the size equal in either orientation.
    itemSize = (Math.min(metrics.widthPixels,metrics.heightPixels) - 3 * interval) / 2;
    titles = activity.getResources().getStringArray(R.array.wallpaper_category_resource);
    layoutManager = new GridLayoutManager(activity, spanCount);
    itemDecoration = new GridSpacingDecoration(this, interval, interval >> 1);
  }

  /**
   * Sends the title at position as the "wallpaper_data" extra; the cast relies on the context
   * being the Activity given to the constructor, and the result returns to it under request code
   * 1.
   */
  public static void openCategory(WallpaperCategoryAdapter adapter, int position) {
    Intent intent = new Intent(adapter.context, WallpaperEachCategoryActivity.class);
    intent.putExtra("wallpaper_data", adapter.titles[position]);
    ((Activity) adapter.context).startActivityForResult(intent, 1);
  }

  @Override @NonNull public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,
      int viewType) {
    final View view = inflater.inflate(R.layout.card_grid_list_item, viewGroup, false);
    return new ThumbnailHolder(view);
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
      final int position) {

    ThumbnailHolder holder1 = ((ThumbnailHolder) holder);
    // The card is forced to itemSize wide and the thumbnail to an itemSize square so both columns
    // fit the spacing above; null params are skipped and keep the layout's own size.
    ViewGroup.LayoutParams params = holder1.itemView.getLayoutParams();
    if (params != null) {
      params.width = itemSize;
    }
    params = holder1.thumbnail.getLayoutParams();
    if (params != null) {
      params.width = params.height =  itemSize;
    }
    // Picasso loads this position's drawable, rounds it with a transform built around the target
    // view, and takes no callback.
    RequestCreator creator = ImageLoader.getPicasso(context).load(imageIds[position]);
    creator.transform(new RoundedImageTransform(holder1.thumbnail));
    creator.into(holder1.thumbnail, null);
    holder1.title.setText(titles[position]);
    holder1.itemView.setTag(titles[position]);
    holder1.itemView.setOnClickListener(new CategoryClickListener(this,position));
  }

  @Override public final long getItemId(int position) {
    return position;
  }

  @Override public final int getItemCount() {
    return imageIds != null ? imageIds.length : 0;
  }

  public final GridLayoutManager getLayoutManager() {
    return layoutManager;
  }

  public final RecyclerView.ItemDecoration getItemDecoration() {
    return itemDecoration;
  }

  static final class ThumbnailHolder extends RecyclerView.ViewHolder {
    ImageView thumbnail;
    TextView title;

    public ThumbnailHolder( View itemView) {
      super(itemView);
      thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
      title = ((TextView) itemView.findViewById(R.id.title));
    }
  }
}
