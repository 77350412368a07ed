/*
 * Sets up the screen shown once setup is done. It wires a button that opens the system input
 * method picker, adds two banner ads when BillingManager reports no purchase, pads the footer to
 * clear a navigation bar and widens the line spacing of the info text.
 */
package com.ralvetix.fontmoji.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetix.fontmoji.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.keyboard.core.base.BaseActivity;
import com.keyboard.core.service.store.billing.BillingManager;

import common.util.KeyboardUtils;

public class MainActivity extends BaseActivity implements
        View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        setupWindow();

        // Enable the input method picker button

        findViewById(R.id.btn2).setOnClickListener(this);

//checking who will be default keyboard
        String defaultKeyboard = "";
        PackageManager packageManager = null;
        // Any exception while reading the package info or the default input method is printed and
        // ignored, so creation carries on to the ads and layout steps.
        try {
            packageManager = this.getPackageManager();
            defaultKeyboard = packageManager.getPackageInfo(this.getPackageName(), 0).packageName;

            KeyboardUtils.getDefaultInputMethod(this).equals(defaultKeyboard);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Banners go into both the top and bottom containers only for users without a purchase,
        // and each AdView gets its own request.
        if (!BillingManager.getInstance().isPurchased()) {
            LinearLayout top = findViewById(R.id.top_banner_layout);
            LinearLayout bottom = findViewById(R.id.bottom_banner_layout);
            AdView adTop = new AdView(this);
            adTop.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adTop.setAdSize(AdSize.BANNER);
            adTop.loadAd(new AdRequest.Builder().build());

            top.addView(adTop);


            AdView adBottom = new AdView(this);
            adBottom.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adBottom.setAdSize(AdSize.BANNER);
            adBottom.loadAd(new AdRequest.Builder().build());
            bottom.addView(adBottom);
        }
        if (hasNavigationBar()) {

            int height = getNavigationBarHeight();
            // The footer spacer takes the navigation bar's height, with its width fixed at 10 px,
            // so content above it is pushed clear of the bar.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(10, height);
            findViewById(R.id.footer_ept_view).setLayoutParams(param);
        }

        //调整行距
        TextView tv1 = findViewById(R.id.info_tv);
        // Converts 16sp to pixels, rounded to the nearest pixel: a scaledDensity of 2.0 gives 32.
        // If dp30 is 60 px, the gap is 28 and half of it, 14 px, is added as extra line spacing.
        // Nothing changes when 30dp is not larger than 16sp.
        int sp16 = (int) (16 * (getResources().getDisplayMetrics().scaledDensity) + 0.5f);
        int dp30 = KeyboardUtils.dpToPx(this, 30);
        int dif_dp = dp30 - sp16;
        if (dif_dp > 0) {
            tv1.setLineSpacing(dif_dp / 2, 1F);

        }


    }

    /**
     * The activity's onClick
     * <br>
     * btn2: shows the input method picker
     *
     * @param view the clicked View
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn2:
                InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imeManager.showInputMethodPicker();

                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Returning without calling super keeps the back key from closing this screen.
        return;

    }
}
