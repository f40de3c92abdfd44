package musicplayer;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.welrovan.os14.launcher.R;

/**
 * The control centre's music detail: the track, its progress and time, and buttons that send the
 * media keys to the player that is playing.
 */
public class MusicPlayComponentView extends LinearLayout {
    private static AudioManager sAudioManager;

    public MusicPlayComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.cc_music_prev).setOnClickListener(v -> sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        findViewById(R.id.cc_music_play).setOnClickListener(v -> sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        findViewById(R.id.cc_music_next).setOnClickListener(v -> sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_NEXT));
    }

    public void sendMusicKeyEvent(int keyCode) {
        sendMediaKey(keyCode);
    }

    /** Presses and releases the media key, as a headset button would. */
    public static void sendMediaKey(int keyCode) {
        if (sAudioManager != null) {
            sAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            sAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
    }
}
