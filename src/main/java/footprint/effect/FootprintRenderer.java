/*
 * Animates footprint trails: spawnItem lays each FootItem's FootStep list along two parallel
 * tracks from a random point, angle and stride, and draw reveals the steps one by one within the
 * item's cycle, fading each out over its duration. When a cycle has elapsed draw calls spawnItem
 * again, giving the trail a new place and color. onSurfaceChanged stores the canvas size that
 * spawn positions are drawn from and restarts every item, and setItem decodes the one or two
 * bitmaps that a step picks from by its flipped flag.
 */
package footprint.effect;

import effect.EffectView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.core.graphics.ColorUtils;

import com.tortadex.FootItem;
import com.tortadex.LiveEffectItem;
import com.tortadex.footprint.FootPrintItem;

import java.util.ArrayList;
import java.util.Random;

/**
 * Draws footprint trails; each item respawns at a random place and color once its cycle elapses.
 * Bitmaps from setItem and a nonzero size from onSurfaceChanged must come before draw.
 */
public final class FootprintRenderer extends EffectView {
  private PointF centerPoint = new PointF();
  private PointF endPoint = new PointF();
  private Bitmap primaryBitmap;
  private Bitmap secondaryBitmap;
  private Context context;
  private FootPrintItem footPrint;
  private int width;
  private int height;
  private Paint paint;
  private Matrix matrix;
  private Random random;
  private ArrayList<FootItem> items;


  public FootprintRenderer(Context context) {
    this.context = context;
    random = new Random();
    paint = new Paint();
    matrix = new Matrix();
    items = new ArrayList<FootItem>();
    FootItem item = new FootItem(15, 10000);
    items.add(item);
    item = new FootItem(10, 6000);
    items.add(item);
  }

  @Override public final void draw(Canvas canvas) {
    paint.setColor(0xff0000ff);
    for (FootItem item : items) {
      // Items with a zero cycle skip timing and only redraw their steps as they stand.
      if (item.cycleDuration != 0) {
        if (item.startTime == 0) {
          item.startTime = System.currentTimeMillis();
        }

        long time = System.currentTimeMillis() - item.startTime;
        // startTime goes back to 0 so the next frame stamps a fresh start, while this frame goes
        // on with time 0 and shows the first step at once.
        if (time > item.cycleDuration) {
          item.startTime = 0;
          spawnItem(item);
          time = 0;
        }

        // Per-step interval: the cycle minus the fade plus one step's share, split evenly; e.g. a
        // 10000 ms cycle, 3000 ms fade and 10 steps give (10000 - (3000 - 1000)) / 10 = 800 ms, so
        // step 3 appears at 2400 ms.
        int animDuration = (item.cycleDuration - (item.fadeDuration - item.cycleDuration / item.steps.size()));
        animDuration /= item.steps.size();

        // An index past the last step means every step has appeared; appeared keeps each step
        // stamped only once per cycle until spawnItem clears it.
        int index = (int) time / animDuration;
        if (index < item.steps.size()) {
          FootStep step = item.steps.get(index);
          if (!step.appeared) {
            step.appeared = true;
            step.startTime = System.currentTimeMillis();
          }
        }
      }

      // SRC_IN keeps each bitmap's alpha shape but paints it in the item's color.
      paint.setColorFilter(new PorterDuffColorFilter(item.color, PorterDuff.Mode.SRC_IN));
      for (FootStep step : item.steps) {
        // A step not yet shown this cycle still holds an older startTime, so its fade clamps to 1
        // and it draws at alpha 0; a shown step goes linearly from 255 to 0 over its duration.
        float interpolatedTime = Math.max(0,
            (float) (System.currentTimeMillis() - step.startTime) / step.duration);
        interpolatedTime = Math.min(1, interpolatedTime);
        int alpha = (int) ((1 - interpolatedTime) * 255);
        paint.setAlpha(alpha);
        Bitmap bitmap = step.flipped ? primaryBitmap : secondaryBitmap;
        // Every footprint is scaled to 80 px wide, e.g. a 160 px bitmap gets 0.5, then rotated
        // about its top-left corner by the walking angle and moved so that corner sits at the step
        // position.
        int size = 40 * 2;
        float scale = (float) size / (float) bitmap.getWidth();
        matrix.setScale(scale, scale);
        matrix.postRotate(step.rotation);
        matrix.postTranslate(step.x, step.y);
        canvas.drawBitmap(bitmap, matrix, paint);
      }
    }
  }

  @Override public final void onSurfaceChanged(int width, int height) {
    this.width = width;
    this.height = height;

    for (FootItem item : items) {
      item.startTime = System.currentTimeMillis();
      spawnItem(item);
    }
  }

  @Override public final void onPause() {

  }

  /**
   * With paint, matrix and items cleared, draw and onSurfaceChanged cannot run after this.
   */
  @Override public final void release() {
    context = null;
    footPrint = null;
    paint = null;
    matrix = null;
    items.clear();
    items = null;
    primaryBitmap = null;
    secondaryBitmap = null;
  }

