package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.welrovan.os14.launcher.notificationbadge.badge.BadgeInfo;

/**
 * An app icon with its label underneath.
 */
public class BubbleTextView extends TextView {
    private Drawable mIcon;
    /** Set on previews, which show no pressed or focused state. */
    public boolean mNoSelectedState;
    /** The notifications counted on the icon; none while null. */
    BadgeInfo mBadgeInfo;
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Shows the app's notification count that the launcher holds for this item. */
    public void applyBadgeState(ItemInfo info, boolean animate) {
        mBadgeInfo = Launcher.getLauncher(getContext()).getBadgeDataProvider().getBadgeInfoForItem(info);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBadgeInfo == null || mBadgeInfo.getNotificationCount() <= 0 || mIcon == null) {
            return;
        }
        // A red disc with the count, on the icon's top right corner.
        float radius = mIcon.getBounds().width() / 6f;
        float cx = (getWidth() + mIcon.getBounds().width()) / 2f - radius / 2;
        float cy = getPaddingTop() + radius / 2;
        mBadgePaint.setColor(getResources().getColor(R.color.badge_bg));
        canvas.drawCircle(cx, cy, radius, mBadgePaint);
        mBadgePaint.setColor(Color.WHITE);
        mBadgePaint.setTextSize(radius * 1.2f);
        mBadgePaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(mBadgeInfo.getNotificationCount()), cx, cy + radius * 0.4f, mBadgePaint);
    }

    public void applyFromApplicationInfo(AppInfo info) {
        mIcon = new BitmapDrawable(getResources(), info.iconBitmap);
        applyCompoundDrawables(mIcon);
        setText(info.title);
        setTag(info);
    }

    private ColorStateList mTextColors;
    private float mIconScale = 1f;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setSingleLine(true);
    }

    /** The label keeps its place but is drawn or not. */
    public void setTextVisibility(boolean visible) {
        if (visible) {
            if (mTextColors != null) {
                setTextColor(mTextColors);
            }
        } else {
            if (mTextColors == null) {
                mTextColors = getTextColors();
            }
            setTextColor(Color.TRANSPARENT);
        }
    }

    /** Draws the icon at this share of the launcher's icon size. */
    public void updateIconScale(float scale) {
        mIconScale = scale;
        if (mIcon != null) {
            applyCompoundDrawables(mIcon);
        }
    }

    public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache) {
        mIcon = new BitmapDrawable(getResources(), info.getIcon(iconCache));
        setContentDescription(info.title);
        setTag(info);
        applyProfile();
    }

    private boolean isInDock() {
        return getTag() instanceof ItemInfo && ((ItemInfo) getTag()).container == ItemInfo.CONTAINER_HOTSEAT;
    }

    /**
     * The icon and label sizes of the launcher's settings (in a folder, the folder's label size); in
     * the dock the label may be hidden.
     */
    public void applyProfile() {
        DeviceProfile profile = LauncherAppState.getInstance(getContext()).getDynamicGrid().getDeviceProfile();
        applyCompoundDrawables(mIcon);
        boolean inFolder = ((ItemInfo) getTag()).container > 0;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, inFolder ? profile.folderIconTextSizePx : profile.iconTextSizePx);
        setText(isInDock() && !profile.showDockLabel ? null : ((ItemInfo) getTag()).title);
    }

    public void applyCompoundDrawables(Drawable icon) {
        mIcon = icon;
        DeviceProfile profile = LauncherAppState.getInstance(getContext()).getDynamicGrid().getDeviceProfile();
        int size = (int) ((isInDock() ? profile.hotseatIconSizePx : profile.iconSizePx) * mIconScale);
        icon.setBounds(0, 0, size, size);
        setCompoundDrawables(null, icon, null, null);
    }

    public Drawable getIcon() {
        return mIcon;
    }
}
