/*
 * Steps an alpha value between 1.0 and 0.5 on whichever thread runs it, and sends each new value
 * to the activity's animHandler as a what=1 message carrying a boxed Float. isUp picks the
 * direction. True fades down from 1.0 and false rises from 0.5. Each step sleeps 4 ms, so one pass
 * sends about 50 messages over roughly 200 ms.
 */
package com.welrovan.theme.store;

import android.os.Message;

final class AlphaAnimationRunnable
    implements Runnable
{
    final NewThemeTabActivity activity;
    final boolean isUp;

    AlphaAnimationRunnable(final NewThemeTabActivity activity, final boolean isUp) {
        this.activity = activity;
        this.isUp = isUp;
    }

    public final void run() {
        float floatValue;
        if (isUp) {
            floatValue = 1.0f;
            while (floatValue > 0.5f) {
                try {
                    Thread.sleep(4);
                } catch (final InterruptedException ie) {
                    ie.printStackTrace();
                }
                final Message message = activity.animHandler.obtainMessage();
                message.what = 1;
                // The compound assignment runs before the value is stored, so the first value sent
                // is 0.99 rather than 1.0, and the last is near 0.5.
                message.obj = floatValue -= 0.01f;
                activity.animHandler.sendMessage(message);
            }
        } else {
            floatValue = 0.5f;
            while (floatValue < 0.99f) {
                try {
                    Thread.sleep(4);
                } catch (final InterruptedException ie2) {
                    ie2.printStackTrace();
                }
                final Message message2 = activity.animHandler.obtainMessage();
                message2.what = 1;
                // Mirrors the downward branch: the first value sent is 0.51 and the last is near
                // 0.99.
                message2.obj = floatValue += 0.01f;
                activity.animHandler.sendMessage(message2);
            }
        }
    }
}
