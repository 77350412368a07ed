/*
 * Guides the user through enabling the keyboard and then on to MainActivity, with a purchase step
 * in between for users who have not bought. The purchased flag is read from BillingManager in
 * onCreate and may turn true later when the asynchronous query finishes. updateStepState runs on
 * every onResume and on return from input settings; it restyles the buttons, step text, check
 * image and close button to match whether the input method is enabled. Request code 1230 marks the
 * return from the system input method settings, and 1220 the return from MainActivity, which
 * finishes this screen.
 */
package com.ralvetix.fontmoji.view.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetix.fontmoji.R;
import com.ralvetix.fontmoji.view.MainActivity;
import com.keyboard.core.base.BaseActivity;
import com.keyboard.core.service.store.PaymentDialog;
import com.keyboard.core.service.store.billing.BillingManager;
import com.keyboard.core.service.store.billing.Product;
import com.keyboard.core.service.task.Task;

import common.util.KeyboardUtils;

import java.util.List;

public class SettingActivity extends BaseActivity implements PaymentDialog.PaymentListener, View.OnClickListener {
    public TextView startButton;
    public TextView setButton;
    public ImageView checkImage;
    public TextView stepText;
    public ImageView closeButton;
    public boolean purchased;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_setting);
        //用户是否已购买
        purchased = BillingManager.getInstance().isPurchased();
        startButton = findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
        setButton = findViewById(R.id.btn_set);
        setButton.setOnClickListener(this);
        closeButton = findViewById(R.id.btn_img_close);
        closeButton.setOnClickListener(this);

        checkImage = findViewById(R.id.img_gou);
        stepText = findViewById(R.id.tv11);
        // The price text starts hidden for purchasers and shown otherwise. updateStepState adjusts
        // it again on each resume.
        if (purchased) {
            startButton.setText(R.string.btn_2);
            findViewById(R.id.act_pay_info).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.act_pay_info).setVisibility(View.VISIBLE);

        }
        //设置价格
        TextView tv_price = findViewById(R.id.act_pay_info);
        String price = Product.instance.getPrice();
        String origin = getString(R.string.txt_unlock1);
        // Every 89 in the unlock text is replaced by the product price string.
        tv_price.setText(origin.replace("89", price));


        if (!purchased)
            BillingManager.getInstance().queryPurchased().addOnCompleteListener(new Task.OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    if (task.isSuccessful() && task.result == Boolean.TRUE) {
                        // Only the flag changes here, and the views set above are not refreshed.
                        // From then on, updateStepState no longer makes the price text visible.
                        purchased = true;
                    }
                }
            });


    }


    /**
     * 显示支付弹框
     */
    public void showPaymentDialog() {
        // PaymentDialog.instance is shared, so each call overwrites its listener with this
        // activity. The listener is set after show is called.
        PaymentDialog dialog = PaymentDialog.instance;
        dialog.show(this);
        dialog.listener = this;

    }

    /**
     * 支付弹窗回调
     */
    @Override
    public void onPaymentResult(boolean success) {
        if (success) {

            Intent intentMain = new Intent(SettingActivity.this, MainActivity.class);
            startActivityForResult(intentMain, 1220);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry an Intent are ignored. Both request codes are handled only when data
        // is null.
        if (data != null)
            return;
        if (requestCode == 1230) {//从输入设置页返回
            updateStepState();
        } else if (requestCode == 1220) {//从结束页返回,销毁setting
            finish();

        }
    }

    @Override
    public void onBackPressed() {
        // Swallowing back keeps the user on this setup screen.
        return;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_img_close:
                if (BaseActivity.isFastClick(v)) {
                    return;
                }
                showPaymentDialog();
                break;
            case R.id.btn_set:
                if (BaseActivity.isFastClick(v)) {
                    return;
                }
                openInputMethodSettings();

                break;
            case R.id.btn_start: {
                // A tap does nothing until the input method is enabled. The enabled check is read
                // before the fast-click guard.
                boolean isEnabled = KeyboardUtils.isInputMethodEnabled(SettingActivity.this);
                if (BaseActivity.isFastClick(v)) {
                    return;
                }
                if (isEnabled) {//已启用
                    startMainOrPurchase();
                }


                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateStepState();

    }


    /**
     * When enabled, the set button is outlined, the start button is filled green, the check image
     * is shown and the step1 text is used. When not enabled, the two buttons swap styles, the
     * check image and price text are hidden and the step2 text is shown.
     */
    public final void updateStepState() {
        boolean isEnabled = KeyboardUtils.isInputMethodEnabled(SettingActivity.this);
        if (isEnabled) {


            setButton.setBackgroundResource(R.drawable.btn_bg_line);
            setButton.setTextColor(Color.parseColor("#4dd218"));
            checkImage.setVisibility(View.VISIBLE);
            startButton.setBackgroundResource(R.drawable.btn_bg_green);
            startButton.setTextColor(Color.parseColor("#ffffff"));
            stepText.setText(getString(R.string.str_step1));
            if (!purchased) {
                findViewById(R.id.act_pay_info).setVisibility(View.VISIBLE);
            }

        } else {

            startButton.setBackgroundResource(R.drawable.btn_bg_line);
            startButton.setTextColor(Color.parseColor("#4dd218"));
            checkImage.setVisibility(View.GONE);
            setButton.setBackgroundResource(R.drawable.btn_bg_green);
            setButton.setTextColor(Color.parseColor("#ffffff"));
            stepText.setText(getString(R.string.str_step2));
            findViewById(R.id.act_pay_info).setVisibility(View.INVISIBLE);
        }
        closeButton.setVisibility(isEnabled ? View.VISIBLE : View.GONE);//第一步在未启用不显示按钮
    }

    public void startMainOrPurchase() {
        // Purchasers go straight to MainActivity under code 1220. Others start a purchase: success
        // opens MainActivity the same way, and a failed task shows the payment dialog.
        if (purchased) {
            Intent intentMain = new Intent(SettingActivity.this, MainActivity.class);
            startActivityForResult(intentMain, 1220);
        } else
            BillingManager.getInstance().purchase(this).addOnCompleteListener(new Task.OnCompleteListener<List<c.a.a.a.h>>() {
                @Override
                public void onComplete(Task<List<c.a.a.a.h>> task) {
                    if (task.isSuccessful()) {//购买状态，直接进行app
                        Intent intentMain = new Intent(SettingActivity.this, MainActivity.class);
                        startActivityForResult(intentMain, 1220);
                    } else if (task.failed) {//请求失败
                        showPaymentDialog();
                    }
                }
            });


    }


    /**
     * 启动手机方法:输入法设置
     */
    public void openInputMethodSettings() {

        // When the keyboard is already enabled, the settings page is not opened, so no 1230 result
        // follows.
        if (KeyboardUtils.isInputMethodEnabled(this)) {

            return;
        }

        Intent intent = new Intent();
        // Code 1230 marks the return.
        intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
        startActivityForResult(intent, 1230);

    }
}
