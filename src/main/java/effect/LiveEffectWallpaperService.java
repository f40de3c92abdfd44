/*
 * Runs a live wallpaper whose engine holds two effects, a footprint renderer and a GIF sticker
 * view, and draws both onto the wallpaper surface. Each frame clears to black, has every effect
 * draw in list order and posts the canvas. While the wallpaper is visible, the next frame is
 * scheduled 40 ms later on the main looper. Surface sizes, touches, pauses and release are passed
 * to every effect. The sticker's position is saved in the live_effect preferences when a touch
 * ends, and read back whenever an engine is built.
 */
package effect;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.tortadex.footprint.FootPrintItem;
import com.tortadex.gif.GifItem;
import com.welrovan.os14.launcher.R;

import java.util.ArrayList;

import app.zenbemex.ZenbeMexView;
import footprint.effect.FootprintRenderer;

/**
 * The live-effect wallpaper: the built-in footprint trails and GIF sticker drawn frame by frame
 * while the wallpaper is visible. The sticker's place is stored and comes back.
 */
public class LiveEffectWallpaperService extends WallpaperService {
    static final String PREFS = "live_effect";
    /**
     * Frames come at most about 25 times a second. The delay starts only after a frame is posted,
     * so slow drawing lowers the rate.
     */
    private static final long FRAME_MS = 40;

    @Override
    public Engine onCreateEngine() {
        return new EffectEngine();
    }

    public class EffectEngine extends Engine {
        /**
         * Effects draw in list order, so later ones cover earlier ones. The sticker is added last
         * and so sits over the footprints.
         */
        final ArrayList<EffectView> effects = new ArrayList<>();
        /**
         * The engine keeps this reference, shared with the GIF view, so it can read the sticker's
         * current position after touches are passed on.
         */
        final GifItem sticker = GifItem.fromResources(100, R.drawable.effect_sticker_1, R.drawable.effect_sticker_2);
        /**
         * Bound to the main looper, so every scheduled frame runs on the main thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean visible;
        private final Runnable drawFrame = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };

        EffectEngine() {
            Context context = LiveEffectWallpaperService.this;
            SharedPreferences prefs = context.getSharedPreferences(PREFS, MODE_PRIVATE);
            // A position is applied only if one was stored; on first run the sticker keeps
            // whatever GifItem starts with. Both keys are always written together, so checking
            // sticker_x alone is enough.
            if (prefs.contains("sticker_x")) {
                sticker.setPosition(new float[]{prefs.getFloat("sticker_x", 0f), prefs.getFloat("sticker_y", 0f)});
            }
            sticker.setScale(0.4f);
            EffectView footprints = new FootprintRenderer(context);
            footprints.setItem(new FootPrintItem(R.drawable.effect_footprint));
            EffectView gif = new ZenbeMexView(context);
            gif.setItem(sticker);
            effects.add(footprints);
            effects.add(gif);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this the engine receives no onTouchEvent calls, so the effects could not
            // react and the sticker position would never be saved.
            setTouchEventsEnabled(true);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Each effect learns the new size before the immediate redraw below, so the first
            // frame already uses it.
            for (EffectView effect : effects) {
                effect.onSurfaceChanged(width, height);
            }
            drawFrame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Any pending frame is dropped first, so hiding stops the loop and showing again
            // cannot leave two loops posted.
            handler.removeCallbacks(drawFrame);
            if (visible) {
                drawFrame();
            } else {
                for (EffectView effect : effects) {
                    effect.onPause();
                }
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // Raw coordinates are screen positions, passed along besides the event's own
            // coordinates so effects can tell where in the window the touch fell.
            int[] windowTouchPos = {(int) event.getRawX(), (int) event.getRawY()};
            for (EffectView effect : effects) {
                effect.onTouchEvent(event, windowTouchPos);
            }
            float[] position = sticker.getPosition();
            // The position is saved once per gesture, when the finger lifts, not on every move;
            // apply writes it in the background.
            if (event.getActionMasked() == MotionEvent.ACTION_UP && position != null) {
                getSharedPreferences(PREFS, MODE_PRIVATE).edit()
                        .putFloat("sticker_x", position[0]).putFloat("sticker_y", position[1]).apply();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // With visible false and the pending frame removed, no frame can schedule another on a
            // surface that is going away.
            visible = false;
            handler.removeCallbacks(drawFrame);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(drawFrame);
            // The pending frame is removed before the effects free their resources, so no frame
            // draws with a released effect.
            for (EffectView effect : effects) {
                effect.release();
            }
            super.onDestroy();
        }

        /** Draws one frame of every effect. */
        void drawEffects(Canvas canvas) {
            // The frame is drawn from scratch each time and effects draw over what is already
            // there, so black clears the last frame first.
            canvas.drawColor(Color.BLACK);
            for (EffectView effect : effects) {
                effect.draw(canvas);
            }
        }

        private void drawFrame() {
            // Dropping any pending frame here makes calls from onSurfaceChanged and
            // onVisibilityChanged restart the 40 ms wait rather than start a second loop.
            handler.removeCallbacks(drawFrame);
            SurfaceHolder holder = getSurfaceHolder();
            // lockCanvas returns null when there is no valid surface. The frame is then skipped,
            // but the next one is still scheduled while visible.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    drawEffects(canvas);
                } finally {
                    // Unlocking sits in finally, so the surface is unlocked and posted even if an
                    // effect throws; a surface left locked could not be drawn again.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            if (visible) {
                handler.postDelayed(drawFrame, FRAME_MS);
            }
        }
    }
}
