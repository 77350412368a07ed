/*
 * Shows the paywall: a scaled promo image, the product price, a purchase button and a close button
 * that appears after a timed countdown. If BillingManager already reports a purchase, or a
 * purchase or rewarded ad succeeds, openSettings moves to SettingActivity and finishes this
 * screen. Closing or pressing back opens ExitDialog, and cancelling that dialog starts the
 * rewarded ad flow through RewardedAdManager, which reports back through onRewarded. The countdown
 * Timer is scheduled once in onCreate and cancelled in onStop, where elapsedSeconds is also reset.
 */
package com.ralvetix.fontmoji.view.payment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvetix.fontmoji.R;
import com.ralvetix.fontmoji.view.AboutActivity;
import com.ralvetix.fontmoji.view.setting.SettingActivity;
import com.keyboard.core.base.BaseActivity;
import com.keyboard.core.dialog.ExitDialog;
import com.keyboard.core.service.loading.LoadingHelper;
import com.keyboard.core.service.store.RewardedAdManager;
import com.keyboard.core.service.store.billing.BillingManager;
import com.keyboard.core.service.store.billing.Product;
import com.keyboard.core.service.task.Task;
import com.keyboard.core.ui.payment.CloseButtonTimerTask;
import com.keyboard.core.ui.payment.PurchaseStateListener;

import common.util.KeyboardUtils;

import java.util.List;
import java.util.Timer;

public class PaymentActivity extends BaseActivity implements View.OnClickListener, RewardedAdManager.RewardListener {

    public RewardedAdManager rewardedAdManager;
    public ImageView closeButton;
    public Timer countdownTimer;

    public int elapsedSeconds;
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupWindow();

        setContentView(R.layout.activity_payment);

        // The handler is created on the UI thread in onCreate, so it runs on the main looper and
        // may touch views. A message with what 1 reveals the close button, and other codes are
        // ignored.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        //显示关闭按钮
                        closeButton.setVisibility(View.VISIBLE);

                        break;
                }
            }
        };
        this.rewardedAdManager = new RewardedAdManager();

        closeButton = findViewById(R.id.btn_img_close);
        closeButton.setOnClickListener(this);
        findViewById(R.id.btn_go).setOnClickListener(this);
        findViewById(R.id.btn_show_txt).setOnClickListener(this);
        //调整页面图片大小
        ImageView img_big = findViewById(R.id.img_big);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) img_big.getLayoutParams();
        int dp40 = KeyboardUtils.dpToPx(this, 40);

        int screen_width = KeyboardUtils.getScreenWidth(this) - dp40;

        params.width = screen_width;
        // Keeps a 927:555 width-to-height ratio. Multiplying before dividing keeps integer
        // precision: a width of 1040 gives 577200 / 927 = 622.
        int newHeight = screen_width * 555 / 927;
        params.height = newHeight;

        img_big.setLayoutParams(params);
        TextView tv_price = findViewById(R.id.tv_price);
        String price = Product.instance.getPrice();
        String origin = getString(R.string.str_pay);

        Log.i("--->", "ss:" + origin.replace("89", price));
        // Every occurrence of the text 89 in the string resource is replaced by the product's
        // price string.
        tv_price.setText(origin.replace("89", price));

        if (BillingManager.getInstance().isPurchased()) {//已购买
            // openSettings finishes the activity, but onCreate still runs to its end, so the
            // countdown timer below is scheduled either way.
            openSettings();

        } else {
            BillingManager.getInstance().queryPurchased().addOnCompleteListener(new PurchaseStateListener(this));
        }
        if (this.countdownTimer == null) {
            this.countdownTimer = new Timer();
        }
