package popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;

/** The boost's result over the screen: the message and the memory now used; a tap or three seconds close it. */
public final class BoostPopup {
    private BoostPopup() {
    }

    public static View show(Activity activity, ViewGroup parent, float sweepAngle, String message) {
        View popup = LayoutInflater.from(activity).inflate(R.layout.boost_popup, parent, false);
        ((TextView) popup.findViewById(R.id.boost_message)).setText(message);
        ((TextView) popup.findViewById(R.id.boost_used)).setText(activity.getString(R.string.boost_used, (int) sweepAngle * 10 / 36));
        Runnable close = () -> parent.removeView(popup);
        popup.setOnClickListener(v -> close.run());
        popup.postDelayed(close, 3000L);
        parent.addView(popup);
        return popup;
    }
}
