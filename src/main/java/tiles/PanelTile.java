package tiles;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import util.DeviceUtils;

/**
 * The Wi-Fi tile of the control centre. A tap toggles Wi-Fi (from Android 10 through the system's
 * Wi-Fi panel, as apps may no longer switch it), a long press opens the Wi-Fi settings. The tile is
 * blue while its setting is on. The other tiles change only what they toggle and open.
 */
public class PanelTile extends TextView implements View.OnClickListener, View.OnLongClickListener {

    public PanelTile(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(label());
        setOnClickListener(this);
        setOnLongClickListener(this);
        refresh();
    }

    String label() {
        return "Wi-Fi";
    }

    boolean isOn() {
        WifiManager wifi = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    /** Shows whether the tile's setting is on. */
    public void refresh() {
        setBackgroundColor(isOn() ? 0xFF007AFF : 0xFFFFFFFF);
        setTextColor(isOn() ? 0xFFFFFFFF : 0xFF000000);
    }

    void startSafely(String action) {
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DeviceUtils.startActivitySafely(getContext(), intent);
    }

    public void onOpen() {
        startSafely(Settings.ACTION_WIFI_SETTINGS);
    }

    public void onToggle() {
        if (Build.VERSION.SDK_INT >= 29) {
            startSafely(Settings.Panel.ACTION_WIFI);
        } else {
            WifiManager wifi = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifi.setWifiEnabled(!wifi.isWifiEnabled());
            refresh();
        }
    }

    @Override
    public void onClick(View view) {
        onToggle();
    }

    @Override
    public boolean onLongClick(View view) {
        onOpen();
        return true;
    }
}
