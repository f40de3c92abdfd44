/*
 * A launcher widget that shows RAM use as a ring and frees memory when tapped. updateProgress and
 * computeSweepAngle read total and available memory from MemoryUtils, turn the used share into
 * degrees in sweepAngle, pass it to LoadingCircle, and save the used fraction and byte count to
 * PreferenceStore. A tap starts CleanupTask. Its onPreExecute saves the old angle and animates the
 * ring to zero, and its background step cleans memory and recomputes sweepAngle. When the ring
 * animation ends, the listener either starts the icon's show animation or reapplies the sweep and
 * calls showResult, which turns the drop in angle into megabytes for messageText or a BoostPopup.
 * isCleaning blocks overlapping runs, while isCompact and isFinished decide layout and where the
 * result goes.
 */
package com.welrovan.os14.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.Workspace;

import popup.BoostPopup;
import memory.MemoryUtils;
import prefs.PreferenceStore;

public class ClearViewIconCircle extends ShortcutStyleWidgetView {
    /**
     * Copied from hostContext in initViews, so it stays null until then; memory reads, preferences
     * and receiver registration all go through it.
     */
    private Context context;
    public ImageView imageView;
    public LoadingCircle loadingCircle;
    private TextView messageText;
    /**
     * Wall-clock millis of the last scheduled refresh; the initial -1 lets the first visible event
     * pass the 5-second gap check.
     */
    private long lastUpdateTime = -1L;
    /**
     * Set when a cleanup starts and cleared at the end of showResult; the click handler will not
     * start another task while it is true.
     */
    private boolean isCleaning = false;
    /**
     * Used memory as degrees of the ring, from 0 to 360; for example 3 GB used of 4 GB gives 270.
     */
    float sweepAngle = 0.0f;
    /**
     * The angle before the current cleanup; showResult subtracts the new angle from it to get the
     * freed share.
     */
    private float lastSweepAngle = 0.0f;
    private Handler handler = new Handler();
    private AnimatorSet showAnimator = null;
    AnimatorSet hideAnimator = null;
    ObjectAnimator rotateAnimator = null;
    /**
     * Total memory in bytes, refreshed by computeSweepAngle and CleanupTask; showResult uses it to
     * turn degrees back into bytes.
     */
    private long totalMemory;
    /**
     * Re-reads memory whenever the boost-update broadcast arrives; it is registered only while the
     * window is visible.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.welrovan.os14.launcher.ACTION_KK_BOOST_CLEAR_UPDATA")) {
                ClearViewIconCircle.this.updateProgress();
            }
        }
    };
    /**
     * Posted with a delay when the window becomes visible; it does nothing in compact mode.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public final void run() {
            if (!ClearViewIconCircle.this.isCompact) {
                ClearViewIconCircle.this.updateProgress();
            }
        }
    };
    /**
     * Set to true by setCompactMode, showFinishedState and restartCleaning, and never set back to
     * false in this class; it centers the views and sends results to messageText.
     */
    private boolean isCompact = false;
    /**
     * When set together with isCompact, showResult shows a popup instead of filling messageText.
     */
    private boolean isFinished = false;

