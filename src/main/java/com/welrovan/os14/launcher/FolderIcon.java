package com.welrovan.os14.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.content.Context;
import android.util.AttributeSet;

import com.welrovan.os14.launcher.notificationbadge.badge.FolderBadgeInfo;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A folder on the home screen: its first nine apps drawn small, three by three, on the folder's
 * preview colour, with the folder's title under them. A tap opens the Folder.
 */
public class FolderIcon extends BubbleTextView implements FolderInfo.FolderListener {
    /** The space, in pixels, between the preview's edge and its small icons. */
    public static int mPreviewBackgroundPadding = 6;

    /** The drawn preview, kept until the contents or the style change. */
    public Bitmap mPreviewProvider;
    /** 0 shows the apps; other styles are the cover looks. */
    public int mPreViewStyle;
    private FolderInfo mInfo;
    private Folder mFolder;
    private boolean mPreviewBackground = true;

    /** The folder's badge counts the notifications of all its apps. */
    public void setBadgeInfo(FolderBadgeInfo badgeInfo) {
        mBadgeInfo = badgeInfo;
        invalidate();
    }

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static FolderIcon fromXml(Launcher launcher, FolderInfo info) {
        FolderIcon icon = (FolderIcon) launcher.getLayoutInflater().inflate(R.layout.folder_icon, null);
        icon.mInfo = info;
        icon.setTag(info);
        icon.setText(info.title);
        icon.setContentDescription(info.title);
        icon.setTextColor(SettingData.getFolderIconLabelColor(launcher));
        icon.mFolder = Folder.fromXml(launcher);
        icon.mFolder.bind(info, icon);
        info.addListener(icon);
        icon.updatePreview();
        return icon;
    }

    public FolderInfo getFolderInfo() {
        return mInfo;
    }

    public Folder getFolder() {
        return mFolder;
    }

    /** Puts the app in the folder's next free place and stores it there. */
    public void addItem(ShortcutInfo item) {
        if (mInfo.contents.contains(item)) {
            return;
        }
        int columns = LauncherAppState.getInstance(getContext()).getDynamicGrid().getDeviceProfile().folderNumColumns;
        int rank = 0;
        while (isRankTaken(rank, columns)) {
            rank++;
        }
        LauncherModel.moveItemInDatabase(getContext(), item, mInfo.id, 0, rank % columns, rank / columns);
        mInfo.add(item);
    }

    private boolean isRankTaken(int rank, int columns) {
        for (ShortcutInfo info : mInfo.contents) {
            if (info.cellX == rank % columns && info.cellY == rank / columns) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAdd(ShortcutInfo item) {
        updatePreview();
    }

    @Override
    public void onRemove(ShortcutInfo item, boolean animate) {
        updatePreview();
    }

    public void setTextVisible(boolean visible) {
        setTextVisibility(visible);
    }

    /** Back on the home screen, the preview follows the folder grid and style that the settings store. */
    @Override
    public void applyProfile() {
        updatePreview();
        super.applyProfile();
    }

    /** Shows the folder's preview colour behind the small icons, or none. */
    public void setPreviewBackground(FolderInfo info, boolean clip) {
        mPreviewBackground = !clip;
        updatePreview();
    }

    public void updatePreview() {
        mPreviewProvider = null;
        applyCompoundDrawables(new BitmapDrawable(getResources(), getPreview()));
    }

    public Bitmap getPreview() {
        if (mPreviewProvider != null) {
            return mPreviewProvider;
        }
        IconCache iconCache = LauncherAppState.getInstance(getContext()).getIconCache();
        DeviceProfile profile = LauncherAppState.getInstance(getContext()).getDynamicGrid().getDeviceProfile();
        int size = profile.iconSizePx;
        int columns = profile.folderNumColumns;
        Bitmap preview = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(preview);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (mPreviewBackground && !profile.folderPreviewClip) {
            paint.setColor(SettingData.getFolderPreviewBackgroundColor(getContext()));
            canvas.drawRoundRect(new RectF(0, 0, size, size), size / 5f, size / 5f, paint);
        }
        ArrayList<ShortcutInfo> items = new ArrayList<>(mInfo.contents);
        Collections.sort(items, new Folder.GridComparator(columns));
        if (!mInfo.isMakefolder && !items.isEmpty()) {
            // With its cover on, the folder looks like its first app.
            canvas.drawBitmap(items.get(0).getIcon(iconCache), null, new Rect(0, 0, size, size), paint);
            mPreviewProvider = preview;
            return preview;
        }
        int padding = mPreviewBackgroundPadding;
        int cell = (size - 2 * padding) / columns;
        int gap = Math.max(1, cell / 8);
        for (int i = 0; i < Math.min(items.size(), columns * columns); i++) {
            int left = padding + (i % columns) * cell + gap / 2;
            int top = padding + (i / columns) * cell + gap / 2;
            canvas.drawBitmap(items.get(i).getIcon(iconCache), null,
                    new Rect(left, top, left + cell - gap, top + cell - gap), paint);
        }
        mPreviewProvider = preview;
        return preview;
    }

    /** After the workspace has come to the folder's page, the folder opens. */
    public static void onScreenSnapped(CellLayout cellLayout, FolderIcon folderIcon, FolderInfo folderInfo,
                                       Workspace workspace, int[] cells) {
        workspace.mLauncher.openFolder(folderIcon);
    }
}
