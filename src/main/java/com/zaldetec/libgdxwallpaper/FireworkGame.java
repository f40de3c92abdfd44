/*
 * Draws rockets and bursts over an optional full-screen picture, all from render on the GL thread.
 * Rockets and sparks share one list: a rocket flies until it stops rising, then gives way to 60
 * sparks that fall and fade. setBackground only records a path under the object's lock;
 * loadBackground, the first step of each frame, builds the texture on the GL thread. create must
 * run before resize, render or dispose.
 */
package com.zaldetec.libgdxwallpaper;

import android.content.Context;
import android.preference.PreferenceManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;

import java.io.File;
import java.util.Random;

/**
 * The firework scene: rockets rise from the bottom and burst into fading sparks over the
 * background picture. The picture is the one stored under "firework_bg_url" until setBackground
 * changes it; it is loaded on the GL thread at the next frame.
 */
public class FireworkGame implements ApplicationListener {
    /**
     * Pixels per second squared, applied to rockets and sparks alike; negative, so y falls.
     */
    private static final float GRAVITY = -180f;

    final Context context;
    /** The game's own files, the background picture among them. */
    final String dataDir;
    private final Random random = new Random();
    private final Array<Spark> sparks = new Array<>();
    private String backgroundPath;
    private boolean backgroundExternal;
    /**
     * Set by setBackground and cleared by loadBackground, under the same lock as the path and its
     * kind.
     */
    private boolean backgroundChanged;
    private Texture background;
    private SpriteBatch batch;
    private ShapeRenderer shapes;
    private float nextLaunch;

    public FireworkGame(Context context, String dataDir) {
        this.context = context;
        this.dataDir = dataDir;
        new File(dataDir).mkdirs();
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString("firework_bg_url", null);
        // A stored path whose file is gone is ignored, so the scene starts without a picture.
        if (stored != null && new File(stored).exists()) {
            setBackground(stored, true);
        }
    }

    public void setInputProcessor(InputProcessor processor) {
        Gdx.input.setInputProcessor(processor);
    }

    /** Shows the picture at path: a file path when external, else one of the app's assets. */
    public synchronized void setBackground(String path, boolean external) {
        backgroundPath = path;
        backgroundExternal = external;
        // The flag makes the next frame rebuild the texture even for an unchanged path, so
        // repeating a path reloads its file.
        backgroundChanged = true;
    }

    public synchronized String getBackgroundPath() {
        return backgroundPath;
    }

    @Override
    public void create() {
        batch = new SpriteBatch();
        shapes = new ShapeRenderer();
    }

    @Override
    public void resize(int width, int height) {
        // Origin at the bottom left with y growing upward, as the launch maths in render expects.
        batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
        shapes.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
    }

    @Override
    public void render() {
        loadBackground();
        // The step is capped at 0.05 s, so after a stall sparks move one 50 ms step at most.
        float delta = Math.min(Gdx.graphics.getDeltaTime(), 0.05f);
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (background != null) {
            batch.begin();
            batch.draw(background, 0, 0, width, height);
            batch.end();
        }

        nextLaunch -= delta;
        // For height 1000 and a drawn factor of 0.75, the speed is sqrt(2·180·1000·0.75) ≈ 520
        // px/s, which reaches zero after about 2.9 s near y = 750.
        if (nextLaunch <= 0) {
            // The launch speed that brings the rocket to a stop at 60-90% of the height.
            sparks.add(new Spark(width * (0.2f + 0.6f * random.nextFloat()), 0, 0,
                    (float) Math.sqrt(-2f * GRAVITY * height * (0.6f + 0.3f * random.nextFloat())), Color.WHITE, true));
            // The next rocket follows 0.6 to 1.6 s later.
            nextLaunch = 0.6f + random.nextFloat();
        }
        Gdx.gl.glEnable(GL20.GL_BLEND);
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        // Walking backwards lets removeIndex drop the current entry without skipping one; sparks
        // that burst appends are first drawn next frame.
        for (int i = sparks.size - 1; i >= 0; i--) {
            Spark spark = sparks.get(i);
            spark.x += spark.vx * delta;
            spark.y += spark.vy * delta;
            spark.vy += GRAVITY * delta;
            if (!spark.rocket) {
                spark.life -= delta;
            }
            // Rockets never age, so they end only here, removed at the top of the climb and
            // replaced by a burst there.
            if (spark.rocket && spark.vy <= 0) {
                sparks.removeIndex(i);
                burst(spark.x, spark.y);
                continue;
            }
            if (spark.life <= 0) {
                sparks.removeIndex(i);
                continue;
            }
            // Sparks start with 2 s of life, so alpha stays 1 for the first second, then fades
            // linearly to zero.
            shapes.setColor(spark.color.r, spark.color.g, spark.color.b, Math.min(1f, spark.life));
            shapes.circle(spark.x, spark.y, spark.rocket ? 6 : 4);
        }
        shapes.end();
    }

    private void burst(float x, float y) {
        // One random hue per burst, shared by all 60 of its sparks.
        Color color = new Color().fromHsv(random.nextFloat() * 360f, 0.8f, 1f);
        for (int i = 0; i < 60; i++) {
            // Angles sit 6 degrees apart in a ring; only speed, 120 to 280 px/s, varies.
            double angle = Math.PI * 2 * i / 60;
            float speed = 120 + random.nextFloat() * 160;
            sparks.add(new Spark(x, y, (float) Math.cos(angle) * speed, (float) Math.sin(angle) * speed, color, false));
        }
    }

    private synchronized void loadBackground() {
        if (!backgroundChanged) {
            return;
        }
        backgroundChanged = false;
        // The old texture is freed first; a null path leaves no background.
        if (background != null) {
            background.dispose();
            background = null;
        }
        if (backgroundPath != null) {
            // Absolute for device files, internal for the app's packaged assets.
            FileHandle file = backgroundExternal ? Gdx.files.absolute(backgroundPath) : Gdx.files.internal(backgroundPath);
            background = new Texture(file);
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        if (background != null) {
            background.dispose();
        }
        // Both exist only after create has run.
        batch.dispose();
        shapes.dispose();
    }

    private static final class Spark {
        float x, y, vx, vy;
        float life = 2f;
        final Color color;
        final boolean rocket;

        Spark(float x, float y, float vx, float vy, Color color, boolean rocket) {
            this.x = x;
            this.y = y;
            this.vx = vx;
            this.vy = vy;
            // Each spark gets its own copy of the colour.
            this.color = new Color(color);
            this.rocket = rocket;
        }
    }
}