    /**
     * Cleans memory on the thread pool; onPreExecute and onPostExecute run on the UI thread, so
     * the ring animation starts before any cleaning happens.
     */
    final class CleanupTask extends AsyncTask<Integer, Void, Integer> {
        @Override
        protected Integer doInBackground(Integer[] params) {
            try {
                // A failed clean is only printed, so the memory readings below still run and the
                // ring reflects whatever state memory is in.
                MemoryUtils.cleanMemory(ClearViewIconCircle.this.context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.gc();
            long total = MemoryUtils.getTotalMemory();
            // Used bytes are total minus available; currentMemory2 holds the available bytes for
            // the angle below.
            long currentMemory = total - MemoryUtils.getAvailableMemory(ClearViewIconCircle.this.context);
            long currentMemory2 = MemoryUtils.getAvailableMemory(ClearViewIconCircle.this.context);
            ClearViewIconCircle.this.totalMemory = MemoryUtils.getTotalMemory();
            // Example: total 4096 MB and available 1024 MB gives 3072 / 4096 * 360 = 270 degrees.
            ClearViewIconCircle.this.sweepAngle = (float) (ClearViewIconCircle.this.totalMemory - currentMemory2) / ClearViewIconCircle.this.totalMemory * 360.0f;
            PreferenceStore store = PreferenceStore.getInstance(ClearViewIconCircle.this.context);
            // The same preference keys as updateProgress: the used fraction and the used bytes,
            // made persistent by the commit.
            store.putFloat("cleanup_widget_pref", "progress", (float) currentMemory / total);
            store.putLong("cleanup_widget_pref", currentMemory, "RemainMemorySize");
            store.commit("cleanup_widget_pref");
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            ClearViewIconCircle.this.getClass();
            if (null != null) {
                ((OnCleanFinishedListener) null).onCleanFinished();
            }
        }

        @Override
        protected void onPreExecute() {
            if (ClearViewIconCircle.this.loadingCircle != null) {
                // The pre-clean angle is saved before the ring drops to zero, so showResult can
                // measure how much the angle fell.
                ClearViewIconCircle.this.lastSweepAngle = ClearViewIconCircle.this.sweepAngle;
                ClearViewIconCircle.this.loadingCircle.animateToZero();
            }
            super.onPreExecute();
        }
    }

    public ClearViewIconCircle(Context context) {
        super(context, null);
    }

    public ClearViewIconCircle(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Built only once: a 300 ms scale from 0 to 1 on both axes plus a fade from 0.1 to 1 of
     * imageView, all played together.
     */
    static void initShowAnimator(ClearViewIconCircle clearViewIconCircle) {
        if (clearViewIconCircle.showAnimator == null) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(clearViewIconCircle.imageView, ViewAnimator.SCALE_X, 0.0F, 1.0F);
            scaleX.setDuration(300L);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(clearViewIconCircle.imageView, ViewAnimator.SCALE_Y, 0.0F, 1.0F);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(clearViewIconCircle.imageView, ViewAnimator.ALPHA, 0.1F, 1.0F);
            scaleY.setDuration(300L);
            alpha.setDuration(300L);
            clearViewIconCircle.showAnimator = new AnimatorSet();
            clearViewIconCircle.showAnimator.play(scaleX).with(scaleY).with(alpha);
            clearViewIconCircle.showAnimator.addListener(new ShowAnimatorListener(clearViewIconCircle));
        }
    }

    /**
     * Rotates 0 to 360 and back, repeated twice (three runs in all) at a linear rate; no duration
     * is set, so the animator default applies.
     */
    static void initRotateAnimator(ClearViewIconCircle clearViewIconCircle) {
        if (clearViewIconCircle.rotateAnimator == null) {
            clearViewIconCircle.rotateAnimator = ObjectAnimator.ofFloat(clearViewIconCircle.imageView, ViewAnimator.ROTATION, 0.0F, 360.0F, 0.0F);
            clearViewIconCircle.rotateAnimator.setRepeatCount(2);
            clearViewIconCircle.rotateAnimator.setInterpolator(new LinearInterpolator());
            clearViewIconCircle.rotateAnimator.addListener(new RotateAnimatorListener(clearViewIconCircle));
        }
    }

    /**
     * The reverse of the show animation: the image shrinks to zero and fades out over 300 ms.
     */
    static void initHideAnimator(ClearViewIconCircle clearViewIconCircle) {
        if (clearViewIconCircle.hideAnimator == null) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(clearViewIconCircle.imageView, ViewAnimator.SCALE_X, 1.0F, 0.0F);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(clearViewIconCircle.imageView, ViewAnimator.SCALE_Y, 1.0F, 0.0F);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(clearViewIconCircle.imageView, ViewAnimator.ALPHA, 1.0F, 0.0F);
            scaleX.setDuration(300L);
            scaleY.setDuration(300L);
            alpha.setDuration(300L);
            clearViewIconCircle.hideAnimator = new AnimatorSet();
            clearViewIconCircle.hideAnimator.play(scaleX).with(scaleY).with(alpha);
            clearViewIconCircle.hideAnimator.addListener(new HideAnimatorListener(clearViewIconCircle));
        }
    }

