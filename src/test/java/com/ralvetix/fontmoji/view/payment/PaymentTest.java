/*
 * Robolectric tests of PaymentActivity, its ExitDialog and the reward-ad flow, run against stubbed
 * billing and a stubbed RewardedVideoAd whose answers are posted to the main looper, so results
 * appear only after idling. Navigation and purchases go through the ScreensTest helpers, and owned
 * is cleared after each test. The last test changes the ad unit id in the shared ModuleManager
 * config to make every load fail, then sets a well-formed one again.
 */
package com.ralvetix.fontmoji.view.payment;

import static com.ralvetix.fontmoji.view.ScreensTest.buy;
import static com.ralvetix.fontmoji.view.ScreensTest.click;
import static com.ralvetix.fontmoji.view.ScreensTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import c.a.a.a.BillingClient;

import com.fontmoji.core.module.manager.ModuleManager;
import com.keyboard.core.dialog.ExitDialog;
import com.ralvetix.fontmoji.R;
import com.ralvetix.fontmoji.view.AboutActivity;
import com.ralvetix.fontmoji.view.setting.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The payment screen, its exit dialog and the reward ad. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @After
    public void unbuy() {
        BillingClient.owned.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paymentScreenShowsThePriceAndRevealsCloseAfterTheCountdown() throws InterruptedException {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        assertEquals("Every letter style and symbol page, all for $4.99", ((TextView) payment.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(View.GONE, payment.closeButton.getVisibility());
        // The close button appears only after the screen's countdown; the test waits 3300 ms of
        // real time and then idles.
        Thread.sleep(3300);
        idle();
        assertEquals(View.VISIBLE, payment.closeButton.getVisibility());
        click(payment, R.id.btn_img_close);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
        click(payment, R.id.btn_show_txt);
        assertEquals(AboutActivity.class.getName(), next(payment));
    }

    @Test
    public void buyingFailsToTheExitDialogAndSucceedsToTheSettingScreen() {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // With nothing owned the stub's billing flow answers ITEM_UNAVAILABLE, and the screen
        // shows ExitDialog instead of moving on.
        click(payment, R.id.btn_go);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
        assertNull(next(payment));

        // Once the product is owned, the dialog's btn_to_do leads to the setting screen after the
        // posted OK answer is idled.
        buy();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_do).performClick();
        idle();
        assertEquals(SettingActivity.class.getName(), next(payment));
    }

    @Test
    public void anOwnedPurchaseSkipsThePaymentScreen() {
        // An owned product at creation sends the screen on to the setting screen and finishes it
        // during setup, with no idle needed.
        buy();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        assertEquals(SettingActivity.class.getName(), next(payment));
        assertTrue(payment.isFinishing());
    }

    @Test
    public void rewardAdLoadsShowsAndRewardsWithTheSettingScreen() {
        ActivityController<PaymentActivity> controller = Robolectric.buildActivity(PaymentActivity.class).setup();
        PaymentActivity payment = controller.get();
        // Back opens the exit dialog; btn_watch closes it and starts a reward-ad flow that marks
        // pendingShow and shows a loading dialog while the load is still posted.
        payment.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btn_watch).performClick();
        assertFalse(exit.isShowing());
        assertTrue(payment.rewardedAdManager.pendingShow);
        assertTrue(payment.rewardedAdManager.loadingHelper.dialog.isShowing());
        // The activity's pause and resume reach the stub ad, whose flag follows them.
        controller.pause();
        assertTrue(payment.rewardedAdManager.rewardedAd.paused);
        controller.resume();
        assertFalse(payment.rewardedAdManager.rewardedAd.paused);

        // Idling runs the load, the show it triggers, then the reward and close; the loading
        // dialog is set to null and the reward opens the setting screen.
        idle();
        assertNull(payment.rewardedAdManager.loadingHelper.dialog);
        assertEquals(SettingActivity.class.getName(), next(payment));
    }

    @Test
    public void failedLoadsRetryUpToTheLimitThenANewFlowStartsAnotherRound() {
        // An id not of the form ca-app-pub-digits/digits makes every stub load fail.
        ModuleManager.getInstance().config.rewardedAdUnitId = "unset";
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        payment.showExitDialog();
        ShadowDialog.getLatestDialog().cancel();
        idle();
        // Cancelling the exit dialog started the flow; idling runs each failed load and its retry
        // until loadCount reaches 3, after which pendingShow is off, the loading dialog gone and
        // no screen opened.
        assertEquals(3, payment.rewardedAdManager.loadCount);
        assertFalse(payment.rewardedAdManager.pendingShow);
        assertNull(payment.rewardedAdManager.loadingHelper.dialog);
        assertNull(next(payment));

        ModuleManager.getInstance().config.rewardedAdUnitId = "ca-app-pub-1/2";
        // A new flow starts loadCount again at 1, so the limit holds per flow; with a well-formed
        // id it completes to the setting screen.
        payment.startRewardedAdFlow();
        assertEquals(1, payment.rewardedAdManager.loadCount);
        idle();
        assertEquals(SettingActivity.class.getName(), next(payment));
    }
}
