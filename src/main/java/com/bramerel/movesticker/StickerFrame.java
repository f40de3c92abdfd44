/*
 * Places a bitmap on screen through a Matrix, and keeps a frame, a border and two corner handles
 * aligned with it, each handle with its own touch area. initBitmap must run first, because it
 * creates the matrix and every rectangle that draw, translate and scaleByTouch use. translate
 * shifts all of them together. scaleByTouch turns a drag of the bottom-right handle into a scale
 * and a rotation about the frame centre. draw paints the bitmap and, when visible, draws the
 * border and icons on a canvas rotated by the accumulated angle.
 */
package com.bramerel.movesticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;

import util.CoroutineResults;

import java.util.Objects;

public final class StickerFrame {
    public Rect bitmapBounds;
    /**
     * Border in unrotated coordinates, because draw rotates the canvas around its centre rather
     * than rotating the rectangle.
     */
    RectF borderRect;
    public Bitmap bitmap;
    /**
     * Source rectangle taken from the delete icon's size and used when drawing both icons.
     */
    private Rect iconBounds;
    /**
     * Frame width when initBitmap ran, and scaleByTouch refuses any scale that would leave less
     * than 15% of it.
     */
    private float initialWidth;
    /**
     * Once set, draw paints nothing, and no method clears it.
     */
    private boolean released;
    boolean visible;
    private Paint deletePaint;
    private Paint rotatePaint;
    public Matrix matrix;
    public RectF frameRect;
    public RectF rotateHitRect;
    public RectF deleteRect;
    private Paint borderPaint;
    public RectF deleteHitRect;
    /**
     * Total degrees applied to the matrix so far; both draw and the hit-rect rotation use this sum
     * rather than the last step.
     */
    private float rotation;
    private Paint bitmapPaint;
    public RectF rotateRect;
    public int screenWidth;
    public int screenHeight;
    /**
     * Static, so both icons are decoded once and then shared by every instance.
     */
    private static Bitmap deleteIcon;
    private static Bitmap rotateIcon;

    public StickerFrame(Context context) {
        rotation = 0.0f;
        visible = false;
        deletePaint = new Paint();
        bitmapPaint = new Paint();
        borderPaint = new Paint();
        rotatePaint = new Paint();
        released = false;
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        // The display size is kept because initBitmap reads these fields, not its own arguments,
        // when a relative position is given.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(5.0f);
        deletePaint = new Paint();
        deletePaint.setColor(0xFFFF0000);
        // Alpha 120 of 255 makes the fill roughly half transparent.
        deletePaint.setAlpha(120);

        rotatePaint = new Paint();
        rotatePaint.setColor(0xFF00FF00);
        rotatePaint.setAlpha(120);

        if (deleteIcon == null) {
            deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_del);

        }

