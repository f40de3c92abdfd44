/*
 * Draws a launcher status bar row: icons for signal, Wi-Fi, airplane mode, location, headset,
 * Bluetooth, ringer mode and battery, plus a strip of notification icons. Views are found in
 * onFinishInflate. Then onAttachedToWindow registers broadcast receivers and a battery listener
 * and paints the current state through updateStatusColorMode, and onDetachedFromWindow undoes
 * those registrations. Each receiver updates its own icon and uses mDarkMode to pick the image.
 * Notification broadcasts keep a package list in step with 3001 messages posted to the launcher's
 * handler. Touches are consumed here, where they drag overlay panels held in OverlayService.m down
 * from the top or open search.
 */
package com.welrovan.os14.launcher.notificationbadge;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.search.SearchActivity;
import com.welrovan.os14.launcher.DigitalClock;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.BatteryObserved;
import com.welrovan.os14.notificationtoolbar.OverlayService;

import java.util.ArrayList;

/**
 * Implements BatteryObserver so that onBatteryChange receives level and status from the shared
 * BatteryObserved instance while the view is attached. It requires a Launcher as its context,
 * because onFinishInflate casts the context to Launcher.
 */
public class StatusBarView extends LinearLayout implements BatteryObserved.BatteryObserver {
    ImageView mSignalIv;
    ImageView mAirPlaneIv;
    ImageView mLocation;
    DigitalClock mTime;
    ImageView mHeadPhoneIv;
    ImageView mBlueTooth;
    ImageView mWifiImageView;
    View mMobileData;
    TextView mBatteryTv;
    ImageView mBatteryIv;
    ImageView mSoundImageView;
    LinearLayout mNotificationLayout;
    private NotificationAccessibilityBroadcastReceiver notificationAccessibilityBroadcastReceiver = null;
    /**
     * Package names of the notification icons now shown, newest at index 0; indexes into this list
     * are sent as message arguments, so adds and removes must keep the same order as the icon
     * views.
     */
    private ArrayList notificationAccessibilityPkgList = null;
    /**
     * Last level from onBatteryChange; stays 100 until the first callback arrives.
     */
    int levelBattery = 100;
    /**
     * True only for BATTERY_STATUS_CHARGING; a full or discharging status counts as not charging.
     */
    private boolean isBoonBattery = false;
    Launcher mLauncher;
    boolean mDarkMode;
    /**
     * Set by wifiObserver and read in the same call to decide the mobile-data view.
     */
    private boolean mWifiConnect = false;
    /**
     * Raw screen coordinates of the ACTION_DOWN, used to measure the drag on move and on up.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Zone flags set on ACTION_DOWN; when both are false, the touch began in the right two fifths.
     */
    private boolean isLeft;
    private boolean mMidSwipe;
    /**
     * Largest raw y seen since the last down, so the lowest point the finger reached; reset to 0
     * on down and on up.
     */
    private float maxY;
    /**
     * Registered for CONNECTIVITY_ACTION; on each change it queries the Wi-Fi network state
     * directly instead of reading the intent extras.
     */
    private BroadcastReceiver wifiObserver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if (intent.getAction() == null) return;
            // Any exception here, such as getNetworkInfo returning null, is swallowed and leaves
            // the icon and mWifiConnect as they were.
            try {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (mWiFiNetworkInfo.isConnected()) {
                    mWifiImageView.setVisibility(View.VISIBLE);
                    if (mDarkMode) {
                        mWifiImageView.setImageResource(2131231740);
                    } else {
                        mWifiImageView.setImageResource(2131231741);
                    }
                    mWifiConnect = true;
                } else {
                    mWifiImageView.setVisibility(View.GONE);
                    mWifiConnect = false;
                }
            } catch (Exception ignored) {
            }
            String opName = "";
            if (!TextUtils.isEmpty(opName)  &&  !mWifiConnect) {
                mMobileData.setVisibility(View.VISIBLE);
                if (mMobileData instanceof TextView) {
                    ((TextView)mMobileData).setText("");
                }
            } else {
                mMobileData.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Shows the silent or vibrate image and hides the icon for normal ringing. The mode is read
     * from AudioManager, not from the intent, and any other mode value leaves the icon unchanged.
     */
    private BroadcastReceiver sroundStatue = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (mSoundImageView == null) return;
            AudioManager mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            int ringerMode = mAudioManager.getRingerMode();
            switch (ringerMode) {
                case AudioManager.RINGER_MODE_SILENT:
                    mSoundImageView.setImageResource(2131232850);
                    mSoundImageView.setVisibility(VISIBLE);
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    mSoundImageView.setImageResource(2131232809);
                    mSoundImageView.setVisibility(VISIBLE);
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    mSoundImageView.setVisibility(GONE);
                    break;
            }

        }
    };
    int headphoneState = 0; // 1 while a headset is plugged in

    /**
     * Keeps the plug state in headphoneState so that updateStatusColorMode can redraw the icon
     * later with the image for the current mode.
     */
    private BroadcastReceiver mHeadSetReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            try {
                if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {

                    // A missing extra yields -1, which hides the icon just as an unplug (0) does.
                    headphoneState = intent.getIntExtra("state", -1);
                    // The view update is posted, so it runs on the view's UI thread after the
                    // current message.
                    post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                if (mHeadPhoneIv != null) {
                                    if (headphoneState != 1) {
                                        mHeadPhoneIv.setVisibility(GONE);
                                    } else {
                                        mHeadPhoneIv.setVisibility(VISIBLE);
                                        if (mDarkMode) {
                                            mHeadPhoneIv.setImageResource(2131231501);
                                        } else {
                                            mHeadPhoneIv.setImageResource(2131231500);
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            } catch (Exception ignored) {
            }
        }
    };
    /**
     * Reacts only to ACTION_STATE_CHANGED. It ignores the intent's state extra and reads the
     * adapter's isEnabled when the posted runnable runs, and a device with no adapter hides the
     * icon.
     */
    private BroadcastReceiver mBlueToothReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), BluetoothAdapter.ACTION_STATE_CHANGED)) {
                post(new Runnable() {
                    @Override
                    public final void run() {
                        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                        boolean mBluetoothEnabled = (getContext()) != null && adapter != null && adapter.isEnabled();
                        if (mBlueTooth != null) {
                            if (mBluetoothEnabled) {
                                mBlueTooth.setImageResource(mDarkMode ? 2131231425 : 2131231423);
                                mBlueTooth.setVisibility(View.VISIBLE);
                            } else {
                                mBlueTooth.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }
    };


    public StatusBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Handles every touch itself and never calls super, so child views in the bar receive no touch
     * events. A down picks a zone from the raw x, a move slides one overlay panel with the finger,
     * and an up either starts search or lets the panels settle open or closed.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            float downX = ev.getX();
            // Zones compare the raw screen x with this view's width; for example, a width of 1080
            // gives the bounds 432 and 648.
            float x = ev.getRawX();
            if (x <= getWidth() / 5f * 2.0f) { // left two fifths
                isLeft = true;
                mMidSwipe = false;
            } else if (ev.getRawX() <= getWidth() / 5f * 3.0f) { // middle fifth
                mMidSwipe = true;
                isLeft = false;
            } else { // right two fifths
                mMidSwipe = false;
                isLeft = false;
            }
            maxY = 0;
            mDownY = ev.getRawY();
            mDownX = ev.getRawX();
        } else if (action == MotionEvent.ACTION_MOVE) {
            float rawY = ev.getRawY();
            // Positive when the finger has moved down from where it touched.
            float offsetY = rawY - mDownY;

            if (maxY < rawY) {
                maxY = rawY;
            }

            // Nothing moves unless OverlayService.m exists, and the middle zone never moves a
            // panel.
            if (Utilities.ATLEAST_KITKAT && OverlayService.m != null) {
                if (isLeft) {
                    if (!(OverlayService.m.b == null)) {
                        if (OverlayService.m.b.getVisibility() != View.VISIBLE) {
                            OverlayService.m.b.setVisibility(View.VISIBLE);
                        }
                        // The panel starts translated up by its full height and follows the
                        // finger: a height of 800 and a 300 px drag give -500, and an 800 px drag
                        // brings it fully into view.
                        OverlayService.m.b.setTranslationY(-OverlayService.m.b.getHeight() + offsetY);
                    }
                } else {
                    if (!mMidSwipe) {
                        // The right-zone panel is also gated on the launcher's control-center
                        // setting.
                        if (!(OverlayService.m.c == null) && SettingData.getLauncherControlCenterEnable(getContext())) {
                            if (OverlayService.m.c.getVisibility() != View.VISIBLE) {
                                OverlayService.m.c.setVisibility(View.VISIBLE);
                            }
                            OverlayService.m.c.setTranslationY(-OverlayService.m.c.getHeight() + offsetY);
                        }
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_UP) {
            float offsetY = ev.getRawY() - mDownY;
            float offsetX = ev.getRawX() - mDownX;
            // Search opens only for a middle-zone drag longer than twice the bar height, with
            // sideways drift under one bar height; with a 60 px bar that means more than 120 px
            // down and less than 60 px across.
            if (offsetY > getHeight() * 2 && mMidSwipe && Math.abs(offsetX) < getHeight()) {
                SearchActivity.launchSearch(getContext(),false,false);
                mMidSwipe = false;
            }

            if (Utilities.ATLEAST_KITKAT && OverlayService.m != null) {
                // Each visible panel settles by the same rule. It animates open when it ended less
                // than three quarters hidden and maxY minus the up event's y is under an eighth of
                // its height, otherwise it animates closed. For a height of 800, a translation of
                // -500 passes the -600 bound, and the second test needs a difference under 100.
                if (!(OverlayService.m.c == null) && OverlayService.m.c.getVisibility() == View.VISIBLE) {
                    if (OverlayService.m.c.getTranslationY() > -OverlayService.m.c.getHeight() / 4f * 3f && maxY - ev.getY() < OverlayService.m.c.getHeight() / 8f) {
                        OverlayService.m.c.animateVisibility(true);
                    } else {
                        OverlayService.m.c.animateVisibility(false);
                    }
                }
                if (!(OverlayService.m.b == null) && OverlayService.m.b.getVisibility() == View.VISIBLE) {
                    if (OverlayService.m.b.getTranslationY() > -OverlayService.m.b.getHeight() / 4f * 3f && maxY - ev.getY() < OverlayService.m.b.getHeight() / 8f) {
                        OverlayService.m.b.animateVisibility(true);
                    } else {
                        OverlayService.m.b.animateVisibility(false);
                    }
                }
            }
            // Cleared so that the next gesture starts from a fresh maximum.
            maxY = 0;
        }
        return true;
    }

    /**
     * Each setup step has its own try, so a failure in one, such as a receiver registration, does
     * not stop the next. mLauncher must already have been set by onFinishInflate.
     */
    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            notificationBar();
        } catch (Exception ignored) {
        }
        try {
            // Pairs with removeListener in onDetachedFromWindow.
            BatteryObserved.getBatteryObserved(mLauncher).addListener(this);
            BatteryObserved.getBatteryObserved(mLauncher).registerReceiver();
        } catch (Exception ignored) {
        }

        // On API 28 and up, the signal icon is pushed clear of a top display cutout: a cutout
        // touching the left edge sets a left margin, and one starting further in sets a right
        // margin.
        if ((Utilities.ATLEAST_P)) {
            try {
                DisplayCutout cutout = mLauncher.getWindow().getDecorView()
                        .getRootWindowInsets().getDisplayCutout();
                if (cutout != null) {
                    Rect safeCutOut = cutout.getBoundingRectTop();
                    if (safeCutOut.left == 0 && safeCutOut.right > 0) {
                        // The margin is the cutout width plus 8 divided by the density scale
                        // densityDpi/160; at 320 dpi with a 100 px cutout, that gives 100 + 4 =
                        // 104.
                        int leftmsg = (int) (safeCutOut.width() + 8 / (mLauncher.getResources().getDisplayMetrics().densityDpi / 160f));
                        ((MarginLayoutParams) mSignalIv.getLayoutParams()).leftMargin = leftmsg;
                    }
                    if (safeCutOut.left > 0 && safeCutOut.right > 0 ) {
                        int rightmsg = (int) (safeCutOut.width() + 8 / (mLauncher.getResources().getDisplayMetrics().densityDpi / 160f));
                        ((MarginLayoutParams) mSignalIv.getLayoutParams()).rightMargin = rightmsg;
                    }
                }
            } catch (Exception | Error ignored) {
            }
        }
    }

    /**
     * Only records the values and redraws through showBattery.
     */
    @Override
    public final void onBatteryChange(int level, int status) {
        levelBattery = level;
        isBoonBattery = (status == BatteryManager.BATTERY_STATUS_CHARGING);

        showBattery();
    }

    /**
     * Reverses onAttachedToWindow; on the BatteryObserved side, only this view's listener is
     * removed.
     */
    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            unregisterStatusBar();
        } catch (Exception ignored) {
        }
        try {
            BatteryObserved.getBatteryObserved(mLauncher).removeListener(this);
        } catch (Exception ignored) {
        }

    }

    /**
     * Picks the battery image from levelBattery, isBoonBattery and mDarkMode, then writes the
     * percentage text. A layout with a notification strip uses an eight-step scale, and one
     * without it uses a five-step scale.
     */
    private void showBattery() {
        int resId = 0;
        int batteryLevel = levelBattery;
        if(mNotificationLayout != null){
            // For example, 50 falls in 43 to 57 and 20 falls in 15 to 28. A negative level matches
            // no branch, so resId stays 0 and the image is left as it was.
            if(batteryLevel == 0){
                resId = 2131231679;
            }else if(batteryLevel > 0 && batteryLevel <= 15){
                resId = 2131231681;
            }else if(batteryLevel > 15 && batteryLevel <= 28){
                resId = 2131231682;
            }else if(batteryLevel > 28 && batteryLevel <= 43){
                resId = 2131231683;
            }else if(batteryLevel > 43 && batteryLevel <= 57){
                resId = 2131231684;
            }else if(batteryLevel > 57 && batteryLevel <= 71){
                resId = 2131231685;
            }else if(batteryLevel > 71 && batteryLevel <= 85){
                resId = 2131231686;
            }else if(batteryLevel > 85){
                resId = 2131231680;
            }

            if(resId != 0){
                // the charging variant of each level icon sits 8 ids further on
                if(isBoonBattery){
                    resId += 8;
                }
                mBatteryIv.setImageResource(resId);
            }
        }else{
            // Without the strip, a charging battery shows one image whatever the level or mode.
            if (isBoonBattery) {
                resId = 2131231410;

            } else {
                if (mDarkMode) {
                    // The dark and light sets share the inclusive bounds 20, 40, 60 and 80: 40
                    // takes the second image and 41 the third.
                    if (batteryLevel <= 20) {
                        resId = 2131231413;
                    } else if (batteryLevel <= 40) {
                        resId = 2131231415;
                    } else if (batteryLevel <= 60) {
                        resId = 2131231417;
                    } else if (batteryLevel <= 80) {
                        resId = 2131231419;
                    } else {
                        resId = 2131231411;
                    }
                } else {
                    if (batteryLevel <= 20) {
                        resId = 2131231412;
                    } else if (batteryLevel <= 40) {
                        resId = 2131231414;
                    } else if (batteryLevel <= 60) {
                        resId = 2131231416;
                    } else if (batteryLevel <= 80) {
                        resId = 2131231418;
                    } else {
                        resId = 2131231409;
                    }
                }
            }
            mBatteryIv.setImageResource(resId);
        }

        if (mBatteryTv != null) {
            // Written whether or not the image changed, so the percentage always follows
            // levelBattery.
            mBatteryTv.setText(batteryLevel + "%");
        }
    }

    /**
     * Runs once after inflation and before attach. Because the context is cast to Launcher, the
     * view can only be inflated inside a Launcher. Any id missing from the layout leaves its field
     * null, and many of the other methods check for null before use.
     */
    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        mLauncher = (Launcher) getContext();
        mSignalIv = findViewById(R.id.status_bar_signal);
        mAirPlaneIv = findViewById(R.id.status_bar_airplane);
        mLocation = findViewById(R.id.status_bar_location);
        mTime = (DigitalClock) findViewById(R.id.time);
        mHeadPhoneIv = findViewById(R.id.status_bar_headphone);
        mBlueTooth = findViewById(R.id.status_bar_blue);
        mWifiImageView = findViewById(R.id.status_bar_wifi);
        mMobileData = findViewById(R.id.status_bar_no_signal);
        mBatteryTv = findViewById(R.id.battery_tv);
        mBatteryIv = findViewById(R.id.battery_iv);
        mSoundImageView = findViewById(R.id.status_bar_sound);
        mNotificationLayout = findViewById(R.id.notification_layout);

        // Initial mode only; updateStatusColorMode overwrites it later.
        mDarkMode = SettingData.getNightModeEnable(mLauncher);
    }

    /**
     * Registers the status receivers for the views that exist. When the launcher shows
     * notifications, it also registers the notification receiver, and it finally paints every icon
     * once with the current mode through updateStatusColorMode.
     */
    private void notificationBar() {
        // The Wi-Fi receiver is registered unconditionally and the others only when their icon
        // view exists, which unregisterStatusBar mirrors.
        getContext().registerReceiver(wifiObserver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (mSoundImageView != null) {
            getContext().registerReceiver(sroundStatue, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
        }
        if (mHeadPhoneIv != null) {
            try {
                getContext().registerReceiver(mHeadSetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
            } catch (Exception ignored) {
            }
        }
        if (mBlueTooth != null) {
            try {
                getContext().registerReceiver(mBlueToothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            } catch (Exception ignored) {
            }
        }
        if (mLauncher.isShowNotification && Utilities.ATLEAST_KITKAT) {
            // The package list is created once and kept across attaches, so it stays in step with
            // the icon views already shown.
            if (notificationAccessibilityPkgList == null) {
                notificationAccessibilityPkgList = new ArrayList();
            }
            // Checked against null so that a second attach without a detach does not register a
            // second receiver; unregisterStatusBar resets it to null.
            if (notificationAccessibilityBroadcastReceiver == null) {
                Context context = getContext();
                Handler mHandler = new Handler();
                notificationAccessibilityBroadcastReceiver = new NotificationAccessibilityBroadcastReceiver();
                // The action is scoped by this app's package name and must match the string
                // rebuilt in onReceive.
                String action = getContext().getPackageName() + ".accessibility.CHANGE_NOTIFICATION";
                IntentFilter intentFilter = new IntentFilter(action);
                getContext().registerReceiver(notificationAccessibilityBroadcastReceiver, intentFilter);
            }
        }
        updateStatusColorMode(mDarkMode);
    }

    /**
     * Turns notification broadcasts into 3001 messages for the launcher's handler. A clear sends
     * the removed package's index in arg1, and an add sends the icon bitmap in obj with arg1 set
     * to -1.
     */
    private final class NotificationAccessibilityBroadcastReceiver extends BroadcastReceiver {
        public NotificationAccessibilityBroadcastReceiver() {

        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String accessibilityNotificationAction = context.getPackageName() + ".accessibility.CHANGE_NOTIFICATION";
            if (intent == null || !accessibilityNotificationAction.equals(intent.getAction())) {
                return;
            }
            boolean iconClear = intent.getBooleanExtra("extra_notification_icon_clean", false);
            final String pkgName = intent.getStringExtra("extra_notification_package");
            // Broadcasts without a package, or from the system package "android", are ignored.
            if (pkgName == null || pkgName.equals("android")) {
                return;
            }
            final int iconResource = intent.getIntExtra("extra_notification_icon_id", -1);
            if (iconClear) {
                // Finds the first index of the package, or -1 when it is absent, in which case
                // nothing is sent. With the list [b, a], clearing a gives index 1.
                int i = -1;
                int size = notificationAccessibilityPkgList.size();
                if (size != 0) {
                    for (int j = 0; j <= size - 1; j++) {
                        String storePkgName = (String) notificationAccessibilityPkgList.get(j);
                        if (storePkgName != null && storePkgName.equals(pkgName)) {
                            i = j;
                            break;
                        }
                    }
                }
                if (i != -1) {
                    notificationAccessibilityPkgList.remove(i);
                    Message msg = mLauncher.mHandler.obtainMessage(3001);
                    msg.arg1 = i;
                    // Each add or remove is sent as its own 3001 message, so none is lost if
                    // several arrive before the handler runs.
                    mLauncher.mHandler.sendMessage(msg);
                }
            } else {
                // A package already listed is ignored, so each package appears at most once.
                int size = notificationAccessibilityPkgList.size();
                if (size != 0) {
                    for (int index = 0; index <= size - 1; index++) {
                        String storedPkg = (String) notificationAccessibilityPkgList.get(index);
                        if (storedPkg != null && storedPkg.equals(pkgName)) {
                            return;
                        }
                    }
                }
                Bitmap pkgIcon = null;
                Message msg = mLauncher.mHandler.obtainMessage(3001);
                // The package is recorded and a message is sent only when the icon id is present
                // and a bitmap that is not recycled comes back. A drawable that is not a
                // BitmapDrawable throws here and is swallowed.
                if (iconResource != -1) {
                    try {
                        BitmapDrawable bmpDrawable = (BitmapDrawable) LauncherAppState.getInstance(context).getIconCache().getFullResIcon(iconResource, pkgName);
                        pkgIcon = bmpDrawable.getBitmap();
                        if (pkgIcon != null && !pkgIcon.isRecycled()) {
                            msg.obj = pkgIcon;
                            msg.arg1 = -1;
                            // Inserted at index 0, the same position addNotificationCloneBitmap
                            // uses for new views.
                            notificationAccessibilityPkgList.add(0, pkgName);
                            mLauncher.mHandler.sendMessage(msg);
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Removes the child at the given position; a position at or past the child count is ignored.
     */
    public final void removeNotificationCloneBitmap(int position) {
        if (mNotificationLayout == null) {
            return;
        }
        if(mNotificationLayout != null && mNotificationLayout.getChildCount() > position)
            mNotificationLayout.removeViewAt(position);
    }

    /**
     * Inflates one icon view holding the bitmap and inserts it first, so the newest notification
     * comes first and the existing views shift up by one index.
     */
    public final void addNotificationCloneBitmap(Bitmap notificationBitmap) {
        if (mNotificationLayout == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View notificationView = inflater.inflate(2131493453, null);
        ImageView imageView = (ImageView) notificationView.findViewById(R.id.icon);
        imageView.setImageBitmap(notificationBitmap);
        mNotificationLayout.addView(notificationView,0);
        mNotificationLayout.requestLayout();;
    }

    /**
     * Each unregister is wrapped in a try because unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, for example the ringer
     * receiver when the sound view was missing at attach.
     */
    public final void unregisterStatusBar() {
        if (wifiObserver != null) {
            try {
                getContext().unregisterReceiver(wifiObserver);
            } catch (Exception ignored) {
            }
        }
        if (sroundStatue != null) {
            try {
                getContext().unregisterReceiver(sroundStatue);
            } catch (Exception ignored) {
            }
        }
        if (mHeadPhoneIv != null) {
            try {
                getContext().unregisterReceiver(mHeadSetReceiver);
            } catch (Exception ignored) {
            }
        }
        if (mBlueTooth != null) {
            try {
                getContext().unregisterReceiver(mBlueToothReceiver);
            } catch (Exception ignored) {
            }
        }

        // The receiver is set to null after unregistering, so the next attach creates and
        // registers a fresh one.
        if (mLauncher.isShowNotification) {
            if (notificationAccessibilityBroadcastReceiver != null) {
                getContext().unregisterReceiver(notificationAccessibilityBroadcastReceiver);
                notificationAccessibilityBroadcastReceiver = null;
            }
        }

    }

    /**
     * Stores the mode first, because the posted runnables read mDarkMode when they run. The text
     * colors and the battery image are posted together and the signal image is set at once.
     * Separate runnables then re-read the Bluetooth, airplane mode, headset and location state and
     * refresh the Wi-Fi image.
     */
    public final void updateStatusColorMode(final boolean dark) {
        mDarkMode = dark;
        post(new Runnable() {
            @Override
            public final void run() {
                showBattery();
                if (dark) {
                    if (mTime != null) {
                        // setTextColor takes an ARGB int: dark mode uses a translucent black and
                        // light mode an opaque white.
                        mTime.setTextColor(0xB3000000);
                    }
                    if (mBatteryTv != null) {
                        mBatteryTv.setTextColor(0xB3000000);
                    }
                    if (mMobileData != null && mMobileData instanceof TextView) {
                        ((TextView)mMobileData).setTextColor(0xB3000000);
                    }
                } else {
                    if (mTime != null) {
                        mTime.setTextColor(0xFFFFFFFF);
                    }
                    if (mBatteryTv != null) {
                        mBatteryTv.setTextColor(0xFFFFFFFF);
                    }
                    if (mMobileData != null && mMobileData instanceof TextView) {
                        ((TextView)mMobileData).setTextColor(0xFFFFFFFF);
                    }
                }
            }
        });


        // Set directly rather than posted, so it changes before any of the posted runnables run.
        if (mDarkMode) {
            if (mSignalIv != null) {
                mSignalIv.setImageResource(2131231739);
            } else if (mMobileData != null) {
                ((ImageView)mMobileData).setImageResource(2131232814);
            }
        } else {
            if (mSignalIv != null) {
                mSignalIv.setImageResource(2131231738);
            } else if (mMobileData != null) {
                ((ImageView)mMobileData).setImageResource(2131232814);
            }
        }

        post(new Runnable() {
                @Override
                public final void run() {
                    // Same logic as mBlueToothReceiver, run here on a mode change so the icon
                    // picks up the image for the new mode.
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    boolean mBluetoothEnabled = (getContext()) != null && adapter != null && adapter.isEnabled();
                    if (mBlueTooth != null) {
                        if (mBluetoothEnabled) {
                            mBlueTooth.setImageResource(mDarkMode ? 2131231425 : 2131231423);
                            mBlueTooth.setVisibility(View.VISIBLE);
                        } else {
                            mBlueTooth.setVisibility(View.GONE);
                        }
                    }
                }
            });

        post(new Runnable() {
            @Override
            public final void run() {
                if (mAirPlaneIv == null) {
                    return;
                }
                // Below API 17 the airplane icon is left untouched.
                if (!Utilities.ATLEAST_JB_MR1) {
                    return;
                }
                // Only the exact string "1" counts as on; a null result counts as off.
                boolean isAirPlaneModeOn = TextUtils.equals("1",
                        Settings.System.getString(getContext().getContentResolver(),
                                Settings.Global.AIRPLANE_MODE_ON));
                if (isAirPlaneModeOn) {
                    mAirPlaneIv.setVisibility(View.VISIBLE);
                    mAirPlaneIv.setImageResource(mDarkMode ? 2131232817 : 2131232816);
                } else {
                    mAirPlaneIv.setVisibility(View.GONE);
                }
            }
        });


        post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        if (mHeadPhoneIv != null) {
                            // Uses the last headphoneState stored by mHeadSetReceiver; before any
                            // broadcast it is 0 and the icon is hidden.
                            if (headphoneState != 1) {
                                mHeadPhoneIv.setVisibility(GONE);
                            } else {
                                mHeadPhoneIv.setVisibility(VISIBLE);
                                if (mDarkMode) {
                                    mHeadPhoneIv.setImageResource(2131231501);
                                } else {
                                    mHeadPhoneIv.setImageResource(2131231500);
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            });

        post(new Runnable() {
                @Override
                public final void run() {
                    if (mLocation != null) {
                        boolean isOn = false;
                        try {
                            LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                            // Only the GPS provider is checked; a missing service or an exception
                            // counts as off and hides the icon.
                            isOn = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        } catch (Exception ignored) {

                        }
                        if (isOn) {
                            mLocation.setVisibility(View.VISIBLE);
                            mLocation.setImageResource(mDarkMode ? 2131231755 : 2131231754);
                        } else {
                            mLocation.setVisibility(View.GONE);
                        }

                    }
                }
            });
        post(new Runnable() {
                @Override
                public final void run() {
                    if (mWifiImageView != null) {
                        // Only the image is swapped here; showing and hiding the icon stays with
                        // wifiObserver.
                        mWifiImageView.setImageResource(mDarkMode ? 2131231740 : 2131231741);
                    }
                }
            });
    }
}
