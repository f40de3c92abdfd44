/*
 * Creates the live wallpaper service's engine and runs its lifecycle by hand: create, become
 * visible, draw two frames, hide, destroy. The renderer is called directly, so no GL thread or
 * surface is involved, and its frame counter and colourAt show that drawing has moved on.
 */
package com.tortadex.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GLLiveWallpaperTest {
    @Test
    public void engineAttachesTheRendererWhichDrawsFrames() {
        GLLiveWallpaperService service = Robolectric.setupService(GLLiveWallpaperService.class);
        GLLiveWallpaperService.RendererEngine engine = (GLLiveWallpaperService.RendererEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // Once the renderer runs, the EGL setup can't change any more.
        assertThrows(IllegalStateException.class, engine::configureEglConfig);

        engine.onVisibilityChanged(true);
        // A null GL10 is passed, so the test relies on onDrawFrame running without it.
        engine.renderer.onDrawFrame(null);
        engine.renderer.onDrawFrame(null);
        assertEquals(2, engine.renderer.frames);
        // colourAt must give different values for the arguments 0 and 5000.
        assertNotEquals(engine.renderer.colourAt(0), engine.renderer.colourAt(5000));
        engine.onVisibilityChanged(false);
        engine.onDestroy();
    }
}
