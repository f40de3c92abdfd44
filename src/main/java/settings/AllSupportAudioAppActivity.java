package settings;

import android.app.Activity;

/**
 * Placeholder for the launcher-settings issue's list of audio apps, which the control centre's
 * music card opens; that class replaces this file.
 */
public class AllSupportAudioAppActivity extends Activity {
}
