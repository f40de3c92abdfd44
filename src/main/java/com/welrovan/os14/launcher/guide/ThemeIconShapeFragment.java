/*
 * Lets the user pick one of nine icon shapes for a chosen theme and previews the result on sample
 * icons. onCreateView sizes the views from the screen, fills the parallel shape-name and
 * shape-drawable lists, loads up to four sample icons for the theme, and starts a background
 * HandlerThread. Choosing a shape stores it through IconShapeManager and, 100 ms later on that
 * thread, rebuilds every sample icon into infos, then posts an IconPreviewUpdater to the UI
 * thread. Selections are ignored while the change flag is set during a render. setThemeInfo must
 * be called before the view is created, or no preview or shape list is built.
 */
package com.welrovan.os14.launcher.guide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import iconconfig.IconShapeConfig;
import iconshape.IconShapeCache;
import iconshape.IconShapeHelper;
import iconshape.IconShapeManager;
import listener.ThemeChangeCallback;
import prefs.PreferenceStore;

import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.ShortcutInfo;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.databinding.ThemeIconShapeLayoutBinding;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;

import java.util.ArrayList;

public class ThemeIconShapeFragment extends Fragment {

    /**
     * shapeList and shapeIconList are parallel: index i names the shape whose picture sits at
     * index i of the other, and selectPosition indexes both.
     */
    final ArrayList<String> shapeList = new ArrayList<>();
    private final ArrayList<Integer> shapeIconList = new ArrayList<>();
    /**
     * sourceBitmaps and infos are parallel too: a render reads the unshaped bitmap at i and writes
     * its result into infos[i].mIcon, so the sources are never overwritten and each new shape
     * starts from the originals.
     */
    final ArrayList<Bitmap> sourceBitmaps = new ArrayList<>();
    ArrayList<ShortcutInfo> infos = new ArrayList<>();
    ThemeSelectFragment.ThemeInfo info;
    /**
     * Set only when getContext() is non-null; otherwise both stay 0 and every cell computed from
     * them is sized from 0.
     */
    int itemWidth;
    int itemHeight;
    /**
     * Starts at 0 to match the first shape, which onCreateView applies before any click.
     */
    int selectPosition = 0;
    /**
     * Set on the render thread and read by the shape click handler on the UI thread.
     */
    boolean change = false;
    IconShapeHelper iconShapeHelper;
    ThemeIconShapeLayoutBinding binding;
    PreviewAdapter adapter;

    /**
     * Must be called before onCreateView: with null info no previews or shape list are built, and
     * the go button only clears the icon cache and applies preferences.
     */
    public void setThemeInfo(ThemeSelectFragment.ThemeInfo info) {
        this.info = info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.theme_icon_shape_layout, container, false);

