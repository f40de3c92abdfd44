package settings;

import android.os.Bundle;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.pref.BaseSettingActivity;

/**
 * The control centre's controls: which ones the panel shows.
 */
public class ControlCenterControlsSetting extends BaseSettingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.control_center_controls_setting);
    }
}
