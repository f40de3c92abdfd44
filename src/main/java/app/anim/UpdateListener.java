/*
 * Receives the tween on every animation frame, to read its current fraction.
 */
package app.anim;

public interface UpdateListener {
    void onUpdate(Tween tween);
}