  @Override public final void setItem(LiveEffectItem effectItem) {
    footPrint = (FootPrintItem) effectItem;

    // One image serves both feet, two give primary and secondary; any other count, or a null path
    // array, keeps the bitmaps loaded before.
    if (footPrint.usesResources()) {
      int[] imageIds = footPrint.getImageResIds();
      if (imageIds.length == 1) {
        primaryBitmap = BitmapFactory.decodeResource(context.getResources(), imageIds[0]);
        secondaryBitmap = primaryBitmap;
      } else if (imageIds.length == 2) {
        primaryBitmap = BitmapFactory.decodeResource(context.getResources(), imageIds[0]);
        secondaryBitmap = BitmapFactory.decodeResource(context.getResources(), imageIds[1]);
      }
    } else {
      String[] filePaths = footPrint.getImagePaths();
      if (filePaths != null) {
        if (filePaths.length == 1) {
          primaryBitmap = BitmapFactory.decodeFile(filePaths[0]);
          secondaryBitmap = primaryBitmap;
        } else if (filePaths.length == 2) {
          primaryBitmap = BitmapFactory.decodeFile(filePaths[0]);
          secondaryBitmap = BitmapFactory.decodeFile(filePaths[1]);
        }
      }
    }
  }

  public void spawnItem(FootItem item) {
    item.color = random.nextInt();
    item.color = ColorUtils.setAlphaComponent(item.color, 255);

    ArrayList<FootStep> steps = item.steps;
    // Random.nextInt needs a positive bound, which is why width and height must be set first.
    int x0 = random.nextInt(width);
    int y0 = random.nextInt(height);
    int distance = 80 + random.nextInt(40);
    int angle = random.nextInt(360);

    // End point lies 80px from the start point in the walking direction.
    int x = 0;
    int y = 0;
    // Every branch reduces to (x0 + 80 cos a, y0 + 80 sin a) with y growing downward; e.g. angle 0
    // gives (x0 + 80, y0) and angle 90 gives (x0, y0 + 80).
    if (angle <= 90) {
      double radianAngle = angle * Math.PI / 180;
      x = (int) (x0 + 80 * Math.cos(radianAngle));
      y = (int) (y0 + 80 * Math.sin(radianAngle));
    } else if (angle <= 180) {
      double radianAngle = (180 - angle) * Math.PI / 180;
      x = (int) (x0 - 80 * Math.cos(radianAngle));
      y = (int) (y0 + 80 * Math.sin(radianAngle));
    } else if (angle <= 270) {
      double radianAngle = (270 - angle) * Math.PI / 180;
      x = (int) (x0 - 80 * Math.sin(radianAngle));
      y = (int) (y0 - 80 * Math.cos(radianAngle));
    } else if (angle <= 360) {
      double radianAngle = (360 - angle) * Math.PI / 180;
      x = (int) (x0 + 80 * Math.cos(radianAngle));
      y = (int) (y0 - 80 * Math.sin(radianAngle));
    }
    centerPoint.set(x0, y0);
    endPoint.set(x, y);

    // Each following step is placed one more random stride further along.
    int stepOffset = distance;
    // Step count and flipped flags stay as the item set them; only placement, timing and fade are
    // reset.
    for (FootStep step : steps) {
      step.appeared = false;
      step.duration = item.fadeDuration;
      step.rotation = angle;

      // Flipped steps start from the spawn point and the rest from the end point, giving two
      // tracks 80 px apart.
      int initX = step.flipped ? x0 : x;
      int initY = step.flipped ? y0 : y;

      // Every branch reduces to stepOffset times (sin a, -cos a), perpendicular to the line
      // between the tracks; e.g. angle 0 moves each step stepOffset pixels straight up.
      if (angle <= 90) {
        double radianAngle = angle * Math.PI / 180;
        step.x = (float) (initX + stepOffset * Math.sin(radianAngle));
        step.y = (float) (initY - stepOffset * Math.cos(radianAngle));
      } else if (angle <= 180) {
        double radianAngle = (180 - angle) * Math.PI / 180;
        step.x = (float) (initX + stepOffset * Math.sin(radianAngle));
        step.y = (float) (initY + stepOffset * Math.cos(radianAngle));
      } else if (angle <= 270) {
        double radianAngle = (270 - angle) * Math.PI / 180;
        step.x = (float) (initX - stepOffset * Math.cos(radianAngle));
        step.y = (float) (initY + stepOffset * Math.sin(radianAngle));
      } else if (angle <= 360) {
        double radianAngle = (360 - angle) * Math.PI / 180;
        step.x = (float) (initX - stepOffset * Math.sin(radianAngle));
        step.y = (float) (initY - stepOffset * Math.cos(radianAngle));
      }

      stepOffset += distance;
    }
  }

  public static final class FootStep {
    public float x;
    public float y;
    public float rotation;
    public boolean appeared = false;
    public long startTime;
    public int duration;
    public boolean flipped;
  }
}
