/*
 * Controls one progress animation: timing, target view, start/cancel, and listeners for frames and
 * lifecycle.
 */
package app.anim;

import android.view.View;

public interface Tween {
    void addUpdateListener(UpdateListener updateListener);

    float getFraction();

    void setDuration(long millis);

    void start();

    void setTarget(View targetView);

    void addListener(TweenListener listener);

    void cancel();
}