    /**
     * Example: the angle goes from 270 to 225 with 4 GiB total, so 45 / 360 * 4294967296 =
     * 536870912 bytes, and shifting by 20 gives 512 MB. A drop under 1 degree, or under 1 MB,
     * selects the other message string.
     */
    static void showResult(ClearViewIconCircle clearViewIconCircle) {
        float freedAngle = clearViewIconCircle.lastSweepAngle - clearViewIconCircle.sweepAngle;
        // Syncs the baseline so the next cleanup measures from the current angle.
        clearViewIconCircle.lastSweepAngle = clearViewIconCircle.sweepAngle;
        clearViewIconCircle.sweepAngle = clearViewIconCircle.sweepAngle;
        Intent intent = new Intent();
        intent.putExtra("sweepAngle", clearViewIconCircle.sweepAngle);
        String message;
        // freed share of the ring converted to bytes, then shifted down to megabytes
        if (freedAngle < 1.0f || (long) ((freedAngle / 360.0f) * ((float) clearViewIconCircle.totalMemory)) >> 20 <= 0) {
            message = clearViewIconCircle.getResources().getString(2131820785);
        } else {
            message = clearViewIconCircle.getContext().getString(2131820786, (long) ((freedAngle / 360.0f) * ((float) clearViewIconCircle.totalMemory)) >> 20);
        }

        intent.putExtra("message", message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Compact and not finished shows the text inline. Otherwise a Launcher host shows the
        // popup on its drag layer and keeps it in mPopupBoostView, and any other Activity host
        // uses its decor view. Other context types show nothing.
        if (clearViewIconCircle.isCompact && !clearViewIconCircle.isFinished) {
            if (clearViewIconCircle.messageText != null) {
                clearViewIconCircle.messageText.setText(message);
            }
        } else if (clearViewIconCircle.hostContext instanceof Launcher) {
            ((Launcher) clearViewIconCircle.hostContext).mPopupBoostView = BoostPopup.show((Activity) clearViewIconCircle.hostContext, ((Launcher) clearViewIconCircle.hostContext).getDragLayer(), clearViewIconCircle.sweepAngle, message);
        } else if (clearViewIconCircle.hostContext instanceof Activity) {
            BoostPopup.show((Activity) clearViewIconCircle.hostContext, (ViewGroup) ((Activity) clearViewIconCircle.hostContext).getWindow().getDecorView(), clearViewIconCircle.sweepAngle, message);
        }

        // Cleared only here, so the next tap can start a cleanup once a result has been shown.
        clearViewIconCircle.isCleaning = false;
    }

    public final void setCompactMode() {
        this.isCompact = true;
    }

    public interface OnCleanFinishedListener {
        void onCleanFinished();
    }

    /**
     * Forces compact and finished together, so later results go to a popup, and recolors the ring.
     */
    public final void showFinishedState() {
        this.isCompact = true;
        this.isFinished = true;
        if (this.loadingCircle != null) {
            this.loadingCircle.setRingColor(1080426598);
        }
    }

    /**
     * Saves the used fraction and bytes, then sets the ring. It is called by the receiver, the
     * delayed refresh and onAttachedToWindow.
     */
    public final void updateProgress() {
        long total = MemoryUtils.getTotalMemory();
        long used = total - MemoryUtils.getAvailableMemory(this.context);
        PreferenceStore store = PreferenceStore.getInstance(this.context);
        store.putFloat("cleanup_widget_pref", "progress", (float) used / (float) total);
        store.putLong("cleanup_widget_pref", used, "RemainMemorySize");
        store.commit("cleanup_widget_pref");
        // computeSweepAngle reads memory again, so the saved values and the ring angle come from
        // separate readings.
        float sweep = this.computeSweepAngle();
        this.sweepAngle = sweep;
        if (this.loadingCircle != null) {
            this.loadingCircle.setProgress(sweep);
        }

    }

    @Override
    public final String getTitle() {
        return this.getResources().getString(2131820693);
    }

    /**
     * Inflates the layout, finds the ring, adds a hidden ImageView overlay and wires up the tap
     * and ring-animation listeners. context must be assigned before the inflate that uses it.
     */
    @Override
    protected final void initViews() {
        super.initViews();
        this.context = this.hostContext;
        LayoutInflater.from(this.context).inflate(2131492994, this);
        this.loadingCircle = (LoadingCircle) this.findViewById(R.id.loading_circle);
        this.imageView = new ImageView(this.hostContext);
        this.imageView.setBackgroundResource(2131230973);
        this.addView(this.imageView);
        this.imageView.setVisibility(View.GONE);
        // applyIconLayout and onMeasure read circleView's layout params, so it must point at the
        // ring.
        this.circleView = this.loadingCircle;
        this.circleView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Taps are ignored while the Launcher workspace is in overview mode.
                if (ClearViewIconCircle.this.hostContext instanceof Launcher) {
                    Workspace workspace = ((Launcher) ClearViewIconCircle.this.hostContext).mWorkspace;
                    if (workspace != null && workspace.isInOverviewMode()) {
                        return;
                    }
                }

                if (!ClearViewIconCircle.this.isCleaning && (!ClearViewIconCircle.this.isCompact || ClearViewIconCircle.this.isCompact)) {
                    ClearViewIconCircle.this.isCleaning = true;
                    // A new task is built on each tap because an AsyncTask instance can only be
                    // executed once.
                    ClearViewIconCircle.this.new CleanupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
                }
            }
        });
        this.loadingCircle.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationCancel(Animator animator) {
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                // Once onAnimationStart has run, showAnimator exists, so this branch reveals the
                // icon and plays its scale and fade.
                if (ClearViewIconCircle.this.showAnimator != null) {
                    ClearViewIconCircle.this.imageView.setVisibility(View.VISIBLE);
                    ClearViewIconCircle.this.showAnimator.start();
                } else {
                    if (ClearViewIconCircle.this.loadingCircle != null) {
                        // The angle is recomputed from live memory before showResult compares it
                        // with lastSweepAngle.
                        ClearViewIconCircle.this.sweepAngle = ClearViewIconCircle.this.computeSweepAngle();
                        ClearViewIconCircle.this.loadingCircle.setProgress(ClearViewIconCircle.this.sweepAngle);
                    }

                    ClearViewIconCircle.showResult(ClearViewIconCircle.this);
                    ClearViewIconCircle.this.imageView.setVisibility(View.GONE);
                }
            }

