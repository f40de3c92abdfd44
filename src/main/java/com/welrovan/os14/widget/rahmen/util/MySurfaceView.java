/*
 * Shows a bitmap on a SurfaceView that the user can drag with one finger and zoom and rotate with
 * two. Touch events change the scale, rotation and offset fields, and every handled move repaints
 * the surface through redraw, which locks the canvas, calls draw and posts the result.
 * loadWallpaper swaps in a new bitmap and calls resetState; fitToView sets the base zoom from the
 * view size once the surface exists. The pixel memory is freed when the view leaves its window.
 */
package com.welrovan.os14.widget.rahmen.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.welrovan.theme.store.util.WallpaperUtils;

import analytics.EventLogger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private Paint paint;
	private Bitmap bitmap;

	private float scale = 1;
	private float bitmapHeight, bitmapWidth;
	/**
	 * baseScale is the zoom at which the whole bitmap fits the view, so a larger base makes each
	 * pinch step larger.
	 */
	private float baseScale = 1.0f;
	private float rotation = 0;
	/**
	 * Keys are pointer indices taken from the event, not pointer IDs, so the two-finger code
	 * always reads keys 0 and 1.
	 */
	private HashMap<Integer, PointerInfo> pointers = new HashMap<Integer, PointerInfo>();
	private float offsetX, offsetY;

	/** Distance between the two fingers at the last update. */
	private float lastDistance = 0;

	// Zoom limits
	private float maxScale = 2f, minScale = 0.5f;

	public MySurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getHolder().addCallback(this);
		paint = new Paint();
		paint.setAntiAlias(true);
		// A blank 1000x2000 placeholder keeps bitmapWidth and bitmapHeight non-zero before any
		// wallpaper loads.
		bitmap = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);

		resetState();
	}

	public MySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		paint = new Paint();
		paint.setAntiAlias(true);
		bitmap = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);

		resetState();
	}

	/**
	 * Clears pan, zoom and rotation and reads the size of the current bitmap.
	 */
	private void resetState() {
		scale = 1;
		rotation = 0;
		lastDistance = 0;
		offsetX = offsetY = 0;
		bitmapHeight = bitmap.getHeight();
		bitmapWidth = bitmap.getWidth();
		// Before layout the view size is 0, which would make baseScale 0, so fitting waits for
		// surfaceCreated.
		if (getWidth() > 0 && getHeight() > 0) {
			fitToView();
		}
	}

	/**
	 * Decodes the image and calls resetState, but does not repaint; the new picture shows on the
	 * next redraw.
	 */
	public final void loadWallpaper(Uri imageUri) {
		InputStream imageStream = null;
		HttpURLConnection connection = null;
		try {
			Pair<InputStream, HttpURLConnection> response = WallpaperUtils.readWallpaper(getContext(), imageUri);
			imageStream = response.first;
			connection = response.second;
			final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
			// An undecodable image shows a toast and falls back to a new blank placeholder.
			if(selectedImage == null) {
				Toast.makeText(getContext(), "Invalid Photo", Toast.LENGTH_LONG).show();
				bitmap = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);
				resetState();
			} else {
				bitmap = selectedImage;
				resetState();
			}
		} finally {
			// The stream is closed and the connection dropped whether decoding succeeded or threw.
			EventLogger.close(imageStream);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * The canvas is posted back in finally whenever it was obtained, even if drawing threw.
	 */
	private void redraw() {
		final SurfaceHolder holder = getHolder();
		Canvas c = holder.lockCanvas();
		try {
			synchronized (holder) {
				draw(c);
			}
		} catch(Exception exception) {
			exception.printStackTrace();
		}finally {
			if (c != null) {
				holder.unlockCanvasAndPost(c);
			}
		}
	}

	/**
	 * Lowers the zoom floor to 0; fitToView never changes minScale, so this lasts.
	 */
	public final void allowZoomOut() {
		minScale = 0f;
	}

	@Override
	public final void draw(Canvas c) {
		paint.setColor(Color.BLACK);
		c.drawRect(0, 0, getWidth(), getHeight(), paint);

		// dx and dy center the scaled bitmap: with a 1000x2000 view, a 1000x2000 bitmap and scale
		// 1, both are 0.
		final float ih = bitmapHeight * scale;
		final float dx = (bitmapWidth * scale - getWidth()) / 2;
		final float dy = (getHeight() - ih) / 2;
		Matrix m;

		m = new Matrix();
		m.setTranslate(-dx, dy);
		
		Matrix m1;

		m1 = new Matrix();
		m1.setScale(scale, scale);

		// Rotation part
		Matrix m2;

		m2 = new Matrix();
		m2.setRotate(rotation, getWidth() / 2, getHeight() / 2);

		// Translation part
		Matrix m3 = new Matrix();
		m3.setTranslate(offsetX, offsetY);

		Matrix m4;

		m4 = new Matrix();
		// setConcat(a, b) applies b first, so a point is scaled, centered, rotated about the view
		// center and then shifted by the pan offset.
		m4.setConcat(m, m1);

		Matrix m5;

		m5 = new Matrix();
		m5.setConcat(m2, m4);

		Matrix m6;

		m6 = new Matrix();
		m6.setConcat(m3, m5);

		c.drawBitmap(bitmap, m6, paint);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int pureaction = action & MotionEvent.ACTION_MASK;
		if (pureaction == MotionEvent.ACTION_POINTER_DOWN || pureaction == MotionEvent.ACTION_DOWN) {
			// Gives the index of the finger that went down; for ACTION_DOWN it is 0.
			int actionindex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			pointers.put(Integer.valueOf(actionindex), new PointerInfo(event.getX(actionindex), event.getY(actionindex)));
			// With two fingers down, their distance becomes the baseline for the first pinch step.
			if (pointers.size() == 2) {
				// Start tracking the second finger - in this case only the distance between the first and the second is tracked.
				final PointerInfo firstPointerInfo = pointers.get(Integer.valueOf(0));
				final PointerInfo secondPointerInfo = pointers.get(Integer.valueOf(1));
				final float fx = firstPointerInfo.x - secondPointerInfo.x;
				final float fy = firstPointerInfo.y - secondPointerInfo.y;
				lastDistance = (float) Math.sqrt(fx * fx + fy * fy);
			}
		} else if (pureaction == MotionEvent.ACTION_MOVE) {
			for (Integer index : pointers.keySet()) {
				try {
					final PointerInfo pointer = pointers.get(index);
					final float x = event.getX(index);
					final float y = event.getY(index);
					pointer.prevX = pointer.x;
					pointer.prevY = pointer.y;
					pointer.moved = true;
					pointer.x = x;
					pointer.y = y;
				} catch (Exception e) {
					break;
				}
			}
			if (pointers.size() == 2) {
				final PointerInfo firstPointerInfo = pointers.get(Integer.valueOf(0));
				final PointerInfo secondPointerInfo = pointers.get(Integer.valueOf(1));
				if (firstPointerInfo == null || secondPointerInfo == null) {
					return true;
				}
				final float fx = firstPointerInfo.x - secondPointerInfo.x;
				final float fy = firstPointerInfo.y - secondPointerInfo.y;
				/** Check distance between two fingers. */
				final float newDistance = (float) Math.sqrt(fx * fx + fy * fy);

				// With baseScale 0.5 and fingers spreading from 200 to 300 px, scale grows by 100
				// / 1000 = 0.1.
				scale = scale + ((newDistance - lastDistance) / (500 / baseScale));
				// A step that would leave the range [minScale, maxScale] is undone, so scale stays
				// where it was.
				if (scale > maxScale || scale < minScale) {
					scale = scale - ((newDistance - lastDistance) / (500 / baseScale));
				}
				lastDistance = newDistance;
				/** Check rotation - check the angle between two fingers. */
				if (firstPointerInfo.moved || secondPointerInfo.moved) {
					final double angle1 = Math.atan2(firstPointerInfo.prevY - secondPointerInfo.prevY, firstPointerInfo.prevX
							- secondPointerInfo.prevX);
					final double angle2 = Math.atan2(firstPointerInfo.y - secondPointerInfo.y, firstPointerInfo.x - secondPointerInfo.x);

					// The change in the angle of the line between the fingers becomes the rotation
					// step in degrees.
					final double diff = angle2 - angle1;
					float newrotation = rotation + (float) Math.toDegrees(diff);
					final float deltaAngle = Math.abs(newrotation);
					// The new total is kept only when its absolute value exceeds half a degree.
					if (deltaAngle > .5) {
						rotation = newrotation;
					}
				}
			} else if (pointers.size() == 1) {
				final PointerInfo pointerInfo = pointers.get(Integer.valueOf(0));
				if (pointerInfo != null) {
					if (pointerInfo.moved) {
						// Pans by how far the single finger moved since the last event.
						offsetX += (pointerInfo.x - pointerInfo.prevX);
						offsetY += (pointerInfo.y - pointerInfo.prevY);
					}
				}
			} else {
				// With no fingers or more than two, nothing changes and no redraw happens.
				return true;
			}

			redraw();
		} else if (pureaction == MotionEvent.ACTION_UP) {
			// The last finger lifting ends the gesture, so every tracked pointer is dropped.
			pointers.clear();
		} else if (pureaction == MotionEvent.ACTION_POINTER_UP) {
			// Remove the finger information from the HashMap
			int actionindex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			pointers.remove(Integer.valueOf(actionindex));
			// Later pointers shift down by one index, so the keys are renumbered to match.
			HashMap<Integer, PointerInfo> remaining = new HashMap<Integer, PointerInfo>();
			for (java.util.Map.Entry<Integer, PointerInfo> entry : pointers.entrySet()) {
				int key = entry.getKey().intValue();
				remaining.put(Integer.valueOf(key > actionindex ? key - 1 : key), entry.getValue());
			}
			pointers = remaining;
		}
		return true;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		redraw();
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		// Each new surface resets the zoom to the fitted base but keeps the rotation and pan.
		fitToView();
	}

	private void fitToView() {
		// Set the scale value to compensate for the size of the bitmap passed.
		baseScale = Math.min(this.getHeight() / bitmapHeight, this.getWidth() / bitmapWidth);
		maxScale = baseScale * 2;
		scale = baseScale;
	}

	/** The picture stays while the surface is made again, e.g. when the screen goes off and on. */
	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Frees the pixel memory once the view is gone. The field is null after this returns.
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
		}
	}

}
