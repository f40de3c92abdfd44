/*
 * Shows a theme picker: a horizontal RecyclerView of two theme cards, each holding a 4-column grid
 * that previews home screen icons under that theme. onCreateView fills the card list, builds the
 * card Adapter and hands setupPreviews to LauncherUtil.execute. setupPreviews builds an IconCache
 * per theme package, loads favorited apps through each cache, renders four dock bitmaps for the
 * wallpaper theme, then posts a GuideDeferredTask to selectRv so the two preview adapters receive
 * their app lists on the UI thread. The selected field holds the checked card index, which the
 * click handler moves and getThemeSelected reads.
 */
package com.welrovan.os14.launcher.guide;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.BubbleTextView;
import com.welrovan.os14.launcher.IconCache;
import com.welrovan.os14.launcher.LauncherProvider;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.databinding.ThemeSelectItemLayoutBinding;
import com.welrovan.os14.launcher.databinding.ThemeSelectLayoutBinding;

import java.util.ArrayList;
import java.util.List;

import iconconfig.IconShapeConfig;
import iconshape.IconShapeCache;
import launcher.LauncherUtil;

public class ThemeSelectFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    ThemeSelectLayoutBinding binding;
    /**
     * Card data in display order; a list index is both the adapter position and the value kept in
     * selected.
     */
    private final ArrayList<ThemeInfo> themeInfoList = new ArrayList<>();
    private Adapter adapter;
    /**
     * Adapter position of the checked card; it starts at the first card and only a card click
     * changes it.
     */
    int selected = 0;
    IconCache internalIconCache;
    PreviewAdapter internalPreviewAdapter = new PreviewAdapter();
    IconCache wallpaperPreviewIconCache;
    PreviewAdapter wallpaperPreviewAdapter = new PreviewAdapter();
    /**
     * Written by setupPreviews and read in PreviewAdapter.onBindViewHolder; it is volatile and
     * replaced as a whole list, so a bind sees either the initial empty list or all four dock
     * icons.
     */
    volatile ArrayList<Drawable> wallpaperPreviewDockDrawables = new ArrayList<>();

    /**
     * Builds both preview data sets, then posts a kind 0 GuideDeferredTask on selectRv to hand
     * them to the adapters. Any exception silently ends the method, so the preview app lists stay
     * empty. It needs binding to exist already, which holds because onCreateView inflates it
     * first.
     */
    public static void setupPreviews(ThemeSelectFragment fragment) {
        fragment.getClass();

        try {
            fragment.internalIconCache = new IconCache(fragment.getContext());
            fragment.internalIconCache.setThemePackage("com.welrovan.os14.launcher.androidL");
            fragment.internalIconCache.mHadChangeTheme = true;
            ArrayList<AppInfo> internalPreviewAppInfoList = LauncherProvider
                    .getFavoritedApps(fragment.getContext(), fragment.internalIconCache);

            fragment.wallpaperPreviewIconCache = new IconCache(fragment.getContext());
            fragment.wallpaperPreviewIconCache.setThemePackage("com.welrovan.os14.launcher.wallpaper_adapter");
            fragment.wallpaperPreviewIconCache.mHadChangeTheme = true;
            Bitmap mask = ((BitmapDrawable) fragment.getResources().getDrawable(2131233085)).getBitmap();
            // Replaces the shared IconShapeCache instance, so every later reader of
            // IconShapeCache.primary sees this new cache.
            IconShapeCache.primary = new IconShapeCache();
            fragment.wallpaperPreviewIconCache.updateColorAdapterPreview();
            ArrayList<AppInfo> previewAppInfoList = LauncherProvider
                    .getFavoritedApps(fragment.getContext(), fragment.wallpaperPreviewIconCache);
            // adapter on wallpaper preview
            Bitmap defaultInstallBg = ((BitmapDrawable)fragment.getResources().getDrawable(2131233384)).getBitmap();
            Bitmap defaultUninstallBg = ((BitmapDrawable)fragment.getResources().getDrawable(2131233388)).getBitmap();
            Bitmap defaultInstallFg = ((BitmapDrawable)fragment.getResources().getDrawable(2131233372)).getBitmap();
            Bitmap defaultUninstallFg = ((BitmapDrawable)fragment.getResources().getDrawable(2131233369)).getBitmap();
            // Both colors are read after updateColorAdapterPreview, then copied into static fields
            // of ThemeIconShapeFragment, which share them with that class.
            int color_bg = fragment.wallpaperPreviewIconCache.getColorBg();
            int color_fg = fragment.wallpaperPreviewIconCache.getColorFg();
            ThemeIconShapeFragment.sColorBg = color_bg;
            ThemeIconShapeFragment.sColorFg = color_fg;
            // Dock icons, in order: install background, uninstall background, install foreground,
            // uninstall foreground, each tinted with the same two colors and default shape.
            // PreviewAdapter shows them at positions 0 to 3.
            ArrayList<Drawable> dockDrawables = new ArrayList<>();
            dockDrawables.add(new BitmapDrawable(Utilities
                    .createWallpaperAdapterBitmap(null, defaultInstallBg, fragment.getContext(), null, color_bg, color_fg, IconShapeConfig.DEFAULT)));
            dockDrawables.add(new BitmapDrawable(Utilities
                    .createWallpaperAdapterBitmap(null, defaultUninstallBg, fragment.getContext(), null, color_bg, color_fg, IconShapeConfig.DEFAULT)));
            dockDrawables.add(new BitmapDrawable(Utilities
                    .createWallpaperAdapterBitmap(null, defaultInstallFg, fragment.getContext(), null, color_bg, color_fg, IconShapeConfig.DEFAULT)));
            dockDrawables.add(new BitmapDrawable(Utilities
                    .createWallpaperAdapterBitmap(null, defaultUninstallFg, fragment.getContext(), null, color_bg, color_fg, IconShapeConfig.DEFAULT)));
            // The field is assigned only after the list is complete, so a bind on the UI thread
            // never sees a half-filled list.
            fragment.wallpaperPreviewDockDrawables = dockDrawables;

            // View.post runs the task on the UI thread, where adapter data may be changed.
            fragment.binding.selectRv.post(new GuideDeferredTask(fragment, internalPreviewAppInfoList, 0, previewAppInfoList));

        } catch (Exception e){
        }
    }

    /**
     * Returns null when selected is past the end, for example before onCreateView fills the list,
     * when the size is 0 and selected is 0.
     */
    public ThemeInfo getThemeSelected(){
        if (selected < themeInfoList.size()) {
            return themeInfoList.get(selected);
        } else {
            return null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // binding is set first because setupPreviews posts to selectRv and the Adapter constructor
        // reads selectRv and selectTheme.
        binding = DataBindingUtil.inflate(inflater, 2131493510, container, false);
        // Cleared because onCreateView runs again each time the view is recreated; without this
        // the two cards would be added again.
        themeInfoList.clear();
        // The wallpaper adapter theme is first, so it is the card checked by default.
        themeInfoList.add(new ThemeInfo(2131822343, 2131233082, "com.welrovan.os14.launcher.wallpaper_adapter", "wallpaper_internal_thumbnail_1"));
        themeInfoList.add(new ThemeInfo(2131820622, 2131233083, "com.welrovan.os14.launcher.androidL", "sf_1_wallpaper_thumbnail"));
        LauncherUtil.execute(() -> setupPreviews(this));
        adapter = new Adapter(binding.selectRv);
        // The hosting activity must implement View.OnClickListener, or this cast throws
        // ClassCastException.
        View.OnClickListener onClickListener = (View.OnClickListener)getActivity();
        binding.themeSelectGoto.setOnClickListener(onClickListener);
        return binding.getRoot();
    }

    /**
     * Rebinds every card, which resets its preview adapter and selection state. It does nothing
     * before onCreateView has created the adapter.
     */
    public void updateThemePreview(){
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * iconId is a drawable resource name resolved by name at bind time, and titleId is the string
     * resource shown as the card title.
     */
    static final class ThemeInfo {
        int titleId;
        String iconId;
        String themePkg;
        int wallpaperId;

        public ThemeInfo(int titleId, int wallpaperId, String themePkg, String iconId){
            this.themePkg = themePkg;
            this.titleId = titleId;
            this.iconId = iconId;
            this.wallpaperId = wallpaperId;
        }
    }

    final class Holder extends RecyclerView.ViewHolder {
        ThemeSelectItemLayoutBinding itemBinding;
        Holder(ThemeSelectItemLayoutBinding themeSelectItemLayoutBinding){
            super(themeSelectItemLayoutBinding.getRoot());
            this.itemBinding = themeSelectItemLayoutBinding;
        }
    }

    /**
     * Card adapter; its constructor attaches itself to the RecyclerView and works out card sizes
     * and gaps from the screen size.
     */
    final class Adapter extends RecyclerView.Adapter {
        int leftGap = 0;
        int itemHeight = 0;
        int itemWidth = 0;
        Adapter(RecyclerView recyclerView) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(this);
            if (getContext() != null) {
                DisplayMetrics displayMetrics = getContext()
                        .getResources().getDisplayMetrics();
                float widthRatio = 0.48f;
                // A screen whose longer side is under 2000 px uses the smaller ratio and half the
                // top margin on selectTheme.
                if (Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) < 2000) {
                    widthRatio = 0.45f;
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)binding.selectTheme.getLayoutParams();
                    layoutParams.topMargin = layoutParams.topMargin / 2;
                    binding.selectTheme.setLayoutParams(layoutParams);

                }
                // This ratio-based width only feeds itemHeight. For a 1080 x 2340 screen the ratio
                // is 0.48, giving 518, and if 64 dp is 192 px then itemHeight = 518 * 1.777 + 192
                // = 1112.
                itemWidth = (int)(Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * widthRatio);
                float iconH = 1.777F;
                itemHeight = (int)(itemWidth * iconH + Utilities.pxFromDp(64.0f, getContext()
                        .getResources().getDisplayMetrics()));
                leftGap = Utilities.pxFromDp(12.0f, getContext()
                        .getResources().getDisplayMetrics());
                // The width is replaced so two cards plus three gaps fill the short side: with
                // 1080 px and a 36 px leftGap, (1080 - 108) / 2 = 486.
                itemWidth = (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) - leftGap * 3) / 2;
            }
            Utilities.pxFromDp(8.0f, getActivity().getResources().getDisplayMetrics());
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect,
                                           @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // The first card gets a full gap on the left and half on the right, and every
                    // other card gets half on the left and full on the right. With two cards this
                    // gives three full gaps across, matching the width formula.
                    int pos = parent.getChildAdapterPosition(view);
                    if (pos == 0){
                        outRect.left = leftGap;
                        outRect.right = leftGap / 2;
                    }else{
                        outRect.left = leftGap / 2;
                        outRect.right = leftGap;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return themeInfoList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Holder holder1 = (Holder) holder;
            ViewGroup.LayoutParams layoutParams = holder1.itemView.getLayoutParams();
            // Sizes are applied at every bind because the inflated item layout does not know the
            // computed sizes.
            if (layoutParams != null) {
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
            }

            layoutParams = holder1.itemBinding.themeIv.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = itemWidth;
                // The preview image is itemWidth * 1.777 tall plus 16 dp, for example 486 * 1.777
                // = 863 px plus the 16 dp.
                layoutParams.height = (int)(layoutParams.width * 1.777f + Utilities.pxFromDp(16.0f, getResources().getDisplayMetrics()));
            }

            ThemeInfo info = themeInfoList.get(position);
            // reverseLayout fills the 4-column grid from the bottom, so cells 0 to 3, the dock
            // icons, form the bottom row.
            holder1.itemBinding.themePreviewRv.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, true));
            if (info.themePkg.equals("com.welrovan.os14.launcher.wallpaper_adapter"))
                holder1.itemBinding.themePreviewRv.setAdapter(wallpaperPreviewAdapter);
            else
                holder1.itemBinding.themePreviewRv.setAdapter(internalPreviewAdapter);
            // getIdentifier returns 0 when no drawable has that name, and then the image is left
            // unchanged.
            int id = getResources().getIdentifier(info.iconId,
                    "drawable", "com.welrovan.os14.launcher");
            if (id > 0){
                holder1.itemBinding.themeIv.setImageResource(id);
            }
            holder1.itemBinding.themeCheckTv.setText(info.titleId);
            // Selection state is set on every bind because recycled rows keep the state of the
            // card they showed before.
            holder1.itemBinding.themeSelectBg.setSelected(position == selected);
            holder1.itemBinding.themeIv.setSelected(position == selected);
            holder1.itemBinding.themeCheckIv.setChecked(position == selected);

            holder1.itemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the card that is already checked changes nothing.
                    if (holder1.getAbsoluteAdapterPosition() == selected) {
                        return;
                    }

                    ThemeSelectFragment fragment = ThemeSelectFragment.this;
                    // An old checked row that is on screen is cleared directly. Otherwise
                    // notifyItemChanged rebinds it on a later layout pass, after selected below
                    // has moved, so it binds as unchecked.
                    RecyclerView.ViewHolder viewHolder = fragment.binding.selectRv.findViewHolderForAdapterPosition(fragment.selected);
                    if (viewHolder != null){
                        ((Holder)viewHolder).itemBinding.themeSelectBg.setSelected(false);
                        ((Holder)viewHolder).itemBinding.themeIv.setSelected(false);
                        ((Holder)viewHolder).itemBinding.themeCheckIv.setChecked(false);
                    }else{
                        Adapter.this.notifyItemChanged(fragment.selected);
                    }

                    holder1.itemBinding.themeIv.setSelected(true);
                    holder1.itemBinding.themeSelectBg.setSelected(true);
                    holder1.itemBinding.themeCheckIv.setChecked(true);
                    // selected is updated last, after both the old and the new row states are set.
                    selected = holder1.getAbsoluteAdapterPosition();
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ThemeSelectItemLayoutBinding binding =
                    DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                    2131493509, parent, false);
            return new Holder(binding);
        }
    }


    final class PreviewItem extends RecyclerView.ViewHolder {
        PreviewItem(BubbleTextView appItem){
            super(appItem);
        }
    }

    /**
     * Icon grid for one theme: four dock cells first, then one cell per app passed to setupInfos.
     */
    final class PreviewAdapter extends RecyclerView.Adapter {
        private final ArrayList infos = new ArrayList();
        PreviewAdapter(){
        }

        @Override
        public int getItemCount() {
            // The four dock cells are always counted: 12 apps give 16 cells, and an empty list
            // still gives 4.
            return infos.size() + 4;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BubbleTextView item = (BubbleTextView)((PreviewItem) holder).itemView;
            ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            item.mNoSelectedState = true;
            // Each cell is a quarter of the card width to match the 4 grid columns; for a 486 px
            // card that is 121 px.
            layoutParams.width = adapter.itemWidth / 4;
            layoutParams.height = adapter.itemWidth / 4;
            item.setTextVisibility(false);

            Drawable drawable;
            if (position < 4){
                // The adapter is matched by identity to choose the dock source: resource drawables
                // for the internal theme, generated bitmaps for the wallpaper theme.
                if (this == internalPreviewAdapter){
                    int id = position == 0 ? 2131232165 :
                            position == 1 ? 2131232166 :
                                    position == 2 ? 2131232940 :
                                            position == 3 ? 2131232937 :
                                                    2131232165;
                    drawable = getResources().getDrawable(id);
                    item.applyCompoundDrawables(drawable);
                }else{
                    // The wallpaper dock list is empty until setupPreviews finishes, so until then
                    // those cells get no new drawable from this bind.
                    if (wallpaperPreviewDockDrawables.size() > position) {
                        drawable = wallpaperPreviewDockDrawables.get(position);
                        item.applyCompoundDrawables(drawable);
                    }
                }
            }else {
                // Cells after the dock map to the app list offset by four, so position 4 shows the
                // first app.
                item.applyFromApplicationInfo((AppInfo) infos.get(position - 4));
            }

            item.updateIconScale(0.6f);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The inflated root must be a BubbleTextView, because both this cast and
            // onBindViewHolder rely on it.
            BubbleTextView appV = (BubbleTextView) LayoutInflater.from(getContext()).inflate(2131492954, parent, false);
            return new PreviewItem(appV);
        }

        /**
         * Replaces the whole list and rebinds every cell; GuideDeferredTask calls it on the UI
         * thread.
         */
        public void setupInfos(List<AppInfo> list){
            infos.clear();
            infos.addAll(list);
            notifyDataSetChanged();
        }
    }
}
