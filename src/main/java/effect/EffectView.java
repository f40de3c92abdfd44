package effect;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.tortadex.LiveEffectItem;

/**
 * A live effect drawn by its host onto the host's surface, frame after frame.
 */
public abstract class EffectView {
    public abstract void setItem(LiveEffectItem item);

    public abstract void onSurfaceChanged(int width, int height);

    public abstract void draw(Canvas canvas);

    /** A touch on the host; windowTouchPos is where it fell in the window. */
    public void onTouchEvent(MotionEvent event, int[] windowTouchPos) {
    }

    public abstract void onPause();

    public abstract void release();
}
