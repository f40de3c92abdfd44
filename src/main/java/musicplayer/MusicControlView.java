package musicplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The control centre's music card: the player's name or track, and previous, play/pause, next and
 * expand buttons. Each tap is handed on with the card's state: 1 no player known, 2 a default
 * player that is not playing now, 3 a player that reports its playback.
 */
public class MusicControlView extends LinearLayout {

    public interface OnMusicControlListener {
        void onIconClick(int state);

        void onInfoClick(int state);

        void onNextClick(int state);

        void onPlayPauseClick(int state);

        void onPreviousClick(int state);

        void onExpandClick();
    }

    public final TextView playPauseButton;
    private final TextView mInfo;
    private OnMusicControlListener mListener;
    private int mState = 1;

    public MusicControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView icon = button("\u266B");
        icon.setOnClickListener(v -> mListener.onIconClick(mState));
        mInfo = button("Music");
        mInfo.setOnClickListener(v -> mListener.onInfoClick(mState));
        ((LayoutParams) mInfo.getLayoutParams()).weight = 1;
        button("Prev").setOnClickListener(v -> mListener.onPreviousClick(mState));
        playPauseButton = button("Play");
        playPauseButton.setOnClickListener(v -> mListener.onPlayPauseClick(mState));
        button("Next").setOnClickListener(v -> mListener.onNextClick(mState));
        button("More").setOnClickListener(v -> mListener.onExpandClick());
    }

    private TextView button(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(16, 24, 16, 24);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setOnMusicControlListener(OnMusicControlListener listener) {
        mListener = listener;
    }

    /** Sets the state and the text shown: the track, or the player to open. */
    public void setState(int state, CharSequence info, boolean playing) {
        mState = state;
        mInfo.setText(info);
        playPauseButton.setText(playing ? "Pause" : "Play");
        playPauseButton.setScaleX(1f);
        playPauseButton.setScaleY(1f);
    }
}
