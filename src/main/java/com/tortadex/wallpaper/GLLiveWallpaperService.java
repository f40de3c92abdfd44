/*
 * Each wallpaper instance gets its own RendererEngine and its own GlRenderer. On creation, the
 * engine sets the EGL context version and config and then attaches that renderer, in that order.
 */
package com.tortadex.wallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import renderer.GlRenderer;

/**
 * The GL live wallpaper: an ES 2 engine that runs GlRenderer while it is visible.
 */
public class GLLiveWallpaperService extends GLWallpaperService {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new RendererEngine();
    }

    public class RendererEngine extends GLEngine {
        public final GlRenderer renderer = new GlRenderer();

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            configureEglContextVersion();
            configureEglConfig();
            attachRenderer(renderer);
        }
    }
}
