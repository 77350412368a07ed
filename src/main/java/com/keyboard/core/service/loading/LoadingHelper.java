/*
 * Keeps at most one dialog: start ends any shown one before showing the next, and end clears the
 * field, so a second end does nothing.
 */
package com.keyboard.core.service.loading;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ralvetix.fontmoji.R;

/**
 * A progress dialog over an activity while something loads.
 */
public class LoadingHelper {

    public ProgressDialog dialog;

    public void start(Activity activity) {
        end();
        dialog = ProgressDialog.show(activity, null, activity.getString(R.string.str_loading));
    }

    public void end() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
