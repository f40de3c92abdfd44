/*
 * A horizontal slider view that draws a scaled track bitmap with a knob bitmap on top and lets a
 * finger drag the knob between 0 and maxKnobX. The constructor decodes and scales both bitmaps
 * once, and that fixes the view's measured size and the knob's range. setFraction places the knob
 * from code, while onTouchEvent moves it by touch deltas, reports its position to the listener and
 * forces a redraw.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class SlideButton extends View {

	// 最大的滑块X坐标
	public int maxKnobX;
	// 滑块X坐标
	private int knobX = 0;
	// 手指X坐标
	float lastTouchX = 0f;

	// 背景轨道宽度
	private int trackWidth;

	// 位图
	private Bitmap background, knob;
	// 监听器
	private SlideListener listener;

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.e( "SlideButton", "构造方法--AttributeSet");

		// 背景
		Drawable bgDrawable = getContext().getResources().getDrawable(R.drawable.icon_slidebible_button_bg_new);
		Bitmap originalBgBitmap = ((BitmapDrawable) bgDrawable).getBitmap();
		
		// 密度
		float density = getResources().getDisplayMetrics().density;
		// Sizes are in dp. At density 2.0 the track becomes 240x130 px and the knob 112x128 px, so
		// maxKnobX is 128 and the centred start knobX is 120 - 56 = 64.
		background = scaleBitmap(originalBgBitmap, (int)(density * 120), (int)(density * 65));
		
		Drawable knobDrawable = getContext().getResources().getDrawable(R.drawable.icon_slidebible_button_selector_new);
		Bitmap originalKnobBitmap = ((BitmapDrawable) knobDrawable).getBitmap();
		knob = scaleBitmap(originalKnobBitmap, (int)(density * 56), (int)(density * 64));
		
		// 背景轨道的宽度
		trackWidth = background.getWidth();
		// 滑块宽度
		int knobWidth = knob.getWidth();
		// 右边界
		maxKnobX = trackWidth - knobWidth;
		// 滑块默认居中
		knobX = (trackWidth/2) - (knobWidth/2);
	}
	
	/**
	 * Scales X and Y by separate factors, so the aspect ratio is not kept; createBitmap with the
	 * matrix and filtering on returns the resized copy.
	 */
	public static Bitmap scaleBitmap(Bitmap originalBitmap, int newWidth, int newHeight) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, true);
    }

	// 回调接口
	public interface SlideListener {
		void onSlideProgress(int progress);
	}

	// 设置监听器
	public final void setOnSlideListener(SlideListener listener) {
		this.listener = listener;
	}

	// 设置进度值
	public final void setFraction(float fraction) {
		// The fraction is expected in 0..1 and is not clamped here; with maxKnobX 128, a fraction
		// of 0.5 puts the knob at 64.
		knobX = (int) (maxKnobX * fraction);
		invalidate();  // 按新的进度重绘
	}

	
	// 事件分发
	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	// 测量大小
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.e( "SlideButton", "onMeasure");
		// The parent's measure specs are ignored, so the view always takes the scaled track's
		// pixel size whatever the layout requests.
		setMeasuredDimension(background.getWidth(), background.getHeight());
	}

	// 初始化和位置更新
	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		Log.e( "SlideButton", "onLayout");
	}

	// 绘制画面
	@Override
	protected final void onDraw(Canvas canvas) {
		Log.e( "SlideButton", "onDraw");
		canvas.drawBitmap(background, 0, 0, null);
		canvas.drawBitmap(knob, knobX, 0, null);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				Log.e( "SlideButton", "ACTION_DOWN");
				lastTouchX = event.getX();  // 记录按下时的 X 坐标
				break;
			// The listener receives the clamped knob position in pixels, from 0 to maxKnobX, not a
			// fraction.
			case MotionEvent.ACTION_MOVE:
				Log.e( "SlideButton", "ACTION_MOVE");
				float currentX = event.getX();
				// Example: lastTouchX 10.0 and a move to 13.7 give deltaX 3, so lastTouchX becomes
				// 13.0 and the knob moves 3 px.
				int deltaX = (int) (currentX - lastTouchX);  // 计算滑动的距离
				lastTouchX += deltaX;  // 更新 lastTouchX 为当前 X 坐标
				// Only the whole-pixel part of each step is applied; the fractional remainder stays
				// in lastTouchX and carries into the next move.
				knobX += deltaX;  // 更新滑块的位置

				// 确保滑块的位置在范围内
				if (knobX < 0) {
					knobX = 0;
				} else if (knobX > maxKnobX) {
					knobX = maxKnobX;
				}
				// 移动进度触发
				if (listener != null) {
					((WallpaperSetActivity)listener).onSlideProgress(knobX);
				}
				break;
			case MotionEvent.ACTION_UP:
				Log.e( "SlideButton", "ACTION_UP");
				break;
		}
		// Redraws and returns true for every action, so the view keeps receiving the rest of the
		// gesture after ACTION_DOWN.
		invalidate();  // 重新绘制
		return true;
	}
}
