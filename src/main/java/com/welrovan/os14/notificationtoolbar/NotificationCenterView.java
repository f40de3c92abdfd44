/*
 * Full-screen overlay panel that lists status bar notifications in a RecyclerView over a cropped
 * copy of the wallpaper, sliding down from above the screen to show and back up to hide.
 * initialize builds the views, the adapter and the overlay window parameters, then starts a
 * background load. show attaches the view to the window manager, parks it one height above the
 * screen and posts the slide-in through animateVisibility. Notifications posted later arrive
 * through updateNotification and are merged on the UI thread into the notifications list the
 * adapter was built with. Dragging upward, tapping an item, the settings button and the back key
 * all end in animateVisibility(false).
 */
package com.welrovan.os14.notificationtoolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.blur.BlurView;
import com.welrovan.os14.launcher.blur.BlurWallpaperProvider;
import com.welrovan.os14.launcher.notificationbadge.ShowBadgeListenerService;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.SystemUIUtils;

import java.util.ArrayList;

import notificationlist.NotificationItem;
import notificationlist.NotificationSpacingDecoration;
import notificationlist.NotificationSwipeCallback;
import notificationlist.OnNotificationClickListener;

public class NotificationCenterView extends RelativeLayout {
    /**
     * Type code for ordinary notifications; getNotificationType returns it when no other case
     * matches, and updateNotification only merges notifications of this type.
     */
    public static final int TYPE_DEFAULT = 0;
    /** How group rows show; only the default style is drawn. */
    static int displayMode = TYPE_DEFAULT;

    /** Slides the panel down once it is parked above the screen. */
    final class ShowPanelRunnable implements Runnable {
        @Override
        public void run() {
            animateVisibility(true);
        }
    }

    /**
     * Live notification list handed to the adapter in initialize; updateNotification edits it in
     * place and ReloadNotificationsRunnable clears and refills it, so both keep the same instance
     * instead of assigning a new one.
     */
    ArrayList<StatusBarNotification> notifications = new ArrayList<>();
    /**
     * Group rows, likewise passed to the adapter and refilled in place by
     * ReloadNotificationsRunnable.
     */
    ArrayList<NotificationItem> groups = new ArrayList<>();
    RecyclerView recyclerView;
    View settingsButton;
    NotificationAdapter adapter = null;
    View footerView;
    protected BlurWallpaperProvider blurProvider;
    /**
     * Last cropped wallpaper; kept when a later refresh finds no bitmap, so the panel keeps its
     * old background.
     */
    BitmapDrawable wallpaperDrawable;
    /**
     * Raw screen Y of the last ACTION_DOWN, the origin for drag offsets in handleTouch.
     */
    private float touchStartY;
    private WindowManager windowManager;
    private ShowPanelRunnable showPanelRunnable = new ShowPanelRunnable();

    public NotificationCenterView(Context context) {
        super(context);
        initialize();
    }

    public NotificationCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public NotificationCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Sorts a notification into 1 (no title and no text, even after falling back to the big title
     * and big text extras), 2 (title contains this app's app_name string), 3 (carries a
     * MediaSession.Token in the media session extra) or TYPE_DEFAULT, checked in that order, so a
     * media notification with no title or text counts as 1.
     */
    @TargetApi(19)
    public static int getNotificationType(Context context, StatusBarNotification statusBarNotification) {
        Notification notification = statusBarNotification.getNotification();
        Bundle bundle = notification.extras;

        String title = bundle.getString("android.title");
        if (TextUtils.isEmpty(title)) {
            title = bundle.getString("android.title.big");
        }

        CharSequence text = (CharSequence) bundle.get("android.text");

        if (TextUtils.isEmpty(text) && Utilities.ATLEAST_KITKAT) {
            text = bundle.getString("android.bigText");
        }

        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) {
            // nothing to display
            return 1;
        }

        if (!TextUtils.isEmpty(title) && title.contains(context.getResources().getString(R.string.app_name))) {
            // posted by this launcher
            return 2;
        }

