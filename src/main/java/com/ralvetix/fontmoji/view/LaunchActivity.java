package com.ralvetix.fontmoji.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ralvetix.fontmoji.R;
import com.ralvetix.fontmoji.app.AppApplication;
import com.ralvetix.fontmoji.view.payment.PaymentActivity;
import com.ralvetix.fontmoji.view.setting.SettingActivity;
import com.keyboard.core.base.BaseActivity;
import com.keyboard.core.service.store.billing.BillingManager;
import com.keyboard.core.service.task.AppExecutor;
import com.keyboard.core.service.task.Task;
import com.keyboard.core.ui.LaunchTimerTask;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.Timer;

import org.json.JSONObject;

/**
 * Represents the launch Splash screen activity
 */
public class LaunchActivity extends BaseActivity {

    /**
     * An internal timer used to count the minimum time for the Splash screen
     */
    public Timer timer;
    /**
     * An internal counter used to track time during the timer's ticks
     */
    public int tickCount;
    /**
     * Whether to skip opening the next screen when the Splash screen ends
     */
    public boolean skipNavigation;

    public boolean purchased;

    /**
     * Starts the 1000 ms timer; the first tick comes one second after creation and then every
     * second, for as long as the timer is not cancelled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupWindow();

        // Show the UI
        setContentView(R.layout.activity_launch);

        // Reset on every creation so a new instance navigates unless something sets the flag
        // again.
        skipNavigation = false;
        // An existing timer is reused, so only one Timer thread is created per instance.
        if (timer == null) {
            timer = new Timer();
        }
        // start a timer with a 1000ms tick
        timer.schedule(new LaunchTimerTask(this), 1000, 1000);

        // The cached purchase state is read first. The asynchronous query only runs when it is
        // false, and it can only turn the flag from false to true.
        purchased = BillingManager.getInstance().isPurchased();

        if (!purchased)
            BillingManager.getInstance().queryPurchased().addOnCompleteListener(new Task.OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    if (task.isSuccessful() && task.result == Boolean.TRUE) {
                        purchased = true;
                    }
                }
            });

    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the stored intent so that getIntent() in onStart hands the newest link data to
        // the Branch session.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                // A missing "~channel" yields "", which the emptiness check below treats as no
                // channel.
                String channel = referringParams.optString("~channel", "");
                if (!TextUtils.isEmpty(channel)) {
                    // commit() writes synchronously, so it runs on the executor rather than the UI
                    // thread.
                    AppExecutor.getInstance().execute(() -> {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppApplication.instance);
                        preferences.edit().putString("adChannel", channel).commit();
                    });
                }
            }
        }, this.getIntent().getData(), this);
    }


    /**
     * Open the relevant next screen
     */
    public final void openNextScreen() {

        Intent intent = new Intent();
        intent.setClass(LaunchActivity.this, purchased ? SettingActivity.class : PaymentActivity.class);
        intent.setClass(this, SettingActivity.class);
        // launch the next screen unless it is skipped
        if (!skipNavigation) {
            startActivity(intent);
            finish();
        }


    }

}
