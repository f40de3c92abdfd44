/*
 * Runs OpenGL ES drawing inside a live wallpaper engine by pointing a GLSurfaceView at the
 * engine's own surface holder instead of a window. The engine's onCreate builds the view, so it
 * must run before any configure or attach call. Both configure calls must come before
 * attachRenderer, and they throw afterwards. Once a renderer is attached, visibility changes pause
 * and resume the GL thread, and surface destruction is forwarded to the view.
 */
package com.tortadex.wallpaper;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import renderer.GlRenderer;

public class GLWallpaperService extends WallpaperService {

    public class GLEngine extends WallpaperService.Engine {

        /**
         * Created in onCreate and used by every later callback, so it is null before that.
         */
        private WallpaperGLSurfaceView glView;
        /**
         * Set only by attachRenderer; it blocks later EGL configuration and enables the pause and
         * resume handling on visibility changes.
         */
        private boolean rendererAttached = false;

        final class WallpaperGLSurfaceView extends GLSurfaceView {
            WallpaperGLSurfaceView(GLWallpaperService context) {
                super(context);
            }

            @Override
            public final SurfaceHolder getHolder() {
                // Makes GLSurfaceView draw into the wallpaper engine's surface rather than its
                // own.
                return GLEngine.this.getSurfaceHolder();
            }

            public final void detachFromWindow() {
                // Exposes the protected detach hook so onDestroy can stop the GL thread.
                onDetachedFromWindow();
            }
        }

        public final void configureEglConfig() {
            if (this.rendererAttached) {
                throw new IllegalStateException("setRenderer has already been called for this instance.");
            }
            // Asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and no
            // stencil buffer.
            this.glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        }

        public final void configureEglContextVersion() {
            if (this.rendererAttached) {
                throw new IllegalStateException("setRenderer has already been called for this instance.");
            }
            // Requests an OpenGL ES 2.0 context.
            this.glView.setEGLContextClientVersion(2);
        }

        public final void attachRenderer(GlRenderer renderer) {
            this.glView.setRenderer(renderer);
            // The flag is set only after setRenderer returns, so a failed call leaves
            // configuration still allowed.
            this.rendererAttached = true;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            this.glView = new WallpaperGLSurfaceView(GLWallpaperService.this);
            // Keeps the EGL context across onPause so textures and programs need not be rebuilt
            // when the wallpaper becomes visible again.
            this.glView.setPreserveEGLContextOnPause(true);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Detaching is how GLSurfaceView shuts down its render thread here.
            this.glView.detachFromWindow();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // The view's GL thread exists only after setRenderer, so pausing or resuming earlier
            // is skipped.
            if (this.rendererAttached) {
                if (visible) {
                    this.glView.onResume();
                } else {
                    this.glView.onPause();
                }
            }
            super.onVisibilityChanged(visible);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            super.onSurfaceCreated(surfaceHolder);
        }

        @Override
        public final void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            super.onSurfaceChanged(surfaceHolder, format, width, height);
        }

        @Override
        public final void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            // The view is told first so its GL thread stops using the surface before the engine
            // releases it.
            this.glView.surfaceDestroyed(surfaceHolder);
            super.onSurfaceDestroyed(surfaceHolder);
        }
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
