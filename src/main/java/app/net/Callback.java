/*
 * Start-and-success callback; EmptyCallback makes onStart a no-op, leaving only onSuccess to
 * implement.
 */
package app.net;

public interface Callback {
    void onStart();

    void onSuccess();

    abstract class EmptyCallback implements Callback{

        @Override
        public final void onStart() {

        }
    }
}
