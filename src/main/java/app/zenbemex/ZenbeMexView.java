/*
 * Shows an animated GIF or frame sequence as a sticker the user can move, scale and delete on a
 * surface. setItem decodes every frame into a bitmap up front. It then starts a single-thread
 * scheduler whose FrameTask advances frameIndex according to the item's per-frame durations. Each
 * draw loads the current frame into a default sticker stored under key 0 and draws every sticker
 * in insertion order. onTouchEvent selects, moves, scales or deletes stickers and writes the moved
 * sticker's centre back into the item. draw, setItem, release and FrameTask all lock on the view;
 * onTouchEvent and onSurfaceChanged do not. setItem must run before a draw that finds frames,
 * because draw reads the item's position.
 */
package app.zenbemex;

import effect.EffectView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.tortadex.LiveEffectItem;
import com.tortadex.gif.GifItem;
import com.bramerel.movesticker.StickerFrame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;

public final class ZenbeMexView extends EffectView {
    // touch modes: which part of a sticker the current gesture acts on
    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_DELETE = 2;
    private static final int MODE_SCALE = 3;

    private Context context;
    private GifItem item;
    private StickerFrame defaultSticker;
    public StickerFrame selectedSticker;
    /**
     * Iteration order is insertion order, which is the draw order and the order touch hit-tests
     * run in; key 0 holds the default sticker.
     */
    private LinkedHashMap<Integer, StickerFrame> stickers;
    /**
     * Sticker size in pixels, set by onSurfaceChanged and overwritten once from baseSize on the
     * first draw.
     */
    int width,height;
    private int touchMode;
    private float lastTouchX, lastTouchY;
    private float downX, downY;
    boolean sized = false;
    private boolean moved;
    /**
     * Default sticker size of 600 by 600, replaced in onSurfaceChanged when the item has a
     * non-zero scale.
     */
    private final double[] baseSize = {600,600};
    /**
     * locked makes touches ignored until the sticker is pressed; frameReady gates FrameTask and is
     * set at the start of each of its runs.
     */
    private boolean locked = true,frameReady = false;
    /**
     * Index into frames of the bitmap to show; advanced only by FrameTask and reset by setItem.
     */
    int frameIndex = 0;
    private final ArrayList frames = new ArrayList();
    /**
     * -1 means the current frame's display time has not started being measured.
     */
    private long lastFrameTime = -1;
    private ScheduledExecutorService scheduledExecutor;

    public ZenbeMexView(Context context){
        new Paint();
        this.context = context;
        stickers = new LinkedHashMap<>();
    }

    @Override
    public final synchronized void draw(Canvas canvas){
        // Runs once, so a size set by onSurfaceChanged before the first draw is replaced by
        // baseSize.
        if(!sized) {
            width = (int) baseSize[0];
            height = (int) baseSize[1];
            sized = true;
        }
        if(frames.size() != 0){
            // frameIndex stays in range because FrameTask wraps it modulo frames.size() and
            // setItem resets it to 0, both under this lock.
            Bitmap bitmap = (Bitmap) frames.get(frameIndex);
            if(defaultSticker == null){
                defaultSticker = new StickerFrame(context);
            }
            // The default sticker is reinitialised with the current frame on every draw, at the
            // item's stored position.
            defaultSticker.initBitmap(bitmap, width, height, item.getPosition());
            stickers.put(0,defaultSticker);
            // Whenever frames exist, each draw makes the default sticker the selection again,
            // whatever a touch selected earlier.
            selectedSticker = defaultSticker;
        }
        if(stickers != null && stickers.size() > 0){
            for(Integer key : stickers.keySet()){
                StickerFrame sticker = stickers.get(key);
                if(sticker != null){
                    sticker.draw(canvas,locked);
                }
            }
        }
    }

