/*
 * Lifecycle events of a Tween; only the end event names which tween finished.
 */
package app.anim;

public interface TweenListener {
    void onAnimationCancel();

    void onAnimationEnd(Tween tween);

    void onAnimationRepeat();

    void onAnimationStart();
}