        if (rotateIcon == null) {
            // The source icon is turned 90 degrees counter-clockwise and filtered, and only the
            // turned copy is stored.
            Bitmap src = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_rotate);
            Matrix matrix = new Matrix();
            matrix.postRotate(-90f);
            rotateIcon = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        }
    }

    public void release() {
        this.released = true;


    }

    /**
     * Requires initBitmap first, since bitmap and matrix are dereferenced. A true isAnime draws
     * only the bitmap.
     */
    public void draw(Canvas canvas, boolean isAnime) {
        if (released) {
            return;
        }
        Objects.toString(matrix);

        canvas.drawBitmap(bitmap, matrix, bitmapPaint);

        if (isAnime || !visible) {
            return;
        }

        // save and restore keep the rotation limited to the border and icons.
        canvas.save();
        canvas.rotate(rotation, borderRect.centerX(), borderRect.centerY());
        canvas.drawRoundRect(borderRect, 10, 10, borderPaint);

        canvas.drawBitmap(deleteIcon, iconBounds, deleteRect, null);
        canvas.drawBitmap(rotateIcon, iconBounds, rotateRect, null);
        canvas.restore();

    }

    public boolean isVisible() {
        return visible;
    }


    /**
     * Width is set to screenW and height keeps the aspect ratio. Example: a 400x200 bitmap,
     * screenW 1080 and screenH 1920 give h = 200*1080/400 = 540, left = 0 and top = 960-270 = 690.
     * pos holds fractions of the display size, and pos[1] == 0 pins the top edge to 0.
     */
    public void initBitmap(Bitmap bitmap, int screenW, final int screenH, float[] pos) {
        this.bitmap = bitmap;
        Log.e("TAG", "init: bitmap" + this.bitmap);


        int w = screenW;
        int h = bitmap.getHeight() * w / bitmap.getWidth();
        int left = w / 2 - screenW / 2;
        int top = screenH / 2 - h / 2;
        if (pos != null) {
            left = (int) (pos[0] * screenWidth - w / 2);
            if (pos[1] == 0) {
                top = 0;
            } else {
                top = (int) (pos[1] * screenHeight - h / 2);
            }

        }
        // Each piece is built only when null, so a second call swaps the bitmap but keeps the
        // existing geometry while still resetting initialWidth and visible.
        if (bitmapBounds == null) {
            bitmapBounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        if (frameRect == null) {
            frameRect = new RectF(left, top, left + w, top + h);
        }
        if (matrix == null) {
            matrix = new Matrix();

            // Translating first and then scaling about the same corner keeps (0,0) at (left,top).
            // The corner (400,200) moves to (left+400, top+200) and then, at scale 2.7, to
            // (left+1080, top+540).
            matrix.postTranslate(frameRect.left, frameRect.top);
            matrix.postScale((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight(),
                    frameRect.left, frameRect.top);
        }

        initialWidth = frameRect.width();


        this.visible = true;

        if (borderRect == null) {
            borderRect = new RectF(frameRect);
        }
        if (iconBounds == null) {
            iconBounds = new Rect(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight());
        }
        if (deleteRect == null) {
            // Each handle is a 60x60 square centred on a border corner: delete at the top-left,
            // rotate at the bottom-right.
            deleteRect = new RectF(borderRect.left - 30, borderRect.top - 30,
                    borderRect.left + 30, borderRect.top + 30);
        }
        if (rotateRect == null) {
            rotateRect = new RectF(borderRect.right - 30, borderRect.bottom - 30,
                    borderRect.right + 30, borderRect.bottom + 30);
        }
        if (rotateHitRect == null) {
            // The hit rects start as copies, but unlike the drawn handles they are later rotated
            // into screen position for touch testing.
            rotateHitRect = new RectF(rotateRect);
        }
        if (deleteHitRect == null) {
            deleteHitRect = new RectF(deleteRect);
        }

    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * All six pieces move with the matrix so the handles stay on the bitmap.
     */
    public void translate(float distanceX, float distanceY) {
        matrix.postTranslate(distanceX, distanceY);
        frameRect.offset(distanceX, distanceY);
        borderRect.offset(distanceX, distanceY);
        deleteRect.offset(distanceX, distanceY);
        rotateRect.offset(distanceX, distanceY);
        rotateHitRect.offset(distanceX, distanceY);
        deleteHitRect.offset(distanceX, distanceY);

    }

    /**
     * distanceX and distanceY are the drag of the rotate handle. Example: the handle at (100,0)
     * from the centre, dragged by (0,100), gives scale 141.4/100 = 1.414, cos 0.707, so 45
     * degrees, and a positive cross product makes the rotation +45.
     */
    public void scaleByTouch(float distanceX, float distanceY) {
        float xPivot = frameRect.centerX();
        float yPivot = frameRect.centerY();
        float vectorW1 = rotateHitRect.centerX() - xPivot;
        float vectorH1 = rotateHitRect.centerY() - yPivot;
        float vectorW2 = distanceX + rotateHitRect.centerX() - xPivot;
        float vectorH2 = distanceY + rotateHitRect.centerY() - yPivot;
        float size1 = (float) Math.sqrt(vectorH1 * vectorH1 + vectorW1 * vectorW1);
        float size2 = (float) Math.sqrt(vectorH2 * vectorH2 + vectorW2 * vectorW2);
        float scale = size2 / size1;

        float newWidth = frameRect.width() * scale;
        // Returning here leaves both scale and rotation unchanged.
        if (newWidth / initialWidth < 0.15f) {
            return;
        }

        matrix.postScale(scale, scale, frameRect.centerX(), frameRect.centerY());

        // Half of the growth goes to each side, so the frame stays centred on the scale pivot.
        float dw = (frameRect.width() * scale - frameRect.width()) / 2;
        float dh = (frameRect.height() * scale - frameRect.height()) / 2;
        frameRect.left -= dw;
        frameRect.top -= dh;
        frameRect.right += dw;
        frameRect.bottom += dh;

        // The border is padded by 25 on each side. At init it equals the frame, so the padding
        // first appears after the first scale.
        borderRect.set(frameRect);
        borderRect.left -= 25;
        borderRect.right += 25;
        borderRect.top -= 25;
        borderRect.bottom += 25;
        // offsetTo keeps each handle at 60x60 and centres it again on the new corners.
        rotateRect.offsetTo(borderRect.right - 30, borderRect.bottom - 30);
        deleteRect.offsetTo(borderRect.left - 30, borderRect.top - 30);
        // The hit rects return to their unrotated corners here, so they can be rotated below by
        // the full accumulated angle.
        rotateHitRect.offsetTo(borderRect.right - 30, borderRect.bottom - 30);
        deleteHitRect.offsetTo(borderRect.left - 30, borderRect.top - 30);

        double cos = (vectorW1 * vectorW2 + vectorH1 * vectorH2) / (size1 * size2);
        // Float rounding can push cos just outside [-1,1], where acos gives NaN. The scale has
        // already been applied, and the hit rects stay at their unrotated corners.
        if (cos > 1 || cos < -1) return;
        // The sign of the cross product gives the direction of the rotation.
        float angle = (float) (vectorW1 * vectorH2 - vectorW2 * vectorH1 > 0 ? 1 : -1)
                * (float) Math.toDegrees(Math.acos(cos));
        rotation += angle;
        matrix.postRotate(angle, frameRect.centerX(), frameRect.centerY());
        // Each hit rect is rotated about the frame centre by the total rotation, to match where
        // draw places the handle.
        CoroutineResults.rotateRect(rotateHitRect, frameRect.centerX(), frameRect.centerY(),rotation);
        CoroutineResults.rotateRect(deleteHitRect, frameRect.centerX(), frameRect.centerY(),rotation);

        Objects.toString(matrix);
    }

}