    @Override
    public final void onTouchEvent(MotionEvent event, int[] windowTouchPos){
        // Gestures are ignored while locked, except a press on the sticker, which unlocks it. It
        // starts true, and lifting off with the selection hidden sets it true again.
        if(locked) {
            if(event.getActionMasked() != MotionEvent.ACTION_DOWN || selectedSticker == null
                    || !selectedSticker.frameRect.contains(event.getX(), event.getY())) {
                return;
            }
            locked = false;
        }
        // The unmasked action is read so the switch can apply the mask itself; pointer index bits
        // are discarded.
        int action = event.getAction();
        float touchX = event.getX();
        float touchY = event.getY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = touchX;
                downY = touchY;
                // -1 marks that no delete target was hit in this press.
                int selectedKey = -1;
                boolean hasTouched = false;
                // The loop does not stop at the first hit, so when stickers overlap the last one
                // in insertion order ends up selected.
                for (Integer key : stickers.keySet()) {
                    StickerFrame sticker = stickers.get(key);
                    // A delete-handle hit releases that sticker and skips the last-touch update
                    // below.
                    if(sticker.deleteHitRect.contains(touchX, touchY)){
                        selectedKey = key;
                        sticker.release();
                        touchMode = MODE_DELETE;
                        continue;
                    }
                    else if (sticker.rotateHitRect.contains(touchX, touchY)) {
                        hasTouched = true;
                        if(selectedSticker != null) {
                            selectedSticker.setVisible(false);
                        }
                        selectedSticker = sticker;
                        selectedSticker.setVisible(true);
                        touchMode = MODE_SCALE;
                    } else if (sticker.frameRect.contains(touchX, touchY)) {
                        hasTouched = true;
                        if(selectedSticker != null) {
                            selectedSticker.setVisible(false);
                        }
                        selectedSticker = sticker;
                        selectedSticker.setVisible(true);
                        touchMode = MODE_MOVE;
                    } else {
                        continue;
                    }
                    lastTouchX = touchX;
                    lastTouchY = touchY;
                }
                if (!hasTouched) {
                    // A press on empty space hides and drops the selection, but only when no mode
                    // is left over from an earlier gesture.
                    if (selectedSticker != null && touchMode == MODE_NONE) {
                        selectedSticker.setVisible(false);
                        selectedSticker = null;
                    }
                }
                // Key 0, the default sticker, is never removed here: a press on its delete handle
                // releases it but leaves touchMode at MODE_DELETE until the finger lifts.
                if(selectedKey > 0 && touchMode == MODE_DELETE){
                    Log.e("dev", "handleTouchEvent: bank删除");
                    stickers.remove(selectedKey);
                    touchMode = MODE_NONE;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Lifting off with the selection hidden relocks the view, so the next gesture must
                // first press the sticker.
                if (selectedSticker != null && !selectedSticker.isVisible()) {
                    selectedSticker = null;
                    locked = true;
                }
                moved = false;
                touchMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // downX and downY follow each move event, so any change since the previous event
                // counts as movement.
                if (Math.abs(touchX - downX) > 0f || Math.abs(touchY - downY) > 0f) {
                    moved = true;
                    downX = touchX;
                    downY = touchY;
                }
                if (!moved) {
                    break;
                }
                if (touchMode == MODE_MOVE) {
                    float deltaX = touchX - lastTouchX;
                    float deltaY = touchY - lastTouchY;
                    if(selectedSticker != null){
                        selectedSticker.translate(deltaX, deltaY);
                        RectF rect = selectedSticker.frameRect;
                        // Stores the sticker centre as a fraction of the screen; a frame at left
                        // 100, width 200 on a 1000-pixel-wide screen gives x = (100 + 100) / 1000
                        // = 0.2.
                        item.setPosition(new float[]{((rect.width() / 2f) + rect.left) / selectedSticker.screenWidth, ((rect.height() / 2f) + rect.top) / selectedSticker.screenHeight});
                    }
                } else if (touchMode == MODE_SCALE) {
                    float deltaX = touchX - lastTouchX;
                    float deltaY = touchY - lastTouchY;
                    if(selectedSticker != null){
                        selectedSticker.scaleByTouch(deltaX, deltaY);
                    }
                } else {
                    // In delete or no mode, moves are ignored and the last touch point is left
                    // unchanged.
                    break;
                }
                lastTouchX = touchX;
                lastTouchY = touchY;
                break;
        }
    }

    @Override
    public final void onSurfaceChanged(int w, int h){
        width = w;
        height = h;
        if(item != null && item.getScale() != 0){
            // Both base dimensions come from the width, giving a square; width 1080 at scale 0.5
            // gives 540 by 540. A scale of 0 keeps the previous base size.
            baseSize[0] = w * item.getScale();
            baseSize[1] = w * item.getScale();
        }
        Log.e("dev", "onSurfaceChanged: 宽" + w + " 高：" + h);
    }