// start a timer with a 1000ms tick
        this.countdownTimer.schedule(new CloseButtonTimerTask(this), 1000, 1000);
    }


    @Override
    public void onPause() {
        // Lifecycle calls are forwarded to the rewarded ad only after one exists. Both null checks
        // are needed because the ad is created lazily in startRewardedAdFlow.
        if (this.rewardedAdManager != null) {
            if (this.rewardedAdManager.rewardedAd != null) {
                this.rewardedAdManager.rewardedAd.pause(this);
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (this.rewardedAdManager != null) {
            if (this.rewardedAdManager.rewardedAd != null) {
                this.rewardedAdManager.rewardedAd.resume(this);

            }
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

        // A cancelled Timer cannot be rescheduled, and only onCreate schedules it, so the
        // countdown does not restart if the activity comes back from stopped.
        this.elapsedSeconds = 0;

        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer.purge();
        }
    }

    @Override
    public void onRewarded(boolean success) {
        // Only a successful reward unlocks the settings screen. A false result leaves the user on
        // this page.
        if (success) {

            openSettings();

        }
    }

    public final void showExitDialog() {
        ExitDialog dialog = new ExitDialog(PaymentActivity.this);
        // The dialog is given this activity as its click listener. Cancelling it, for example by
        // back or an outside touch when it is cancelable, runs the rewarded ad flow.
        dialog.clickListener = PaymentActivity.this;
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                runRewardedAdFlow(PaymentActivity.this);//启动支付流程
            }
        });
        dialog.show();
    }

    /**
     * These static helpers only forward to the matching instance methods of the given activity.
     */
    public static void runRewardedAdFlow(PaymentActivity activity) {
        activity.startRewardedAdFlow();
    }

    public static void runOpenSettings(PaymentActivity activity) {
        activity.openSettings();
    }

    public static void runShowExitDialog(PaymentActivity activity) {
        activity.showExitDialog();
    }


    @Override
    public void onBackPressed() {//返回键
        //点击弹出弹窗
        showExitDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_img_close:
                // Each case first checks isFastClick, so a rapid repeat tap is dropped before any
                // dialog, ad, purchase or screen starts.
                if (BaseActivity.isFastClick(view)) {
                    return;
                }
                showExitDialog();


                break;
            case R.id.btn_watch:
                if (BaseActivity.isFastClick(view)) {
                    return;
                }
                //开始支付流程
                startRewardedAdFlow();
                break;
            case R.id.btn_go:
            // Both buttons share the same purchase path.
            case R.id.btn_to_do:
                if (BaseActivity.isFastClick(view)) {
                    return;
                }
                startPurchase();//查询支付信息
                break;
            case R.id.btn_show_txt:
                if (BaseActivity.isFastClick(view)) {
                    return;
                }
                Intent instruction = new Intent(this, AboutActivity.class);
                startActivity(instruction);
                break;
            default:
                break;
        }
    }

    public void startPurchase() {
        BillingManager.getInstance().purchase(this).addOnCompleteListener(new Task.OnCompleteListener<List<c.a.a.a.h>>() {
            @Override
            public void onComplete(Task<List<c.a.a.a.h>> task) {
                // Success leads to settings and a failed task leads to the exit dialog. A task
                // that is neither successful nor marked failed changes nothing.
                if (task.isSuccessful()) {

                    openSettings();
                } else if (task.failed) {

                    showExitDialog();
                }


            }
        });
    }


    public final void openSettings() {

        Intent intent = new Intent(PaymentActivity.this, SettingActivity.class);
        startActivity(intent);
        finish();
    }

    public final void startRewardedAdFlow() {
        // This activity is registered again on each call, so onRewarded reaches the current
        // screen.
        this.rewardedAdManager.listener = this;

        // The ad is created lazily on first use. On later calls only the manager is reattached as
        // its listener.
        if (this.rewardedAdManager.rewardedAd == null) {
            this.rewardedAdManager.createRewardedAd();
        } else {
            this.rewardedAdManager.rewardedAd.setRewardedVideoAdListener(this.rewardedAdManager);
        }
        if (this.rewardedAdManager.rewardedAd.isLoaded()) {
            this.rewardedAdManager.rewardedAd.show();
        } else {
            // When the ad is not ready, pendingShow is set and a loading indicator is started. A
            // new load is requested here only once loadCount has reached loadLimit.
            this.rewardedAdManager.pendingShow = true;
            if (this.rewardedAdManager.loadingHelper == null) {
                this.rewardedAdManager.loadingHelper = new LoadingHelper();
            }
            this.rewardedAdManager.loadingHelper.start(this);

            if (this.rewardedAdManager.loadCount >= this.rewardedAdManager.loadLimit) {
                this.rewardedAdManager.loadAd();
            }
        }

    }

}
