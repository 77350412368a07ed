/*
 * Robolectric tests that drive the launch, setting, about and main screens against stubs for
 * billing, ads and the deep-link service, whose answers are posted to the main looper, so steps
 * idle the looper before checking. The public static helpers are also used by PaymentTest. A
 * purchase lives in the static BillingClient.owned list and reaches the screens only through a
 * later query or purchase flow; the @After method empties the list so it does not carry into the
 * next test.
 */
package com.ralvetix.fontmoji.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.a.a.a.BillingClient;
import c.a.a.a.h;

import com.fontmoji.core.module.manager.ModuleManager;
import com.google.android.gms.ads.AdView;
import com.keyboard.core.service.store.billing.BillingManager;
import com.keyboard.core.service.store.billing.Product;
import com.keyboard.core.service.task.AppExecutor;
import com.ralvetix.fontmoji.ImePickerShadow;
import com.ralvetix.fontmoji.R;
import com.ralvetix.fontmoji.view.setting.SettingActivity;

import io.branch.referral.Branch;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, the splash, the setting steps, the about screen and the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImePickerShadow.class)
public class ScreensTest {

    /**
     * Makes the InputMethodManager shadow report one enabled input method, the package's
     * FontMojiInputService; the setting screen then takes the keyboard as enabled, as the step-1
     * checks below show.
     */
    public static void enableKeyboard() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
                Collections.singletonList(new InputMethodInfo(app.getPackageName(), "FontMojiInputService", "FontMoji", null)));
    }

    /**
     * Only records the configured product in the billing stub; BillingManager still answers not
     * purchased until queryPurchased runs and its posted answer is idled, as the first test
     * checks.
     */
    public static void buy() {
        BillingClient.owned.add(new h(ModuleManager.getInstance().config.productId));
    }

    /** The class, or else the action, of the next activity that this one started. */
    public static String next(Activity activity) {
        // Robolectric removes the intent it returns, so a second call sees the next one or null;
        // explicit intents give the class name, implicit ones such as the keyboard settings give
        // their action.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted, such as a stubbed billing answer or a dialog's
        // follow-up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void unbuy() {
        // owned is static, so without this a purchase would reach later tests.
        BillingClient.owned.clear();
    }

    @Test
    public void appStartHandsTheConfigToTheModules() {
        // Branch.getInstance() stays null until getAutoInstance has run, so a non-null value shows
        // application start made that call.
        assertEquals(ModuleManager.getInstance().config.price, Product.instance.getPrice());
        assertTrue(Branch.getInstance() != null);
        buy();
        // Right after buy() nothing has queried the stub yet, so the purchase is unknown until the
        // query's answer is run by idling.
        assertFalse(BillingManager.getInstance().isPurchased());
        BillingManager.getInstance().queryPurchased();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BillingManager.getInstance().isPurchased());
    }

    @Test
    public void splashOpensTheSettingScreenAfterItsMinimumTime() throws InterruptedException {
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next(splash));
        // The test waits 2300 ms of real time and then idles the looper so the splash's posted
        // work runs; by then it expects two ticks and the setting screen.
        Thread.sleep(2300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, splash.tickCount);
        assertEquals(SettingActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());

        // With skipNavigation set and the timer cancelled, a direct openNextScreen call starts
        // nothing, so the flag alone stops navigation.
        LaunchActivity skipped = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        skipped.skipNavigation = true;
        skipped.timer.cancel();
        skipped.openNextScreen();
        assertNull(next(skipped));
    }

    @Test
    public void deepLinkChannelIsSavedOnlyWhenPresent() throws InterruptedException {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // ref is a query parameter but not ~channel, so nothing is saved; the Branch stub turns
        // each query parameter of the link into a referring param.
        Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("fontmoji://open?ref=1"))).setup().get().timer.cancel();
        drainExecutor();
        assertFalse(preferences.contains("adChannel"));
        Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("fontmoji://open?~channel=spring"))).setup().get().timer.cancel();
        drainExecutor();
        assertEquals("spring", preferences.getString("adChannel", null));
    }

    /**
     * Queues a countdown on AppExecutor and blocks until it runs, so work the screen queued there
     * before it has been reached, provided the executor takes tasks in order.
     */
    private static void drainExecutor() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AppExecutor.getInstance().execute(done::countDown);
        done.await();
    }

    @Test
    public void settingStepsFollowTheEnabledKeyboard() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity setting = controller.get();
        assertEquals(setting.getString(R.string.str_step2), setting.stepText.getText().toString());
        assertEquals(View.GONE, setting.checkImage.getVisibility());
        assertEquals(View.GONE, setting.closeButton.getVisibility());
        // INVISIBLE, unlike GONE, keeps the note's space in the layout until the keyboard is
        // enabled.
        TextView note = setting.findViewById(R.id.act_pay_info);
        assertEquals(View.INVISIBLE, note.getVisibility());
        assertEquals("Unlock all 39 styles for $4.99", note.getText().toString());

        click(setting, R.id.btn_start);
        assertNull(next(setting));
        // With no keyboard enabled, Start does nothing, while Set opens the system input method
        // settings for a result with request code 1230.
        click(setting, R.id.btn_set);
        assertEquals("android.settings.INPUT_METHOD_SETTINGS", next(setting));
        ShadowActivity.IntentForResult settings = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(1230, settings.requestCode);

        enableKeyboard();
        // The result is RESULT_CANCELED, so the screen re-checks the enabled keyboards whatever
        // the settings screen returns, and then switches to step 1 with check, close and note
        // shown.
        shadowOf(setting).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(setting.getString(R.string.str_step1), setting.stepText.getText().toString());
        assertEquals(View.VISIBLE, setting.checkImage.getVisibility());
        assertEquals(View.VISIBLE, setting.closeButton.getVisibility());
        assertEquals(View.VISIBLE, note.getVisibility());
        setting.findViewById(R.id.btn_set).performClick();
        assertNull(next(setting));
    }

    @Test
    public void startWhileUnpaidFailsToThePaymentDialogWhereAPurchaseOpensTheMainScreen() {
        enableKeyboard();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.btn_start);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNull(next(setting));

        // The negative button only dismisses the payment dialog; no screen opens.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(next(setting));

        click(setting, R.id.btn_img_close);
        // buy() comes before the positive button so the stub's billing flow finds the product and
        // answers OK; without it the stub answers ITEM_UNAVAILABLE.
        buy();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult main = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), main.intent.getComponent().getClassName());
        assertEquals(1220, main.requestCode);
    }

    @Test
    public void paidStartOpensTheMainScreenAndItsReturnFinishes() {
        enableKeyboard();
        buy();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The product is owned before the screen is built, so purchased is already true at
        // creation and Start opens the main screen for a result with code 1220.
        assertTrue(setting.purchased);
        click(setting, R.id.btn_start);
        ShadowActivity.IntentForResult main = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(1220, main.requestCode);
        // The main screen returning, even cancelled, finishes the setting screen.
        shadowOf(setting).receiveResult(main.intent, Activity.RESULT_CANCELED, null);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void aboutShowsItsText() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(about.getString(R.string.str_about), ((TextView) about.findViewById(R.id.tv_about)).getText().toString());
    }

    @Test
    public void mainScreenShowsBannersOnlyWhileUnpaidAndThePicker() {
        // Unpaid, the main screen puts an AdView into each banner layout.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((LinearLayout) main.findViewById(R.id.top_banner_layout)).getChildAt(0) instanceof AdView);
        assertTrue(((LinearLayout) main.findViewById(R.id.bottom_banner_layout)).getChildAt(0) instanceof AdView);
        assertTrue(((TextView) main.findViewById(R.id.info_tv)).getLineSpacingExtra() > 0);
        // ImePickerShadow records the input method picker in a static flag, so it is reset before
        // the click that should show it.
        ImePickerShadow.shown = false;
        click(main, R.id.btn2);
        assertTrue(ImePickerShadow.shown);

        // After the purchase is queried and delivered, a newly built main screen leaves both
        // banner layouts empty.
        buy();
        BillingManager.getInstance().queryPurchased();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity paid = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ((LinearLayout) paid.findViewById(R.id.top_banner_layout)).getChildCount());
        assertEquals(0, ((LinearLayout) paid.findViewById(R.id.bottom_banner_layout)).getChildCount());
    }
}
