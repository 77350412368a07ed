/*
 * Each test starts from bind, which gives the service its input view and connects it to an
 * EditText in a focused host activity. Tests then feed key codes through the view's own action
 * listener, click style buttons, and check the field, the view's state or the drawn pixels.
 */
package com.ralvetix.fontmoji.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ralvetix.fontmoji.ImePickerShadow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The keyboard, through the service bound to a text field as Android binds it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImePickerShadow.class)
public class KeyboardTest {

    private FontMojiInputService service;
    private MyKeyboardView view;
    private EditText field;
    private EditorInfo info = new EditorInfo();

    @Before
    public void bind() {
        service = Robolectric.buildService(FontMojiInputService.class).create().get();
        ReflectionHelpers.setField(service, "mInflater", service.getLayoutInflater().cloneInContext(service));
        service.setInputView(service.onCreateInputView());
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        field = new EditText(host.get());
        host.get().setContentView(field);
        field.requestFocus();
        // The field is focused in a focused window before its input connection is taken.
        host.windowFocusChanged(true);
        service.onCreateInputMethodInterface().startInput(field.onCreateInputConnection(info), info);
        view = service.keyboardView;
    }

    private void press(int... codes) {
        // The listener is fetched by reflection and given each code in turn, with no code array.
        KeyboardView.OnKeyboardActionListener listener = ReflectionHelpers.callInstanceMethod(view, "getOnKeyboardActionListener");
        for (int code : codes) {
            listener.onKey(code, null);
        }
    }

    private void style(int index) {
        ((RadioButton) service.typeGroup.getChildAt(index)).performClick();
    }

