/*
 * Drives the app end to end under Robolectric. Each started screen is built from its intent,
 * printed, and then watched for up to five seconds of real time for the next one; the loop ends at
 * the first screen that opens nothing. The keyboard part then creates the service as the system
 * would, attaches it to a fresh field, selects a style and replays the typed text as key codes.
 */
package com.ralvetix.fontmoji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvetix.fontmoji.keyboard.FontMojiInputService;
import com.ralvetix.fontmoji.view.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start under Robolectric, its host here; the host's part only. It launches
 * LaunchActivity as Android does, lets the splash time pass, follows each screen that the app
 * opens and prints what it shows. Then it binds FontMojiInputService to a text field, checks the
 * style given as -Dstyle, types -Dkeys (letters, digits, space, comma, period) and prints the field.
 * Run: mvn -q test -Dtest=Start -Dstyle=1 -Dkeys="hello world"
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // setup takes the activity through create, start and resume, as a launch would.
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        while (activity != null) {
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            Intent next = null;
            // Real sleeping lets timer threads tick, and idling the main looper runs what they
            // posted, such as the splash's openNextScreen.
            for (int second = 0; second < 5 && next == null; second++) {
                Thread.sleep(1000);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
            }
            // Only the component class name is taken from the intent, and the intent itself is
            // passed so its extras reach the next screen.
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }

        FontMojiInputService service = Robolectric.buildService(FontMojiInputService.class).create().get();
        // The service's mInflater field gets a copy of its inflater whose context is the service,
        // before onCreateInputView inflates the keyboard.
        ReflectionHelpers.setField(service, "mInflater", service.getLayoutInflater().cloneInContext(service));
        service.setInputView(service.onCreateInputView());
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        EditorInfo info = new EditorInfo();
        service.onCreateInputMethodInterface().startInput(field.onCreateInputConnection(info), info);
        // onStartInputView resets the keyboard to style 0 and letters, so the style is chosen
        // after it.
        service.onStartInputView(info, false);
        // Integer.getInteger gives 0 when -Dstyle is absent.
        RadioButton style = (RadioButton) service.typeGroup.getChildAt(Integer.getInteger("style", 0));
        style.performClick();
        System.out.println("== keyboard, style " + style.getText());
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(service.keyboardView, "getOnKeyboardActionListener");
        for (char c : System.getProperty("keys", "hello").toCharArray()) {
            // Lowercase letters count up from a at 10, so h is 17 and i is 18. Digits give the
            // codes 0 to 9, and space gives 54.
            keys.onKey(c == ' ' ? 54 : c == ',' ? 44 : c == '.' ? 46 : Character.isDigit(c) ? c - '0' : 10 + c - 'a', null);
        }
        System.out.println("text field: " + field.getText());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            // An invisible view hides its whole subtree, so the walk stops there.
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
