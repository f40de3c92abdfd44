/*
 * Builds the panel from its layout, wires each bar, seek bar, tile and click target to a listener,
 * and starts hidden. Each time it becomes visible, refreshState reads brightness, volume,
 * switches, tiles, night mode and music afresh, setting the switches with their listeners
 * detached. Music state arrives through a RemoteController registered once notification access is
 * granted; its callbacks fill the shared music fields and redraw the card. The package-level
 * fields and static helpers serve the listener classes built here, each of which receives the
 * panel itself.
 */
package com.welrovan.controlcenter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.Locale;

import controlbar.ControlBarView;
import eyeprotection.EyeProtectionPrefs;
import filter.FilterController;
import filter.LegacyFilterController;
import musicplayer.MusicControlView;
import musicplayer.MusicPlayComponentView;
import tiles.PanelTile;
import util.DeviceUtils;
import util.MusicUtils;
import util.SoundUtils;

/**
 * The control centre: a panel that slides down from the top of the screen over everything. It
 * holds the Wi-Fi, Bluetooth and airplane tiles, the music card, the night, silent and eye
 * protection switches, and the brightness and volume bars; a tap on a bar expands it into its
 * detail panel. A tap outside, or back, returns from a detail panel or closes the panel.
 */
public class ControlCenterPanel extends FrameLayout {
    public final Context context;
    /**
     * showMain hides the three detail views and shows this; back() checks its visibility to choose
     * between returning and closing.
     */
    final View mainContainer;
    final View detailPanel;
    final View altDetailPanel;
    final View musicDetailView;
    final View widthSourceView;
    final View widthTargetView;
    final ControlBarView brightnessBar;
    final ControlBarView brightnessDetailBar;
    final ControlBarView volumeBar;
    final SeekBar brightnessSeekBar;
    final SeekBar musicProgressBar;
    final CompoundButton eyeProtectionSwitch;
    final CompoundButton silentModeSwitch;
    final TextView musicTimeText;
    final MusicControlView musicControlView;
    /**
     * Fixed in the constructor: when true only windowFilter exists, otherwise only overlayFilter,
     * and the eye-protection methods branch on this flag to pick one.
     */
    final boolean useWindowFilter;
    final LegacyFilterController windowFilter;
    final FilterController overlayFilter;
    /**
     * The system brightness mode as last read in refreshState; setBrightness sets it to manual
     * when it turns automatic off.
     */
    int brightnessMode;
    /** The music detail, set while a player reports its playback to the remote controller. */
    MusicPlayComponentView musicController;
    /**
     * Registered lazily in refreshMusic, then unregistered and cleared when the panel leaves its
     * window.
     */
    RemoteController remoteController;
    /**
     * Null until metadata arrives, then the track duration, or -1 when the metadata has none;
     * reset to null when the client clears.
     */
    Long musicDuration;
    boolean isMusicPlaying;
    /**
     * Null without a client or title, which leaves the title view empty.
     */
    private String musicTitle;
    private final CompoundButton nightModeSwitch;
    private final CompoundButton autoBrightnessSwitch;
    private final SeekBar volumeSeekBar;
    private final LinearLayout tiles;
    private final AudioManager audioManager;
    /**
     * Sent message 0 on every playback state update.
     */
    private final MusicProgressHandler progressHandler = new MusicProgressHandler(this);
    /**
     * These listeners are fields so setCheckedQuietly can reattach the same instance after a
     * programmatic change.
     */
    private final CompoundButton.OnCheckedChangeListener nightModeListener = new NightModeListener(this);
    private final CompoundButton.OnCheckedChangeListener silentModeListener = new SilentModeListener(this);
    private final CompoundButton.OnCheckedChangeListener eyeProtectionListener = new EyeProtectionToggleListener(this);
    private final CompoundButton.OnCheckedChangeListener brightnessModeListener = new BrightnessModeListener(this);

