package renderer;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the GL wallpaper: the whole surface in a colour that drifts slowly round the colour wheel,
 * one frame per call while the GL thread runs.
 */
public class GlRenderer implements GLSurfaceView.Renderer {
    private static final long CYCLE_MS = 20000;
    private final float[] hsv = {0f, 0.6f, 0.8f};
    public int frames;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        int colour = colourAt(SystemClock.uptimeMillis());
        GLES20.glClearColor(((colour >> 16) & 0xff) / 255f, ((colour >> 8) & 0xff) / 255f, (colour & 0xff) / 255f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        frames++;
    }

    /** The colour of the frame drawn at the given time. */
    public int colourAt(long timeMs) {
        hsv[0] = (timeMs % CYCLE_MS) * 360f / CYCLE_MS;
        return android.graphics.Color.HSVToColor(hsv);
    }
}
