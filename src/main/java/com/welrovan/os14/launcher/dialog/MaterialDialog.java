/*
 * Collects a title, a message and up to two buttons in an AlertDialog.Builder, then builds and
 * shows the dialog in show. Each button is given to the builder with no listener. After the dialog
 * is shown, each button view gets a View.OnClickListener that replaces the builder's click
 * handling. A listener that is given does not close the dialog unless it calls dismiss; a button
 * with no listener gets one that calls dismiss.
 */
package com.welrovan.os14.launcher.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A dialog with a title, a message and up to two buttons. A button's listener decides itself
 * whether the dialog closes; a button with no listener closes it.
 */
public class MaterialDialog {
    private final AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;
    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;

    public MaterialDialog(Context context) {
        mBuilder = new AlertDialog.Builder(context);
    }

    public MaterialDialog setTitle(int titleId) {
        mBuilder.setTitle(titleId);
        return this;
    }

    public MaterialDialog setMessage(int messageId) {
        mBuilder.setMessage(messageId);
        return this;
    }

    public MaterialDialog setPositiveButton(int textId, View.OnClickListener listener) {
        // The builder gets no listener; the real listener is attached to the button view in show.
        mBuilder.setPositiveButton(textId, null);
        mPositiveListener = listener;
        return this;
    }

    public MaterialDialog setNegativeButton(int textId, View.OnClickListener listener) {
        mBuilder.setNegativeButton(textId, null);
        mNegativeListener = listener;
        return this;
    }

    public void show() {
        // Each show builds a new dialog, and mDialog then refers to the newest one.
        mDialog = mBuilder.create();
        mDialog.show();
        // Buttons are bound only after show, since AlertDialog creates its button views when it is
        // first shown.
        bind(DialogInterface.BUTTON_POSITIVE, mPositiveListener);
        bind(DialogInterface.BUTTON_NEGATIVE, mNegativeListener);
    }

    private void bind(int which, View.OnClickListener listener) {
        View button = mDialog.getButton(which);
        // The null check skips a button view the dialog does not return.
        if (button != null) {
            button.setOnClickListener(listener != null ? listener : v -> dismiss());
        }
    }

    public void dismiss() {
        // Calling dismiss before show does nothing.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