        if (Utilities.ATLEAST_LOLLIPOP) {
            try {
                // Any failure while reading the extra falls through to TYPE_DEFAULT.
                Object object = notification.extras.get("android.mediaSession");
                if (object instanceof MediaSession.Token) {
                    // media playback notification
                    return 3;
                }
            } catch (Exception ignore) {
            }
        }

        return TYPE_DEFAULT;
    }

    /**
     * Drag-to-dismiss: the panel follows the finger upward only, since downward offsets are
     * clamped to 0; for a down at raw Y 800, a move to 650 gives translation -150 and a move to
     * 900 gives 0. Any ACTION_UP hides the panel however far it was dragged, ACTION_CANCEL leaves
     * it where it is, and other actions return false so they are not consumed.
     */
    final boolean handleTouch(MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            touchStartY = event.getRawY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            float y = event.getRawY() - touchStartY;

            setTranslationY(y > 0 ? 0 : y);

            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            animateVisibility(false);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // ignore
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return handleTouch(event);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // The back key hides the panel on key down only, and the event is still passed on to the
        // superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            animateVisibility(false);
        }
        return super.dispatchKeyEvent(event);
    }

    @TargetApi(18)
    public final void updateNotification(final Object object) {
        // Posted so the list and the adapter are touched on the UI thread, whatever thread calls
        // in.
        post(new Runnable() {
            @Override
            public final void run() {
                if (object instanceof StatusBarNotification) {
                    final StatusBarNotification notification = (StatusBarNotification) object;

                    try {
                        int type = getNotificationType(getContext(), notification);
                        if (type == TYPE_DEFAULT) {
                            // While the panel is hidden, a full reload takes the place of the
                            // incremental merge.
                            if (getVisibility() == VISIBLE) {
                                // Works on a copy so the live list the adapter reads is left alone
                                // until it is updated below.
                                final ArrayList<StatusBarNotification> list = new ArrayList<>(notifications);

                                int k = 0;
                                int i = 0;
                                // Drops every entry with the same tag, id and package as the
                                // incoming one; i only advances when nothing is removed, so
                                // adjacent duplicates are not skipped.
                                while (i < list.size()) {
                                    StatusBarNotification existing = list.get(i);
                                    if (android.text.TextUtils.equals(existing.getTag(), notification.getTag()) && existing.getId() == notification.getId() && existing.getPackageName().equals(notification.getPackageName())) {
                                        list.remove(i);

                                        k = 1;
                                    } else {
                                        i++;
                                    }
                                }

                                // The new or updated notification always goes to the top.
                                list.add(0, notification);

                                // If an older copy was removed, the live list is replaced
                                // wholesale and redrawn; otherwise the notification is prepended
                                // to the live list, which then matches the copy built above.
                                if (k != 0) {
                                    notifications.clear();
                                    notifications.addAll(list);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    notifications.add(0, notification);
                                    adapter.notifyItemInserted(1);
                                }
                            } else {
                                loadNotifications();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Removing first lets a repeated show() re-attach rather than fail because the view is already
     * added; both window calls swallow their errors. The view stays INVISIBLE until
     * animateVisibility(true) makes it visible.
     */
    public final void show() {
        try {
            windowManager.removeView(this);
        } catch (Exception e) {
        }
        setVisibility(INVISIBLE);

        try {
            windowManager.addView(this, getLayoutParams());
        } catch (Exception e) {
        }

        // Posted so getHeight() reflects the laid-out size, letting the panel start exactly one
        // height above the screen before the slide-in is posted.
        post(new Runnable() {
            public final void run() {
                setTranslationY(-getHeight());
                updateWallpaperBackground();
                post(new ShowPanelRunnable());
            }
        });
    }

    public final void release() {
        try {
            // Looked up again here because a previous release() leaves the field null.
            if (windowManager == null) {
                windowManager = (WindowManager) getContext().getSystemService("window");
            }
            windowManager.removeView(this);
            // Cleared after removal; initialize is the only other place that sets this field.
            windowManager = null;
        } catch (Exception ignore) {
        }
    }

    public final NotificationAdapter getAdapter() {
        return adapter;
    }

    @TargetApi(19)
    public final void loadNotifications() {
        try {
            // The loader thread does its waiting off the UI thread; any failure to start it,
            // Errors included, is swallowed.
            new NotificationLoaderThread(this).start();
        } catch (Exception ignore) {
        } catch (Throwable ignore) {
        }
    }

    /**
     * Called from every constructor. It builds the panel content, wires the adapter, list
     * behaviour and buttons, starts a notification load on KitKat and later, and stores the
     * overlay window parameters as this view's own layout params, which show() later passes to
     * addView.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initialize() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        addView(View.inflate(getContext(), R.layout.layout_notification_panel, null), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        settingsButton = findViewById(R.id.recycler_footer_settings);
        ImageView logoView = (ImageView) findViewById(R.id.recycler_footer_logo);
        footerView = findViewById(R.id.recycler_footer);
        blurProvider = BlurWallpaperProvider.getInstance(getContext());
        blurProvider.updateAsync();
        // The adapter receives the two list fields themselves, and calls back here for taps, for
        // setting up each card's blur and for scrolling.
        adapter = new NotificationAdapter(getContext(), notifications, groups, new OnNotificationClickListener() {
            public final void onNotificationClick(StatusBarNotification sbn) {
                try {
                    // Fires the notification's own content intent, hides the panel, then removes
                    // the notification through the listener service: by key on Lollipop and later,
                    // by package, tag and id on KitKat.
                    if (Utilities.ATLEAST_KITKAT && sbn.getNotification().contentIntent != null) {
                        sbn.getNotification().contentIntent.send();
                    }
                    animateVisibility(false);
                    if (Utilities.ATLEAST_LOLLIPOP) {
                        ShowBadgeListenerService.myService.cancelNotification(sbn.getKey());
                    } else if (Utilities.ATLEAST_KITKAT) {
                        ShowBadgeListenerService.myService.cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public final void setupBlur(BlurView blurView) {
                blurView.createBlurDrawable(blurProvider, getResources().getDimensionPixelSize(R.dimen.card_rounded_corners_margin));
            }

            public final void scrollToPosition(int position) {
                recyclerView.scrollToPosition(position);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // All four item animations run for 320 ms.
        recyclerView.getItemAnimator().setAddDuration(320L);
        recyclerView.getItemAnimator().setRemoveDuration(320L);
        recyclerView.getItemAnimator().setMoveDuration(320L);
        recyclerView.getItemAnimator().setChangeDuration(320L);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) footerView.getLayoutParams();
                    // canScrollVertically(1) is true while more rows lie below; the footer is 40
                    // dp then, and 60 dp once the list has reached its end.
                    if (recyclerView.canScrollVertically(1)) {
                        layoutParams.height = Utilities.pxFromDp(40.0F, NotificationCenterView.this.getResources().getDisplayMetrics());
                    } else {
                        layoutParams.height = Utilities.pxFromDp(60.0F, NotificationCenterView.this.getResources().getDisplayMetrics());
                    }
                    footerView.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Swipe gestures on rows are routed to the adapter through NotificationSwipeCallback.
        new ItemTouchHelper(new NotificationSwipeCallback(adapter)).attachToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new NotificationSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.card_vertical_spacing)));
        // Touches on the footer go to NotificationTouchListener, which is given this panel.
        footerView.setOnTouchListener(new NotificationTouchListener(this));

        if (Utilities.ATLEAST_KITKAT) {
            loadNotifications();
        }

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateVisibility(false);

                // Opens the notification-listener settings screen only on Lollipop and later and
                // only if some activity resolves the intent; NEW_TASK lets it start from a context
                // that may not be an activity.
                if (Utilities.ATLEAST_LOLLIPOP) {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                }
            }
        });

        WindowManager.LayoutParams layoutParams;

        // Oreo and later require TYPE_APPLICATION_OVERLAY for overlay windows; older releases use
        // TYPE_PHONE, and only the newer branch adds FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        }
        // On Pie and later the window may extend into short-edge display cutouts.
        if (Utilities.ATLEAST_P) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Lets content be laid out behind the status and navigation bars.
        setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setLayoutParams(layoutParams);
    }

    /**
     * Crops the centre of the wallpaper to this view's size and uses it as the background, running
     * posted so the view has been measured. For a 1440x2560 wallpaper and a 1080x1920 view, x =
     * 360/2 - 1 = 179, y = 640/2 - 1 = 319, and the crop is 1080x1920.
     */
    public final void updateWallpaperBackground() {
        post(new Runnable() {
            public final void run() {
                try {
                    Context context = getContext();
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
                    Drawable wallpaperDrawable = wallpaperManager.getDrawable();
                    // A wallpaper drawable that is not a BitmapDrawable fails this cast, and the
                    // catch below falls back to the panel background resource.
                    Bitmap bitmap = wallpaperDrawable == null ? null : ((BitmapDrawable) wallpaperDrawable).getBitmap();
                    if (bitmap != null) {
                        // Offsets are clamped at 0 and sizes at the bitmap's own, so a wallpaper
                        // smaller than the view is used whole.
                        int x = Math.max(0, (bitmap.getWidth() - getWidth()) / 2 - 1);
                        int y = Math.max(0, (bitmap.getHeight() - getHeight()) / 2 - 1);
                        int width = Math.min(getWidth(), bitmap.getWidth());
                        int height = Math.min(getHeight(), bitmap.getHeight());
                        bitmap = Bitmap.createBitmap(bitmap, x, y, width, height);
                        wallpaperDrawable = new BitmapDrawable(bitmap);
                        NotificationCenterView.this.wallpaperDrawable = (BitmapDrawable) wallpaperDrawable;
                    }
                    // Reads the field rather than the local, so an earlier crop is reused when no
                    // bitmap is available now.
                    if (NotificationCenterView.this.wallpaperDrawable == null) {
                        setBackgroundResource(R.drawable.activity_floating_panel_bg);
                    } else {
                        setBackgroundDrawable(NotificationCenterView.this.wallpaperDrawable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setBackgroundResource(R.drawable.activity_floating_panel_bg);
                }
            }
        });
    }

    /**
     * Hiding is skipped if the panel is already INVISIBLE; otherwise it slides the panel up by its
     * height and makes it INVISIBLE when the animation ends. Showing is refused when the
     * notification-center setting is off or the device is not in portrait; otherwise it makes the
     * panel VISIBLE and slides it to translation 0. Each call replaces the animator's listener.
     */
    public final void animateVisibility(boolean show) {
        if (!show) {
            if (getVisibility() == INVISIBLE) {
                return;
            }
            animate().translationY(-getHeight()).setListener(new AnimatorListenerAdapter() {
                public final void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    setVisibility(INVISIBLE);

                    if (OverlayService.m != null) {
                        try {
                            OverlayService.m.getClass();
                        } catch (Exception ignore) {
                        }
                    }
                }
            }).start();
        } else {
            if (!SettingData.isEnableNotificationCenter(getContext()) || (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)) {
                return;
            }

            // The settings shortcut appears only on Lollipop and later while the notification
            // listener is not enabled, leading to the screen where it can be turned on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || SystemUIUtils.isNotificationListenerServiceEnabled(getContext())) {
                settingsButton.setVisibility(View.GONE);
            } else {
                settingsButton.setVisibility(VISIBLE);
            }

            setVisibility(VISIBLE);
            animate().translationY(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    if (OverlayService.m != null) {
                        try {
                            OverlayService.m.getClass();
                        } catch (Exception ignore) {
                        }
                    }
                }
            }).start();
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pre-draw listener exists only while attached; onDetachedFromWindow removes it.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        postInvalidate();
    }

    /**
     * Before every frame, recreates the blur drawable of each visible card whose ru_item_container
     * is a BlurView, using the card corner radius; returning true lets the frame draw.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public final boolean onPreDraw() {
            if (blurProvider != null) {
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View view = recyclerView.getChildAt(i).findViewById(R.id.ru_item_container);
                    if (view instanceof BlurView) {
                        int radius = getResources().getDimensionPixelSize(R.dimen.card_rounded_corners_margin);
                        ((BlurView) view).createBlurDrawable(blurProvider, radius);
                    }
                }
            }
            return true;
        }
    };

    @Override
    public final void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
        // Leaving the window also removes the view from the window manager.
        release();
    }

    @Override
    public final void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
    }
}
