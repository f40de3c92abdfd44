package tiles;

import android.content.Context;
import android.provider.Settings;

/**
 * The airplane mode tile of the control centre. Apps cannot switch airplane mode, so a tap or a
 * long press opens its settings; the tile shows the mode again each time the panel opens.
 */
public class RefreshTile extends PanelTile {

    public RefreshTile(Context context) {
        super(context);
    }

    @Override
    String label() {
        return "Airplane";
    }

    @Override
    boolean isOn() {
        return Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    @Override
    public void onOpen() {
        startSafely(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
    }

    @Override
    public void onToggle() {
        onOpen();
    }
}
