/*
 * Stand-in for the feedback client library's main screen (not served by any registry).
 */
package com.example.feedback_client;

import android.app.Activity;

public class MainActivity extends Activity {
}