        if (getContext() != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            float scale = 0.6f;
            // Example: a 1080x2340 screen has max 2340, so it is not small, scale stays 0.6,
            // itemWidth = 648 and itemHeight = (int)(648*1.77) = 1146; a 720x1520 screen is small,
            // so scale is 0.5, itemWidth = 360 and itemHeight = 637.
            boolean small = Math.max(screenWidth, screenHeight) < 2000;
            if (small) {
                scale = 0.5f;
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) binding.themeSelectGoto.getLayoutParams();
                // On small screens the gap below the go button and the gap above the change-shape
                // view are both halved.
                marginLayoutParams.bottomMargin /= 2;

                marginLayoutParams = (ViewGroup.MarginLayoutParams) binding.changeIconShape.getLayoutParams();
                marginLayoutParams.topMargin /= 2;
                binding.changeIconShape.setLayoutParams(marginLayoutParams);

            }
            itemWidth = (int) (Math.min(screenHeight, screenWidth) * scale);
            itemHeight = (int) (itemWidth * 1.77f);
        }

        IconShapeManager.setLoading(getActivity(),true);

        // The helper builds icons at Utilities.sIconTextureWidth.
        iconShapeHelper = new IconShapeHelper(getActivity(), Utilities.sIconTextureWidth);

        // Each view creation starts its own thread, and onDestroyView quits it; the handler below
        // posts renders onto this thread's looper.
        mThread = new HandlerThread("iconShapePreview");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());

        // A view made again for the same fragment starts from empty lists.
        shapeList.clear();
        shapeIconList.clear();
        sourceBitmaps.clear();
        infos.clear();
        // Order matters: entry i must match shapeIconList entry i, and the click handler's scroll
        // rules for positions 2 and 4 depend on where these entries sit.
        shapeList.add("squircle");
        shapeList.add("round_square");
        shapeList.add("square_small_corner");
        shapeList.add("circle");
        shapeList.add("square");
        shapeList.add("teardrop");
        shapeList.add("heart");
        shapeList.add("shape5");
        shapeList.add("star");

        shapeIconList.add(R.drawable.ic_shape_squircle);
        shapeIconList.add(R.drawable.ic_shape_round_square);
        shapeIconList.add(R.drawable.ic_shape_rounded_rectangle);
        shapeIconList.add(R.drawable.ic_shape_circle);
        shapeIconList.add(R.drawable.ic_shape_square);
        shapeIconList.add(R.drawable.ic_shape_teardrop);
        shapeIconList.add(R.drawable.ic_shape_heart);
        shapeIconList.add(R.drawable.ic_shape5);
        shapeIconList.add(R.drawable.ic_shape_star);

        // Sizing, sample loading, the first render and the shape list are all built only when
        // theme info is present.
        if (info != null) {
            ViewGroup.LayoutParams lp = binding.themeIv.getLayoutParams();
            if (lp != null) {
                lp.width = itemWidth;
                lp.height = itemHeight;
            }

            lp = binding.previewRv.getLayoutParams();
            if (lp != null) {
                lp.width = itemWidth;
            }

            binding.themeIv.setImageResource(info.wallpaperId);
            try {
                // The theme package picks one of two sets of four sample drawables; a drawable
                // that is not a BitmapDrawable throws before its pair is added, and the catch
                // keeps the icons already loaded, so sourceBitmaps and infos stay the same length.
                if (TextUtils.equals(info.themePkg, "com.welrovan.os14.launcher.androidL")) {
                    //android 5.0
                    Bitmap bitmap;
                    bitmap = ((BitmapDrawable) (getResources().getDrawable(R.drawable.icon_43))).getBitmap();
                    sourceBitmaps.add(bitmap);
                    infos.add(new ShortcutInfo(bitmap, UserHandleCompat.myUserHandle(), new Intent()));

                    bitmap = ((BitmapDrawable) (getResources().getDrawable(R.drawable.icon_59))).getBitmap();
                    sourceBitmaps.add(bitmap);
                    infos.add(new ShortcutInfo(bitmap, UserHandleCompat.myUserHandle(), new Intent()));

                    bitmap = ((BitmapDrawable) (getResources().getDrawable(R.drawable.p_liulanqi))).getBitmap();
                    sourceBitmaps.add(bitmap);
                    infos.add(new ShortcutInfo(bitmap, UserHandleCompat.myUserHandle(), new Intent()));

                    bitmap = ((BitmapDrawable) (getResources().getDrawable(R.drawable.p_phone))).getBitmap();
                    sourceBitmaps.add(bitmap);
                    infos.add(new ShortcutInfo(bitmap, UserHandleCompat.myUserHandle(), new Intent()));
                } else {
                    Bitmap bitmap;
                    bitmap = ((BitmapDrawable) (getResources().getDrawable(R.drawable.message))).getBitmap();
                    sourceBitmaps.add(bitmap);
                    infos.add(new ShortcutInfo(bitmap, UserHandleCompat.myUserHandle(), new Intent()));

                    bitmap = ((BitmapDrawable) (getResources().getDrawable(R.drawable.phone))).getBitmap();
                    sourceBitmaps.add(bitmap);
                    infos.add(new ShortcutInfo(bitmap, UserHandleCompat.myUserHandle(), new Intent()));

                    bitmap = ((BitmapDrawable) (getResources().getDrawable(R.drawable.contacts))).getBitmap();
                    sourceBitmaps.add(bitmap);
                    infos.add(new ShortcutInfo(bitmap, UserHandleCompat.myUserHandle(), new Intent()));

                    bitmap = ((BitmapDrawable) (getResources().getDrawable(R.drawable.camera))).getBitmap();
                    sourceBitmaps.add(bitmap);
                    infos.add(new ShortcutInfo(bitmap, UserHandleCompat.myUserHandle(), new Intent()));
                }
            } catch (Exception ignored) {
            }

            adapter = new PreviewAdapter();
            binding.previewRv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            binding.previewRv.setAdapter(adapter);

            // The first shape is applied at once so that the preview matches selectPosition 0.
            String path = shapeList.get(0);
            IconShapeManager.setIconShape(getActivity(),path);
            // Dropping pending renders before posting means only the latest selection renders
            // after its 100 ms delay; a render that has already started still runs to its end.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Taken once: a render still running when the screen is left keeps it.
                    FragmentActivity activity = getActivity();
                    change = true;
                    // The cache is cleared and apply runs before the config is read, so the loop
                    // shapes the icons with the config as it stands after apply.
                    iconShapeHelper.clearCache();
                    IconShapeManager.apply(activity);
                    if (infos.size() > 0) {
                        IconShapeConfig shapeConfig = IconShapeManager.getIconShapeConfig(activity);
                        for (int i = 0; i < infos.size(); i++) {
                            Bitmap defaultIcon;
                            ShortcutInfo shortcutInfo = infos.get(i);
                            Bitmap sourceBitmap = sourceBitmaps.get(i);
                            // Wallpaper-adapter themes build each icon with
                            // createWallpaperAdapterBitmap using the static sColorBg and sColorFg;
                            // other themes are shaped only when IconShapeManager reports shaping
                            // enabled, and otherwise the untouched source is shown.
                            if (TextUtils.equals("com.welrovan.os14.launcher.wallpaper_adapter", info.themePkg)) {
                                defaultIcon = Utilities.createWallpaperAdapterBitmap(sourceBitmap, sourceBitmap,
                                        activity, iconShapeHelper, ThemeIconShapeFragment.sColorBg,
                                        ThemeIconShapeFragment.sColorFg, shapeConfig);
                            } else {
                                if (IconShapeManager.isIconShapeEnabled(activity)) {
                                    // A fresh IconShapeCache is passed for every icon, so no
                                    // shaped result is reused between icons or renders.
                                    defaultIcon = iconShapeHelper.createIcon( "", "",
                                            sourceBitmap, IconShapeManager.getIconShapeConfig(activity), new IconShapeCache(), 1f, 0);
                                } else {
                                    defaultIcon = sourceBitmaps.get(i);
                                }
                            }
                            shortcutInfo.mIcon = defaultIcon;
                        }
                        // The preview views are handed to the UI thread through runOnUiThread,
                        // because this code runs on the handler thread.
                        activity.runOnUiThread(new IconPreviewUpdater(ThemeIconShapeFragment.this));
                        // The flag is cleared only inside this branch, after the UI update has
                        // been posted.
                        change = false;
                    }
                }
            }, 100);

            // This local adapter shadows the field, so the field keeps referring to the preview
            // adapter.
            ShapeAdapter adapter = new ShapeAdapter();
            binding.iconShapeRv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            binding.iconShapeRv.setAdapter(adapter);
            lp = binding.iconShapeRv.getLayoutParams();
            if (lp != null) {
                // The list is five shape cells wide. Example: itemWidth 648 and left padding 24
                // give (648-48)/4 = 150 per cell, times 5 = 750; the division truncates before the
                // multiply.
                lp.width = (itemWidth - binding.previewRv.getPaddingLeft() * 2) / 4 * 5;
            }
        }

        binding.themeSelectGoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // The icon cache is cleared on every press, whether or not theme info is
                    // present.
                    LauncherAppState.getInstance(activity).getIconCache().clearAndDestroy();
                    // Without theme info the current theme and wallpaper stay; the shape is applied.
                    if (info != null) {
                        // The theme file name is cleared and the package name is set, so the
                        // chosen package defines the theme; the chosen wallpaper is set after
                        // that.
                        SettingData.setThemeFileName(activity, "");
                        SettingData.setThemePackageName(activity, info.themePkg);
                        SettingData.setPrefHadChangeTheme(activity, true);
                        AppUtil.setWallpaperByResId(activity, getResources(), info.wallpaperId);
                    }

                    // The preferences are applied with a ThemeChangeCallback on every press in
                    // which the activity is present.
                    PreferenceStore.getInstance(getActivity()).apply(new ThemeChangeCallback(activity));
                }
            }
        });

        return binding.getRoot();
    }

    /** Renders not yet started are dropped with the view, and the thread ends. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mThread.quit();
    }

    /**
     * One cell per entry in shapeList, each showing the matching drawable from shapeIconList.
     */
    final class ShapeAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ShapeHolder iconShapeHolder = (ShapeHolder) holder;
            ViewGroup.LayoutParams lp = iconShapeHolder.imageView.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                iconShapeHolder.imageView.setLayoutParams(lp);
            }
            // Each cell is a square one quarter of the usable preview width, which fits five cells
            // into the width given to iconShapeRv.
            int size = (itemWidth - binding.previewRv.getPaddingLeft() * 2) / 4;
            lp.height = lp.width = size;

            // The tint is cleared on the other cells because recycled holders may still carry it
            // from an earlier bind.
            if (position == selectPosition) {
                iconShapeHolder.imageView.setColorFilter(0xFF4380FF);
            } else {
                iconShapeHolder.imageView.clearColorFilter();
            }
            iconShapeHolder.imageView.setImageResource(shapeIconList.get(position));
            iconShapeHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored while a render is running, so the icons are not rebuilt
                    // in the middle of a render.
                    if (change) {
                        return;
                    }
                    // The position is read when the click happens, not taken from bind time, so it
                    // stays right after the list changes.
                    selectPosition = iconShapeHolder.getAbsoluteAdapterPosition();
                    // Position 2 scrolls to an offset of two cell widths: with 150 px cells and a
                    // current offset of 0 it scrolls 300 px, bringing the third cell to the left
                    // edge; position 4 scrolls to the last shape, index 8.
                    if (selectPosition == 2) {
                        int offset = binding.iconShapeRv.computeHorizontalScrollOffset();
                        binding.iconShapeRv.smoothScrollBy(v.getWidth() * 2 - offset, 0);
                    } else if (selectPosition == 4) {
                        binding.iconShapeRv.smoothScrollToPosition(shapeList.size() - 1);
                    }
                    String path = shapeList.get(iconShapeHolder.getAbsoluteAdapterPosition());
                    IconShapeManager.setIconShape(getActivity(),path);
                    // The render is the same one that onCreateView posts, and it is debounced in
                    // the same way.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Taken once: a render still running when the screen is left keeps it.
                            FragmentActivity activity = getActivity();
                            change = true;
                            iconShapeHelper.clearCache();
                            IconShapeManager.apply(activity);
                            if (infos.size() > 0) {
                                IconShapeConfig shapeConfig = IconShapeManager.getIconShapeConfig(activity);
                                for (int i = 0; i < infos.size(); i++) {
                                    Bitmap defaultIcon;
                                    ShortcutInfo shortcutInfo = infos.get(i);
                                    Bitmap sourceBitmap = sourceBitmaps.get(i);
                                    if (TextUtils.equals("com.welrovan.os14.launcher.wallpaper_adapter", info.themePkg)) {
                                        defaultIcon = Utilities.createWallpaperAdapterBitmap(sourceBitmap, sourceBitmap,
                                                activity, iconShapeHelper, ThemeIconShapeFragment.sColorBg,
                                                ThemeIconShapeFragment.sColorFg, shapeConfig);
                                    } else {
                                        if (IconShapeManager.isIconShapeEnabled(activity)) {
                                            defaultIcon = iconShapeHelper.createIcon("", "",
                                                    sourceBitmap, IconShapeManager.getIconShapeConfig(activity), new IconShapeCache(), 1f, 0);
                                        } else {
                                            defaultIcon = sourceBitmaps.get(i);
                                        }
                                    }
                                    shortcutInfo.mIcon = defaultIcon;
                                }
                                activity.runOnUiThread(new IconPreviewUpdater(ThemeIconShapeFragment.this));
                                change = false;
                            }
                        }
                    }, 100);
                    // Rebinding every cell moves the tint to the new selection.
                    notifyDataSetChanged();
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(getActivity());
            // The padding is 8 raw pixels on every side, not density-scaled.
            imageView.setPadding(8, 8, 8, 8);
            return new ShapeHolder(imageView);
        }

        @Override
        public int getItemCount() {
            return shapeList.size();
        }
    }

    final class ShapeHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ShapeHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    final class PreviewAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PreviewHolder previewHolder = (PreviewHolder) holder;
            ViewGroup.LayoutParams lp = previewHolder.imageView.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                previewHolder.imageView.setLayoutParams(lp);
            }
            // Preview cells are sized from themeIv's padding, while shape cells use previewRv's
            // padding.
            int size = (itemWidth - binding.themeIv.getPaddingLeft() * 2) / 4;
            lp.height = lp.width = size;
            previewHolder.imageView.setPadding(8, 8, 8, 8);
            // Shows whatever icon the last render wrote into mIcon; before any render this is the
            // unshaped bitmap passed to the ShortcutInfo constructor.
            previewHolder.imageView.setImageBitmap(infos.get(position).mIcon);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(getActivity());
            return new PreviewHolder(imageView);
        }

        @Override
        public int getItemCount() {
            return infos.size();
        }
    }

    static final class PreviewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public PreviewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    /**
     * Static, so they are shared by every instance; the wallpaper-adapter render reads them, and
     * nothing in this file assigns them.
     */
    public static int sColorBg;
    public static int sColorFg;

    /**
     * Posts renders onto mThread's looper; it is used only after onCreateView has created it.
     */
    private Handler mHandler;
    private HandlerThread mThread;
}
