/*
 * One handler serves both buttons. It closes the dialog first and only then hands the clicked view
 * to clickListener, which tells the buttons apart by view id.
 */
package com.keyboard.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ralvetix.fontmoji.R;

/**
 * Offers a leaving user a reward ad (btn_watch) or the purchase (btn_to_do). A click closes the
 * dialog and goes on to clickListener.
 */
public class ExitDialog extends Dialog implements View.OnClickListener {

    public View.OnClickListener clickListener;

    public ExitDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_exit);
        findViewById(R.id.btn_watch).setOnClickListener(this);
        findViewById(R.id.btn_to_do).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        // With no listener set, a click only closes the dialog.
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }
}
