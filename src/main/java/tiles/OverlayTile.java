package tiles;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The Bluetooth tile of the control centre. A tap switches Bluetooth; from Android 13, where apps
 * may no longer switch it, it opens the Bluetooth settings over the panel. A long press opens them
 * too.
 */
public class OverlayTile extends PanelTile {

    public OverlayTile(Context context) {
        super(context);
    }

    @Override
    String label() {
        return "Bluetooth";
    }

    @Override
    boolean isOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public void onOpen() {
        startSafely(Settings.ACTION_BLUETOOTH_SETTINGS);
    }

    @Override
    public void onToggle() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || Build.VERSION.SDK_INT >= 33) {
            onOpen();
        } else {
            if (adapter.isEnabled()) {
                adapter.disable();
            } else {
                adapter.enable();
            }
            refresh();
        }
    }
}