    @Override
    public final void onPause(){}

    @Override
    public final synchronized void release(){
        if(scheduledExecutor != null){
            // Stops FrameTask; with item cleared, any run already under way skips its work as
            // well.
            scheduledExecutor.shutdownNow();
        }
        context = null;
        item = null;
    }

    @Override
    public final synchronized void setItem(LiveEffectItem i){
        item = (GifItem)i;
        // Files from outside the app are read from paths: one path is decoded as a GIF, and
        // several paths are decoded as one still image per frame.
        if(!i.isBuiltIn()) {
            String[] paths = item.getFilePaths();
            // A null or empty path array leaves frames holding the previous item's bitmaps.
            if(paths != null) {
                if(paths.length == 1){
                    String srcFile = paths[0];
                    frames.clear();
                    try {
                        GifDrawable gifFromFile = new GifDrawable(srcFile);
                        int frameCount = gifFromFile.getNumberOfFrames();
                        for (int m = 0; m < frameCount; m++) {
                            Bitmap b = gifFromFile.seekToFrameAndGet(m);
                            frames.add(b);
                        }
                        gifFromFile.recycle();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else if(paths.length > 0){
                    item.getClass();
                    frames.clear();
                    for(String srcFile : paths) {
                        Bitmap b = BitmapFactory.decodeFile(srcFile);
                        frames.add(b);
                    }
                }
            }
        }
        else {
            if(item.isAssetGif()){
                String srcFile = item.getAssetPath();
                frames.clear();
                try {
                    // Built-in GIFs are opened through an asset file descriptor, so the asset must
                    // be stored uncompressed.
                    GifDrawable gifFromAsset = new GifDrawable(context.getAssets().openFd(srcFile));
                    int frameCount = gifFromAsset.getNumberOfFrames();
                    for (int m = 0; m < frameCount; m++) {
                        Bitmap b = gifFromAsset.seekToFrameAndGet(m);
                        frames.add(b);
                    }
                    gifFromAsset.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else {
                int[] resources = item.getFrameResIds();
                item.getClass();
                frames.clear();
                for (int resId : resources) {
                    Bitmap b = BitmapFactory.decodeResource(context.getResources(), resId);
                    // Resource frames are stored as mutable ARGB_8888 copies rather than the
                    // decoded bitmaps.
                    Bitmap copy = b.copy(Bitmap.Config.ARGB_8888, true);
                    frames.add(copy);
                }
            }
        }
        frameIndex = 0;
        lastFrameTime = -1;
        // Shutting down any earlier scheduler keeps a single FrameTask running after repeated
        // setItem calls.
        if(scheduledExecutor != null){
            scheduledExecutor.shutdownNow();
        }
        scheduledExecutor = Executors.newScheduledThreadPool(1);
        // The item's frame delay is the polling period; the actual time per frame comes from the
        // per-frame durations in FrameTask.
        scheduledExecutor.scheduleWithFixedDelay(new FrameTask(), 0, item.getFrameDelay(), TimeUnit.MILLISECONDS);
    }

    public final void markFrameReady() {
        frameReady = true;
    }

    // advances to the next frame once the current frame's duration has elapsed
    public final class FrameTask implements Runnable{
        @Override
        public final void run() {
            synchronized (ZenbeMexView.this) {
                markFrameReady();
                // markFrameReady has just run, so only the frame count and the item decide whether
                // to advance.
                if(frameReady && frames.size() > 0 && item != null){
                    SparseArray<Long> delays = item.getFrameDurations();
                    // A frame with a duration is held until more than that many milliseconds have
                    // passed since the first run that saw it; with a 10 ms poll and a 100 ms
                    // duration it advances on the first run after 100 ms. A frame with no entry
                    // advances on every run.
                    if(delays.indexOfKey(frameIndex) >= 0){
                        long interval = delays.get(frameIndex);
                        long now = System.currentTimeMillis();
                        if(lastFrameTime == -1){
                            lastFrameTime = System.currentTimeMillis();
                        }
                        if(now - lastFrameTime <= interval) {
                            return;
                        }
                    }
                    lastFrameTime = -1;
                    int index = frameIndex + 1;
                    // Wraps around: with 5 frames, index 4 goes back to 0.
                    frameIndex = index % frames.size();
                }
            }
        }
    }
}