            @Override
            public final void onAnimationRepeat(Animator animator) {
            }

            @Override
            public final void onAnimationStart(Animator animator) {
                // The animators are built at the first ring animation, after initViews has created
                // imageView.
                ClearViewIconCircle.initShowAnimator(ClearViewIconCircle.this);
                ClearViewIconCircle.initRotateAnimator(ClearViewIconCircle.this);
                ClearViewIconCircle.initHideAnimator(ClearViewIconCircle.this);
            }
        });
    }

    @Override
    protected final boolean checkAndRelease() {
        // The ring bitmap is dropped only when the base class reports a release; the ring then
        // falls back to drawing a plain disc.
        boolean released = super.checkAndRelease();
        if (released && this.loadingCircle != null) {
            this.loadingCircle.clearBitmap();
        }

        return released;
    }

    @Override
    public final void applyIconLayout(Context context) {
        super.applyIconLayout(context);
        if (this.imageView != null) {
            // The overlay is square: circle height plus the extra dimension on both axes, for
            // example 120 + 12 gives 132 x 132.
            int circleHeight = this.circleView.getLayoutParams().height;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.imageView.getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.width = (int) ((float) circleHeight + this.getResources().getDimension(2131165354));
            params.height = (int) ((float) circleHeight + this.getResources().getDimension(2131165354));
            this.imageView.setLayoutParams(params);
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // loadingCircle is used here without a null check, so initViews must already have run.
        this.updateProgress();
        float sweep = this.computeSweepAngle();
        this.sweepAngle = sweep;
        this.loadingCircle.setProgress(sweep);
    }

    @Override
    protected final void onDetachedFromWindow() {
        try {
            // Unregistering throws if the receiver is not registered; the exception is swallowed
            // so detaching still completes.
            this.context.unregisterReceiver(this.updateReceiver);
        } catch (Exception e) {
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs after the base measure, so layout-param changes here take effect on the next layout
        // pass, while the image is measured again right away.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.loadingCircle != null && this.isCompact) {
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) this.loadingCircle.getLayoutParams();
            param.gravity = Gravity.CENTER;
            param.topMargin = 0;
        }

        if (this.imageView != null) {
            FrameLayout.LayoutParams circleParams = (FrameLayout.LayoutParams) this.circleView.getLayoutParams();
            FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) this.imageView.getLayoutParams();
            if (this.isCompact) {
                imageParams.gravity = Gravity.CENTER;
                imageParams.topMargin = 0;
            } else if (this.getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE || Utilities.IS_IOS_LAUNCHER) {
                imageParams.gravity = Gravity.CENTER_HORIZONTAL;
                imageParams.topMargin = circleParams.topMargin - (int) this.getResources().getDimension(2131165354) / 2;
            } else {
                float density = this.getResources().getDisplayMetrics().density;
                imageParams.gravity = Gravity.CENTER_VERTICAL;
                // Shifts left by 4 dp with rounding; density 3 gives -11.5, which truncates to
                // -11.
                imageParams.leftMargin = (int) (-4.0f * density + 0.5F);
            }

            int widthSpec;
            int heightSpec;
            // themed icon backgrounds shrink the overlay image to 80%
            utils.ThemeUtil2 theme = LauncherAppState.getInstanceNoCreate().getIconCache().getThemeUtil();
            // Any theme shape other than "none" shrinks the image, for example 132 becomes 105.
            if (theme != null && !"none".equals(theme.shapeName())) {
                // EXACTLY forces the image to its layout size or
                // to 80% of it.
                widthSpec = MeasureSpec.makeMeasureSpec((int) ((float) imageParams.width * 0.8F), MeasureSpec.EXACTLY);
                heightSpec = MeasureSpec.makeMeasureSpec((int) ((float) imageParams.height * 0.8F), MeasureSpec.EXACTLY);
            } else {
                widthSpec = MeasureSpec.makeMeasureSpec(imageParams.width, MeasureSpec.EXACTLY);
                heightSpec = MeasureSpec.makeMeasureSpec(imageParams.height, MeasureSpec.EXACTLY);
            }

            this.imageView.measure(widthSpec, heightSpec);
        }

    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            long startAt = System.currentTimeMillis();
            // Schedules at most one refresh per 5 seconds, each one 1 second after becoming
            // visible.
            if (startAt - this.lastUpdateTime > 5000L) {
                if (this.handler != null && this.refreshRunnable != null) {
                    this.handler.postDelayed(this.refreshRunnable, 1000L);
                }

                this.lastUpdateTime = startAt;
            }

            // Registered on every visible event; the hidden branch and onDetachedFromWindow
            // unregister it.
            this.context.registerReceiver(this.updateReceiver, new IntentFilter("com.welrovan.os14.launcher.ACTION_KK_BOOST_CLEAR_UPDATA"));
        } else {
            if (this.handler != null && this.refreshRunnable != null) {
                // Cancels any pending refresh so nothing runs while the widget is hidden.
                this.handler.removeCallbacks(this.refreshRunnable);
            }

            try {
                this.context.unregisterReceiver(this.updateReceiver);
            } catch (Exception e) {
            }
        }

        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Starts a cleanup directly, without checking isCleaning, and switches to compact mode. With
     * messageText dropped, showResult's inline branch has no view to fill.
     */
    public final void restartCleaning() {
        this.isCleaning = true;
        this.isCompact = true;
        this.messageText = null;
        if (this.loadingCircle != null) {
            this.loadingCircle.setRingColor(-592138);
        }

        if (this.imageView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.imageView.getLayoutParams();
            // The overlay is clamped to the widget's measured size when it is larger on either
            // axis.
            if (params.width > this.getMeasuredWidth() || params.height > this.getMeasuredHeight()) {
                params.width = this.getMeasuredWidth();
                params.height = this.getMeasuredHeight();
            }

            this.imageView.setLayoutParams(params);
        }

        this.new CleanupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }

    /**
     * Refreshes totalMemory as a side effect; the result is the used share times 360, for example
     * 2 GB used of 8 GB gives 90.
     */
    public final float computeSweepAngle() {
        this.totalMemory = MemoryUtils.getTotalMemory();
        long available = MemoryUtils.getAvailableMemory(this.getContext());
        return (float) (this.totalMemory - available) / (float) this.totalMemory * 360.0f;
    }
}
