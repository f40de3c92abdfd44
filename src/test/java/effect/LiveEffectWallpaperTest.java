/*
 * Drives LiveEffectWallpaperService's EffectEngine with no real surface. The engine is told its
 * surface is 1000 by 1000, effects are drawn onto bitmaps, and touches are fed in as MotionEvents.
 * Effect 0 draws footprint trails. Effect 1 is a ZenbeMexView sticker that can be dragged, scaled
 * by its bottom-right handle and removed by its top-left handle. Its centre is kept in the
 * service's PREFS preferences, so a new engine restores it. Sampled pixels that are not black tell
 * whether anything drew.
 */
package effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.zenbemex.ZenbeMexView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveEffectWallpaperTest {

    /**
     * Builds a single-pointer event whose down and event times are both the current uptime. It
     * passes the event to the engine, then recycles it.
     */
    private static void touch(LiveEffectWallpaperService.EffectEngine engine, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        engine.onTouchEvent(event);
        event.recycle();
    }

    /**
     * Samples every fourth pixel in each direction and counts those that are not opaque black. For
     * a 1000 by 1000 bitmap that is 250 × 250 = 62,500 samples, so 0 means nothing drew on the
     * sampled grid.
     */
    private static int countColoured(Bitmap bitmap) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                if (bitmap.getPixel(x, y) != Color.BLACK) count++;
            }
        }
        return count;
    }

    @Test
    public void footprintsAndStickerDrawAndTheStickerIsMovedScaledStoredAndDeleted() {
        LiveEffectWallpaperService service = Robolectric.setupService(LiveEffectWallpaperService.class);
        LiveEffectWallpaperService.EffectEngine engine = (LiveEffectWallpaperService.EffectEngine) service.onCreateEngine();
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1000, 1000);

        // The footprints draw wherever their trail fell, a little outside the surface included.
        Bitmap trails = Bitmap.createBitmap(1800, 1800, Bitmap.Config.ARGB_8888);
        // The 1800 by 1800 bitmap, translated by 400, leaves a 400-pixel margin on every side of
        // the 1000 by 1000 surface. Trail marks a little outside the surface therefore still land
        // on pixels and are counted.
        Canvas canvas = new Canvas(trails);
        canvas.drawColor(Color.BLACK);
        canvas.translate(400, 400);
        engine.effects.get(0).draw(canvas);
        assertTrue(countColoured(trails) > 0);

        // The sticker first draws in the top-left corner, 0.4 of the width wide.
        Bitmap frame = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        engine.drawEffects(new Canvas(frame));
        ZenbeMexView gif = (ZenbeMexView) engine.effects.get(1);
        // 0.4 of the 1000 width gives a 400 by 400 frame at the origin. Pixel (200, 390) lies
        // inside it and must be one of the two sticker colours.
        assertEquals(new RectF(0, 0, 400, 400), gif.selectedSticker.frameRect);
        int stickerColour = frame.getPixel(200, 390);
        assertTrue(Integer.toHexString(stickerColour), stickerColour == 0xFFFB8C00 || stickerColour == 0xFF1E88E5);

        // Dragged by 100, 50: its centre is stored as a fraction of the screen.
        touch(engine, MotionEvent.ACTION_DOWN, 200, 200);
        touch(engine, MotionEvent.ACTION_MOVE, 300, 250);
        touch(engine, MotionEvent.ACTION_UP, 300, 250);
        assertEquals(new RectF(100, 50, 500, 450), gif.selectedSticker.frameRect);
        SharedPreferences prefs = service.getSharedPreferences(LiveEffectWallpaperService.PREFS, 0);
        assertEquals(300f / gif.selectedSticker.screenWidth, prefs.getFloat("sticker_x", 0), 1e-4);
        assertEquals(250f / gif.selectedSticker.screenHeight, prefs.getFloat("sticker_y", 0), 1e-4);

        // The handle at the bottom-right corner scales it up.
        touch(engine, MotionEvent.ACTION_DOWN, 500, 450);
        touch(engine, MotionEvent.ACTION_MOVE, 600, 550);
        touch(engine, MotionEvent.ACTION_UP, 600, 550);
        assertTrue(gif.selectedSticker.frameRect.width() > 450);

        // A new engine puts the sticker back where it was left.
        LiveEffectWallpaperService.EffectEngine again = (LiveEffectWallpaperService.EffectEngine) service.onCreateEngine();
        again.onSurfaceChanged(again.getSurfaceHolder(), 0, 1000, 1000);
        again.drawEffects(new Canvas(frame));
        ZenbeMexView restored = (ZenbeMexView) again.effects.get(1);
        assertEquals(300f, restored.selectedSticker.frameRect.centerX(), 1f);
        assertEquals(250f, restored.selectedSticker.frameRect.centerY(), 1f);

        // The delete handle at the top-left corner takes it off the wallpaper.
        touch(again, MotionEvent.ACTION_DOWN, 300, 250);
        touch(again, MotionEvent.ACTION_UP, 300, 250);
        touch(again, MotionEvent.ACTION_DOWN, 100, 50);
        Bitmap after = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        Canvas afterCanvas = new Canvas(after);
        afterCanvas.drawColor(Color.BLACK);
        again.effects.get(1).draw(afterCanvas);
        assertEquals(0, countColoured(after));
    }

    @Test
    public void theDeleteCornerPressedAfterATapOnEmptySpaceTakesTheStickerOff() {
        LiveEffectWallpaperService service = Robolectric.setupService(LiveEffectWallpaperService.class);
        LiveEffectWallpaperService.EffectEngine engine = (LiveEffectWallpaperService.EffectEngine) service.onCreateEngine();
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1000, 1000);
        engine.drawEffects(new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)));
        ZenbeMexView gif = (ZenbeMexView) engine.effects.get(1);
        // Copies the delete hit rect before any touch, so the press below aims at the handle's
        // initial position.
        RectF delete = new RectF(gif.selectedSticker.deleteHitRect);

        // A press on the sticker selects it; a tap on empty space then leaves no selection.
        touch(engine, MotionEvent.ACTION_DOWN, 200, 200);
        touch(engine, MotionEvent.ACTION_UP, 200, 200);
        touch(engine, MotionEvent.ACTION_DOWN, 900, 900);
        touch(engine, MotionEvent.ACTION_UP, 900, 900);
        touch(engine, MotionEvent.ACTION_DOWN, delete.centerX(), delete.centerY());
        Bitmap after = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        Canvas afterCanvas = new Canvas(after);
        afterCanvas.drawColor(Color.BLACK);
        gif.draw(afterCanvas);
        assertEquals(0, countColoured(after));
    }
}