    private Bitmap draw() {
        // The view keeps its keys drawn in a buffer, so all keys are marked for redraw. Measuring
        // at the keyboard's minimum width with open height, then laying out, is needed because no
        // window sizes the view.
        view.invalidateAllKeys();
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getKeyboard().getMinWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static Keyboard.Key key(Keyboard keyboard, int code) {
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        // A missing code fails the test with that code as the message.
        throw new AssertionError(code);
    }

    private static int centre(Bitmap bitmap, Keyboard.Key key) {
        return bitmap.getPixel(key.x + key.width / 2, key.y + key.height / 2);
    }

    @Test
    public void styleRowHolds39LabelledStylesAndStartsAtStyleZero() {
        assertEquals(39, service.typeGroup.getChildCount());
        assertEquals("bcd", ((RadioButton) service.typeGroup.getChildAt(0)).getText().toString());
        assertEquals("𝐚𝐛𝐜", ((RadioButton) service.typeGroup.getChildAt(1)).getText().toString());
        assertEquals("🄰🄱🄲", ((RadioButton) service.typeGroup.getChildAt(21)).getText().toString());
        assertEquals("ᴀʙᴄ", ((RadioButton) service.typeGroup.getChildAt(32)).getText().toString());
        for (int i = 0; i < 39; i++) {
            assertFalse(((RadioButton) service.typeGroup.getChildAt(i)).getText().toString().isEmpty());
        }
        assertTrue(((RadioButton) service.typeGroup.getChildAt(0)).isChecked());

        // Style 5, then shift and the number page, change all three states that onStartInputView
        // must reset.
        style(5);
        assertSame(service.keyBeans.get(5), view.currentBean);
        press(-1, -2);
        service.onStartInputView(info, false);
        assertSame(service.keyBeans.get(0), view.currentBean);
        assertFalse(view.shifted);
        assertSame(view.letterKeyboard, view.getKeyboard());
        assertEquals(View.VISIBLE, service.typeGroup.getVisibility());
        // Choosing style 5 again after the reset shows the row still switches styles from its
        // reset state.
        style(5);
        assertSame(service.keyBeans.get(5), view.currentBean);
    }

    @Test
    public void lettersCommitTheStylesCharacters() {
        // Style 0 types plain letters: 17 is h and 18 is i, while 54, 44 and 46 give space, comma
        // and period.
        press(17, 18, 54);
        style(1);
        press(17, 18, 44);
        style(32);
        press(17, 18, 46);
        assertEquals("hi 𝐡𝐢,ʜɪ.", field.getText().toString());
        press(-5);
        // The deletion reaches the field only after the main looper runs what was queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hi 𝐡𝐢,ʜɪ", field.getText().toString());

        style(1);
        // Shift stays on after a letter until it is pressed again. The first -1 makes h a capital
        // and the second turns shift off, so i stays lowercase.
        press(-1, 17, -1, 18);
        style(21);
        press(-1, 17);
        // In style 21 the shift press leaves the view unshifted.
        assertFalse(view.shifted);
        assertEquals("hi 𝐡𝐢,ʜɪ𝐇𝐢🄷", field.getText().toString());
    }

    @Test
    public void numbersHideTheStyleRowUntilLettersReturn() {
        press(-2);
        assertSame(view.numKeyboard, view.getKeyboard());
        assertEquals(View.GONE, service.typeGroup.getVisibility());
        // On the number page, code 0 gives 1 and code 9 gives 0, followed by comma, dash, at sign
        // and period.
        for (int code = 0; code < 14; code++) {
            press(code);
        }
        assertEquals("1234567890,-@.", field.getText().toString());
        // -102 returns to letters and brings the style row back.
        press(-102);
        assertSame(view.letterKeyboard, view.getKeyboard());
        assertEquals(View.VISIBLE, service.typeGroup.getVisibility());
    }

    @Test
    public void symbolPagesCycleAndCommitTheDrawnPage() {
        press(-103);
        assertSame(view.symbolKeyboard, view.getKeyboard());
        // Each page is drawn before its key 0 is pressed, since the committed symbol comes from
        // the drawn page.
        draw();
        press(0);
        press(-1);
        assertEquals("2/6", key(view.symbolKeyboard, -1).label.toString());
        draw();
        press(0, -1);
        draw();
        press(0);
        // Four presses from page 3 go to 4, 5 and 6, then wrap to 1.
        press(-1, -1, -1, -1);
        assertEquals("1/6", key(view.symbolKeyboard, -1).label.toString());
        assertEquals("!★😀", field.getText().toString());
    }

    /**
     * Native graphics mode makes the canvas produce real pixels for the colour checks.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawingPaintsTheKeysTextAndIcons() {
        style(1);
        Bitmap letters = draw();
        // Exact colours at the key centres tell apart shift, delete, -4, the globe key and space.
        assertEquals(Color.rgb(90, 90, 90), centre(letters, key(view.letterKeyboard, -1)));
        assertEquals(Color.rgb(220, 80, 40), centre(letters, key(view.letterKeyboard, -5)));
        assertEquals(Color.rgb(40, 150, 60), centre(letters, key(view.letterKeyboard, -4)));
        assertEquals(Color.rgb(130, 70, 200), centre(letters, key(view.letterKeyboard, -105)));
        assertEquals(Color.rgb(150, 150, 150), centre(letters, key(view.letterKeyboard, 54)));
        Keyboard.Key a = key(view.letterKeyboard, 10);
        // The a key must have at least one pixel in the label colour 0x222222.
        int inked = 0;
        for (int x = a.x; x < a.x + a.width; x++) {
            for (int y = a.y; y < a.y + a.height; y++) {
                inked += letters.getPixel(x, y) == Color.rgb(0x22, 0x22, 0x22) ? 1 : 0;
            }
        }
        assertTrue(inked > 0);

        press(-1);
        draw();
        // Once shifted, the shift key's centre turns blue.
        assertEquals(Color.rgb(30, 110, 230), centre(draw(), key(view.letterKeyboard, -1)));
        press(-2);
        draw();
        press(-103);
        draw();
        // Drawing the symbol keyboard records its first page's table as lastBean, keyed as
        // FontTables names symbol page 0.
        assertEquals("10-0-0-0-0", view.lastBean.key);
    }

    @Test
    public void globeShowsThePickerSettingsToastsAndFunctionKeysPopNoPreview() {
        // The static flag is cleared before each press so each check sees only that press.
        ImePickerShadow.shown = false;
        press(-105);
        assertTrue(ImePickerShadow.shown);
        ImePickerShadow.shown = false;
        press(-101);
        assertTrue(ImePickerShadow.shown);
        press(-100);
        assertEquals("Settings==", ShadowToast.getTextOfLatestToast());
        KeyboardView.OnKeyboardActionListener listener = ReflectionHelpers.callInstanceMethod(view, "getOnKeyboardActionListener");
        // onPress for a letter turns the key preview on, and onPress for shift turns it off.
        listener.onPress(10);
        assertTrue(view.isPreviewEnabled());
        listener.onPress(-1);
        assertFalse(view.isPreviewEnabled());
    }
}