    public ControlCenterPanel(Context context) {
        super(context);
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Inflated into this FrameLayout, so the lookups below search the panel's own tree.
        inflate(context, R.layout.control_center_panel, this);
        mainContainer = findViewById(R.id.cc_main_container);
        detailPanel = findViewById(R.id.cc_detail_panel);
        altDetailPanel = findViewById(R.id.cc_alt_detail_panel);
        musicDetailView = findViewById(R.id.cc_music_detail);
        widthSourceView = findViewById(R.id.cc_switches);
        widthTargetView = findViewById(R.id.cc_bars);
        brightnessBar = findViewById(R.id.cc_brightness_bar);
        brightnessDetailBar = findViewById(R.id.cc_brightness_detail_bar);
        volumeBar = findViewById(R.id.cc_volume_bar);
        brightnessSeekBar = findViewById(R.id.cc_brightness_seek);
        musicProgressBar = findViewById(R.id.cc_music_seek);
        eyeProtectionSwitch = findViewById(R.id.cc_eye_switch);
        silentModeSwitch = findViewById(R.id.cc_silent_switch);
        nightModeSwitch = findViewById(R.id.cc_night_mode_switch);
        autoBrightnessSwitch = findViewById(R.id.cc_auto_brightness_switch);
        volumeSeekBar = findViewById(R.id.cc_volume_seek);
        musicTimeText = findViewById(R.id.cc_music_time);
        musicControlView = findViewById(R.id.cc_music_control);
        tiles = findViewById(R.id.cc_tiles);

        // Only MIUI 8 below Android 7.1 needs the filter in a toast window.
        useWindowFilter = TextUtils.equals("Xiaomi", Build.BRAND) && DeviceUtils.getMiuiVersion() == 8 && Build.VERSION.SDK_INT < 25;
        windowFilter = useWindowFilter ? LegacyFilterController.create(context) : null;
        overlayFilter = useWindowFilter ? null : FilterController.create(context);

        // The three tiles share the row equally (width 0, weight 1 each), with 8 px on either
        // side.
        for (PanelTile tile : new PanelTile[]{new BrandAwarePanelHelper(this, context),
                new BrandAwareOverlayHelper(this, context), new PanelRefreshHelper(this, context)}) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(8, 0, 8, 0);
            tiles.addView(tile, params);
        }
        brightnessBar.setOnProgressChangeListener(new BrightnessBarListener(this));
        brightnessBar.setOnExpandListener(new PanelVisibilityListener(this));
        brightnessDetailBar.setOnProgressChangeListener(new ControlBarBrightnessListener(this));
        brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));
        volumeBar.setOnProgressChangeListener(new MusicProgressSeekListener(this));
        volumeBar.setOnExpandListener(new AltPanelVisibilityListener(this));
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    volumeBar.updateProgress(progress);
                    setVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        musicProgressBar.setOnSeekBarChangeListener(new MusicSeekBarListener(this));
        musicControlView.setOnMusicControlListener(new MusicControlListener(this));
        findViewById(R.id.cc_eye_item).setOnClickListener(new EyeProtectionClickListener(this));
        // A tap that no child consumes reaches the panel and goes back.
        setOnClickListener(v -> back());
        // Focusable in touch mode so requestFocus in animateVisibility lets dispatchKeyEvent
        // receive back presses.
        setFocusableInTouchMode(true);
        // This runs before the view is attached, so the overridden setVisibility neither refreshes
        // nor touches window flags here.
        setVisibility(View.GONE);
        // Posting defers the width sync until the view is attached and the message queue reaches
        // it.
        post(new WidthSyncRunnable(this));
    }

    /** Slides the panel fully in, or out and hides it. */
    public void animateVisibility(boolean show) {
        // Cancelling the running slide also drops a pending hide end action, so a show during a
        // hide is not undone when the hide finishes.
        animate().cancel();
        if (show) {
            // An already visible panel won't count as appearing in setVisibility, so it refreshes
            // here; a hidden one refreshes inside setVisibility.
            if (getVisibility() == View.VISIBLE) {
                refreshState();
            }
            setVisibility(View.VISIBLE);
            requestFocus();
            // Slides to 0 from wherever it is, which after a finished hide is minus its height,
            // over 250 ms.
            animate().translationY(0).setDuration(250).start();
        } else {
            // Slides up by its own height, then hides and resets to the main view so the next open
            // starts there.
            animate().translationY(-getHeight()).setDuration(250).withEndAction(() -> {
                setVisibility(View.GONE);
                showMain();
            }).start();
        }
    }

    public void closePanel() {
        animateVisibility(false);
    }

    private void showMain() {
        detailPanel.setVisibility(View.GONE);
        altDetailPanel.setVisibility(View.GONE);
        musicDetailView.setVisibility(View.GONE);
        mainContainer.setVisibility(View.VISIBLE);
    }

    private void back() {
        // From a detail view, back first returns to the main view; only from the main view does it
        // close the panel.
        if (mainContainer.getVisibility() == View.VISIBLE) {
            closePanel();
        } else {
            showMain();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both down and up so nothing behind receives it; acting only on up
        // makes one press go back once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                back();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the field lets refreshMusic register a new controller if the panel is attached
        // again.
        if (remoteController != null) {
            audioManager.unregisterRemoteController(remoteController);
            remoteController = null;
        }
    }

    /**
     * Shown, also while the status bar drags it, the panel reads the settings afresh; hidden, its
     * window lets touches and keys through to the apps below.
     */
    @Override
    public void setVisibility(int visibility) {
        // Measured before super changes the state: GONE or INVISIBLE to VISIBLE counts as
        // appearing; VISIBLE to VISIBLE does not.
        boolean appearing = visibility == View.VISIBLE && getVisibility() != View.VISIBLE;
        super.setVisibility(visibility);
        if (appearing) {
            refreshState();
        }
        // Flags are changed only while the panel sits in its own WindowManager window; before
        // attachment they are left alone.
        if (isAttachedToWindow() && getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
            int passThrough = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            // VISIBLE clears both pass-through flags so the window takes touches and focus; GONE
            // or INVISIBLE sets them.
            params.flags = visibility == View.VISIBLE ? params.flags & ~passThrough : params.flags | passThrough;
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, params);
        }
    }

    /** Shows the settings as they are now, without writing them back. */
    private void refreshState() {
        ContentResolver resolver = context.getContentResolver();
        // Missing settings fall back to manual mode and a raw brightness of 128.
        brightnessMode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        brightnessSeekBar.setProgress(Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 128));
        // Volume becomes a truncated percentage of the music stream's range: level 7 of 15 gives
        // 700 / 15 = 46.
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeBar.updateProgress(volume);
        volumeSeekBar.setProgress(volume);
        // Setting the switches with listeners detached shows the current state without toggling
        // any setting.
        setCheckedQuietly(autoBrightnessSwitch, brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, brightnessModeListener);
        setCheckedQuietly(nightModeSwitch, SettingData.getNightModeEnable(context), nightModeListener);
        setCheckedQuietly(silentModeSwitch, SoundUtils.isSilentMode(context), silentModeListener);
        setCheckedQuietly(eyeProtectionSwitch, EyeProtectionPrefs.isEnabled(context), eyeProtectionListener);
        // The constructor adds only PanelTile children, which makes the cast hold.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            ((PanelTile) tiles.getChildAt(i)).refresh();
        }
        // Read again on each refresh so the background follows night-mode changes made while the
        // panel was hidden.
        refreshNightMode(this);
        refreshMusic();
    }

    /**
     * The constructor attaches none of the four switch listeners, so each switch stays inert until
     * the first refreshState attaches its listener here.
     */
    private static void setCheckedQuietly(CompoundButton button, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        button.setOnCheckedChangeListener(null);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(listener);
    }

    /** The music card: the playing track, else the default player, else the list of players. */
    private void refreshMusic() {
        // Registration is retried on each refresh while the field is null and access is granted; a
        // false return from registerRemoteController leaves it null for the next try.
        if (remoteController == null && isNotificationAccessGranted(this, context)) {
            try {
                RemoteController controller = new RemoteController(context, clientListener);
                if (audioManager.registerRemoteController(controller)) {
                    remoteController = controller;
                }
            } catch (RuntimeException ignored) {
                // The system refuses it until the notification listener runs.
            }
        }
        String player = MusicUtils.getDefaultPlayerPackage(context);
        // The card state is 3 with the title and play flag once a client has reported, 2 with the
        // default player's label, and 1 with the generic label otherwise.
        if (musicController != null) {
            musicControlView.setState(3, musicTitle, isMusicPlaying);
        } else if (player != null) {
            musicControlView.setState(2, appLabel(player), false);
        } else {
            musicControlView.setState(1, context.getString(R.string.cc_music), false);
        }
        ((TextView) findViewById(R.id.cc_music_title)).setText(musicTitle);
    }

    private CharSequence appLabel(String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found shows its package name instead of a label.
            return packageName;
        }
    }

    /**
     * Each callback updates the shared music fields and redraws the card through refreshMusic.
     */
    private final RemoteController.OnClientUpdateListener clientListener = new RemoteController.OnClientUpdateListener() {
        @Override
        public void onClientChange(boolean clearing) {
            // Only a clearing change resets the music fields; a non-clearing change is ignored
            // here.
            if (clearing) {
                musicController = null;
                isMusicPlaying = false;
                musicDuration = null;
                musicTitle = null;
                refreshMusic();
            }
        }

        @Override
        public void onClientPlaybackStateUpdate(int state) {
            // Any reported state, paused included, marks a client as present by pointing
            // musicController at the music detail view.
            musicController = (MusicPlayComponentView) musicDetailView;
            isMusicPlaying = state == RemoteControlClient.PLAYSTATE_PLAYING;
            refreshMusic();
            // The progress handler gets message 0 on every state update, whether playing or not.
            progressHandler.sendEmptyMessage(0);
        }

        @Override
        public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
            // Position, time and speed are dropped; only the state is passed on.
            onClientPlaybackStateUpdate(state);
        }

        @Override
        public void onClientTransportControlUpdate(int transportControlFlags) {
        }

        @Override
        public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
            musicController = (MusicPlayComponentView) musicDetailView;
            musicTitle = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, null);
            // With no duration in the metadata, this stores -1, not null.
            musicDuration = metadataEditor.getLong(MediaMetadataRetriever.METADATA_KEY_DURATION, -1);
            refreshMusic();
        }
    };

    /** Sets the manual brightness (0–100); a drag under automatic brightness turns that off. */
    void setBrightness(int percent, int mode) {
        // Only under automatic mode: unchecking fires brightnessModeListener if attached, and the
        // cached mode becomes manual so later drags skip this branch.
        if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            autoBrightnessSwitch.setChecked(false);
            brightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
        }
        util.BrightnessUtils.setBrightness(context, percent);
    }

    /** Sets the media volume from a 0–100 level. */
    void setVolume(int percent) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer scaling truncates: 50% of a maximum of 15 gives 750 / 100 = 7; flags 0 shows no
        // system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, percent * max / 100, 0);
    }

    void showTip(int resId, boolean shortTip) {
        Toast.makeText(context, resId, shortTip ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    void openMusicApp(String packageName) {
        // A null package, or one without a launch intent, does nothing and leaves the panel open.
        Intent intent = packageName == null ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DeviceUtils.startActivitySafely(context, intent);
            closePanel();
        }
    }

    static boolean isNotificationAccessGranted(ControlCenterPanel panel, Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    static void requestNotificationAccess(ControlCenterPanel panel) {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DeviceUtils.startActivitySafely(panel.context, intent);
        panel.closePanel();
    }

    static boolean isInScheduledPeriod(ControlCenterPanel panel) {
        return EyeProtectionPrefs.isInScheduledTime(panel.context);
    }

    /** Shows or removes the eye protection filter as its switch and schedule say now. */
    public void applyEyeProtection() {
        if (useWindowFilter) {
            windowFilter.apply();
        } else {
            overlayFilter.apply();
        }
    }

    static void disableEyeProtection(ControlCenterPanel panel) {
        if (panel.useWindowFilter) {
            panel.windowFilter.remove();
        } else {
            panel.overlayFilter.remove();
        }
    }

    /** The panel is dark while the launcher's night mode is on. */
    static void refreshNightMode(ControlCenterPanel panel) {
        panel.setBackgroundResource(SettingData.getNightModeEnable(panel.context) ? R.color.control_center_bg_night : R.color.control_center_bg);
    }

    /** A position in milliseconds as minutes and seconds, such as 2:05. */
    static String formatTime(ControlCenterPanel panel, long millis) {
        // 125000 ms gives 125000 / 60000 = 2 and 125000 / 1000 % 60 = 5, so "2:05"; minutes are
        // not capped, so 3725000 ms gives "62:05". Locale.US keeps ASCII digits.
        return String.format(Locale.US, "%d:%02d", millis / 60000, millis / 1000 % 60);
    }
}
