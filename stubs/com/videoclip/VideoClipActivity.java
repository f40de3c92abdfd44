/*
 * Stand-in for the video clip screen of an outside module that no registry serves: a plain
 * screen whose click handler closes it.
 */
package com.videoclip;

import android.app.Activity;

public class VideoClipActivity extends Activity {
    public static void handleClick(VideoClipActivity activity) {
        activity.finish();
    }
}
