/*
 * Keyboard view that holds three layouts (letters, symbols, numbers), tracks which one is showing
 * in keyboardMode, and paints each key's face over the default drawing. The letter layout reads
 * the style bean the service gives through setKeyBoardBean; the symbol layout reads one of six
 * pages chosen by pageIndex. onDraw and the nested KeyActionListener share keyboardMode, shifted,
 * pageIndex and the beans. In symbol mode the listener commits from lastBean, which is built only
 * while onDraw paints symbol keys, so symbol input depends on a prior draw.
 */
package com.ralvetix.fontmoji.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralvetix.fontmoji.R;
import com.fontmoji.core.bean.KeyBean;

import common.util.FontTables;

import java.util.List;

import org.json.JSONArray;

/**
 * Non-negative key codes act as indexes into per-style tables: a string from
 * FontTables.getString(key) or a JSONArray from FontTables.getArray(key). Text is painted in onDraw
 * and committed in onKey from the same table. A code outside the table falls back to the code's own
 * char.
 */
public class MyKeyboardView extends KeyboardView {

    // 键盘
    public Keyboard letterKeyboard; // 字母键盘
    /**
     * Current symbol page, 0 to 5; page p reads table "10-p-0-0-0", as a string for pages 0 and 1
     * and as a JSONArray from page 2 on.
     */
    public int pageIndex = 0;
    public Keyboard numKeyboard;    // 数字键盘
    public Keyboard symbolKeyboard; // 符号键盘

    /**
     * Style used by the letter layout; must be set through setKeyBoardBean before letter keys are
     * drawn or pressed.
     */
    public KeyBean currentBean;

    /**
     * Rebuilt by onDraw for each symbol key it paints; the listener's symbol branch reads it, so
     * it is null until the symbol layout has been drawn.
     */
    public KeyBean lastBean;

    /**
     * Called with false on return to letters and true on switch to numbers; switching to symbols
     * makes no call.
     */
    public interface KeyboardTypeListener{
        void onKeyboardVisibilityChanged(boolean isSymbol);
    }

    /**
     * May be null; every call site checks it first.
     */
    public KeyboardTypeListener keyboardTypeListener;

    public void setChangeKeyBoardTypeListener(KeyboardTypeListener listener){this.keyboardTypeListener = listener;}

    // 键盘类型
    public int keyboardMode; // 0:字母键盘; 1:符号键盘; 2:数字键盘
    /**
     * Only toggled for styles whose bean has two set; when true the letter table key ends in "-1"
     * instead of "-0".
     */
    public boolean shifted = false; // 大写状态

    /**
     * Touch-down point, kept so onTouchEvent can measure how far a move has gone.
     */
    public float downX;
    public float downY;

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initKeyboards(context);
    }

    public MyKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initKeyboards(context);
    }

    /**
     * Rounds to the nearest pixel, e.g. 10dp at density 2.75 gives 27.5 + 0.5, cast to 28.
     */
    public int dpToPx(float dp, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Default drawing runs first so the icons and text below paint over the key backgrounds.
        super.onDraw(canvas);
        final List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            switch (key.codes[0]) {
                case Keyboard.KEYCODE_SHIFT:
                    // In symbol mode the shift key shows the "n/6" page label set by
                    // refreshStickyKeys, so its icon is left alone. An icon set here takes effect
                    // on the next draw, since super.onDraw has already run.
                    if(keyboardMode == 1) break;
                    key.icon = shifted ? getResources().getDrawable(R.mipmap.key_shift_down) : getResources().getDrawable(R.mipmap.key_shift);
                    break;
                case Keyboard.KEYCODE_DELETE:
                    drawIcon(R.drawable.keyboard_delete,canvas,key);
                    break;
                // No custom painting for these codes; only what super.onDraw drew remains.
                case -102:
                    break;
                case Keyboard.KEYCODE_MODE_CHANGE:
                    break;
                case Keyboard.KEYCODE_DONE:
                    drawIcon(R.drawable.keyboard_enter,canvas,key);
                    break;
                case -105:
                case -101:
                    drawIcon(R.drawable.keyboard_select_switch,canvas,key);
                    break;
                case 44:
                    drawText(canvas,key,",");
                    break;
                case 46:
                    drawText(canvas,key,".");
                    break;
                // Code 54 is the space key (onKey commits " " for it). The image keeps its decoded
                // width and is centred, e.g. key width 300 and image width 200 start it at key.x +
                // 50; its height is stretched to the key's height.
                case 54:
                    Context context = getContext();
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_keyboad_space);
                    int[] state = key.getCurrentDrawableState();
                    if (key.codes[0] != 0) {
                        drawable.setState(state);
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    BitmapFactory.decodeResource(getResources(),R.mipmap.icon_keyboad_space,options);

                    int iw = key.width;
                    int ih = key.height;

                    int width = options.outWidth;
                    int height = options.outHeight;


                    int x = key.x;
                    int y = key.y;
                    x = x + Math.abs((iw - width))/2;
                    drawable.setBounds(x, key.y,
                            x + width, key.y + key.height);
                    drawable.draw(canvas);
                    break;
                default:

                    // Character keys get their label from the same table lookup that onKey uses to
                    // commit text, so what is shown matches what is typed.
                    String result = "";
                    if(keyboardMode == 1){
                        // e.g. pageIndex 3 gives "10-3-0-0-0", and since 3 >= 2 the page is read
                        // as a JSONArray.
                        String key1 = "10-"+pageIndex + "-" + 0 + "-" + 0+"-0";
                        KeyBean bean = new KeyBean();
                        if(pageIndex >=2) bean.array = true;
                        bean.key = key1;
                        // Remembered so a later press on the symbol layout commits from the page
                        // that was painted.
                        lastBean = bean;
                        String k = bean.key;
                        if(bean.array){
                            JSONArray d = FontTables.getArray(k);
                            if(key.codes[0] >= d.length() || key.codes[0] < 0){
                                result = String.valueOf((char) key.codes[0]);
                            }else
                            try {
                                result = d.getString(key.codes[0]);
                            }catch (Exception e){

                            }
                        }else{
                            String d = FontTables.getString(k);
                            if(key.codes[0] >= d.length() || key.codes[0] < 0){
                                result = String.valueOf((char) key.codes[0]);
                            }else{
                                result = d.substring(key.codes[0], key.codes[0] + 1);
                            }
                        }

                    }else if(keyboardMode != 2){
                        // Negative codes are function keys, which get no text from this branch.
                        if(key.codes[0] < 0) continue;
                        boolean isArray = currentBean.array;
                        boolean isTwo = currentBean.two;
                        String k = "";
                        // Only styles with a shifted table use "-1", e.g. currentBean.key
                        // "1-5-0-0" while shifted reads "1-5-0-0-1".
                        if(isTwo){
                            if(shifted){
                                k = currentBean.key+"-1";
                            }else {
                                k = currentBean.key+"-0";
                            }
                        }else{
                            k = currentBean.key+"-0";
                        }

                        if(isArray){
                            JSONArray d = FontTables.getArray(k);
                            if(key.codes[0] >= d.length()|| key.codes[0] < 0){
                                result = String.valueOf((char) key.codes[0]);
                            }else
                                try {
                                    result = d.getString(key.codes[0]);
                                }catch (Exception e){

                                }
                        }else{
                            String d = FontTables.getString(k);
                            if(key.codes[0] >= d.length() || key.codes[0] < 0){
                                result = String.valueOf((char) key.codes[0]);
                            }else{
                                result = d.substring(key.codes[0], key.codes[0] + 1);
                            }
                        }
                    }else{
                        // Codes 0 to 13 index the fixed string: 0 is "1", 9 is "0", 10 ",", 11
                        // "-", 12 "@", 13 "."; other codes get no text.
                        if(key.codes[0] >= 14 || key.codes[0] < 0) continue;
                        String s = "1234567890,-@.";
                        result = s.substring(key.codes[0], key.codes[0] + 1);
                    }
                    drawText(canvas,key,result);

            }
        }

    }

    /**
     * Run by both constructors; builds all three layouts once, shows letters first and installs
     * the key listener.
     */
    public final void initKeyboards(Context context) {
        letterKeyboard =
                new Keyboard(context, R.xml.keyboard_letter);
        numKeyboard =
                new Keyboard(context, R.xml.keyboard_num);
        symbolKeyboard =
                new Keyboard(context,R.xml.keyboard_symbol);
        setKeyboard(letterKeyboard); // 首先加载字母键盘
        setOnKeyboardActionListener(new KeyActionListener());
    }

    /**
     * Any move turns key preview off, and a drag past 10dp from the down point also resets the
     * popup offset. Every event is still passed to KeyboardView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                setPreviewEnabled(false);

                int maxDiff = dpToPx(10, this.getContext());
                if (Math.abs(x - downX) > maxDiff || Math.abs(y - downY) > maxDiff) {
                    setPopupOffset(0, 0);

                }
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * Switching style always returns to unshifted letters; invalidate repaints the labels from the
     * new bean's tables. No listener call is made, so the service manages the strip itself.
     */
    public void setKeyBoardBean(KeyBean keyBean){
        this.currentBean = keyBean;
        shifted = false;
        keyboardMode = 0;
        setKeyboard(letterKeyboard);
        invalidate();
    }

    public class KeyActionListener implements OnKeyboardActionListener {

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Relies on the view's context being the FontMojiInputService that inflated it.
            FontMojiInputService service = ((FontMojiInputService) MyKeyboardView.this.getContext());
            InputConnection inputConnection = service.getCurrentInputConnection();
            String result = "";
            switch (primaryCode) {
                // These codes, and KEYCODE_DONE below, do nothing when pressed.
                case -202:
                case -14:
                    break;
                case -105:    // 点击🌐呼起输入法切换菜单
                case -101:
                    InputMethodManager inputMethodManager = (InputMethodManager) service.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showInputMethodPicker();
                    break;
                case Keyboard.KEYCODE_SHIFT: // 切换大小写按钮 -1
                    // On the symbol layout shift cycles pages 0 to 5 and back to 0, relabelling
                    // the shift key, e.g. page 5 goes to 0 and shows "1/6".
                    if(keyboardMode == 1){
                        pageIndex = (pageIndex + 1)%6;
                        refreshStickyKeys(MyKeyboardView.this,symbolKeyboard);
                        break;
                    }
                    // Styles without a shifted table ignore shift.
                    if(!currentBean.two)break;
                    shifted = !shifted;
                    refreshStickyKeys(MyKeyboardView.this,letterKeyboard);
                    break;
                case Keyboard.KEYCODE_DONE: // 回车键 -4
                    break;
                case -100:
                    Toast.makeText(service, "Settings==", Toast.LENGTH_SHORT).show();
                    break;

                // Returns to letters and tells the service to show the strip; the current style
                // and shift state are kept.
                case -102:  // 切换到字母键盘
                    setKeyboard(letterKeyboard);
                    if(keyboardTypeListener != null) keyboardTypeListener.onKeyboardVisibilityChanged(false);
                    keyboardMode = 0;
                    break;

                // No listener call here, so the strip keeps whatever visibility it had.
                case -103:  // 切换到符号键盘
                    setKeyboard(symbolKeyboard);

                    keyboardMode = 1;
                    break;
                // Numbers hide the style strip through the listener.
                case Keyboard.KEYCODE_MODE_CHANGE:    // 切换到数字键盘
                    setKeyboard(numKeyboard);
                    keyboardMode = 2;
                    if(keyboardTypeListener != null) keyboardTypeListener.onKeyboardVisibilityChanged(true);

                    break;
                case Keyboard.KEYCODE_DELETE: // 删除键 -5
                    // Only a key-down event for delete is sent.
                    inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    break;
                case 44:
                    result = ",";
                    inputConnection.commitText(result, 1);
                    break;
                case 46:
                    result = ".";
                    inputConnection.commitText(result, 1);
                    break;
                case 54:
                    result = " ";
                    inputConnection.commitText(result, 1);
                    break;
                default:
                    String k = "";
                    // Commits from lastBean, the symbol page onDraw last painted.
                    if(keyboardMode == 1){
                        boolean isArray = lastBean.array;
                        k = lastBean.key;
                        if(!isArray) {
                            String d = FontTables.getString(k);
                            if(primaryCode >= d.length()){
                                result = String.valueOf((char) primaryCode);
                            }else{
                                result = d.substring(primaryCode, primaryCode + 1);
                            }
                            inputConnection.commitText(result, 1);
                        }else{
                            JSONArray d = FontTables.getArray(k);
                            if(primaryCode >= d.length()){
                                result = String.valueOf((char) primaryCode);
                                inputConnection.commitText(result, 1);
                            }else{
                                try {
                                    result = d.getString(primaryCode);
                                }catch (Exception e){
                                    // If the entry cannot be read, nothing is committed.
                                    return;
                                }
                                try{
                                    inputConnection.commitText(result, 1);
                                }catch (Exception e){

                                }
                            }
                        }
                        break;
                    }else if(keyboardMode == 2){
                        String s = "1234567890,-@.";
                        result = s.substring(primaryCode, primaryCode + 1);
                        inputConnection.commitText(result, 1);
                    }else{
                        // shifted can only become true for beans with two set (see the shift
                        // case), and setKeyBoardBean resets it. Appending "-1" whenever shifted
                        // therefore picks the same table as onDraw.
                        boolean isArray = currentBean.array;
                        k = currentBean.key;
                        if(shifted){
                            k +="-1";
                        }else{
                            k+="-0";
                        }
                        if(!isArray) {
                            String d = FontTables.getString(k);
                            // A missing table or an out-of-range code commits the code's own char
                            // instead.
                            if(d == null || primaryCode >= d.length()){
                                result = String.valueOf((char) primaryCode);
                            }else{
                                result = d.substring(primaryCode, primaryCode + 1);
                            }
                            inputConnection.commitText(result, 1);
                        }else{
                            JSONArray d = FontTables.getArray(k);
                            Log.i("--->","key:"+k+";d:"+d);
                            if(d == null || primaryCode >= d.length()){
                                result = String.valueOf((char) primaryCode);
                                inputConnection.commitText(result, 1);
                            }else{
                                try {
                                    result = d.getString(primaryCode);
                                }catch (Exception e){
                                    return;
                                }
                                try{
                                    inputConnection.commitText(result, 1);
                                }catch (Exception e){

                                }
                            }
                        }
                    }
            }
        }


        @Override
        public void onPress(int i) {
            // Preview is off for function keys and space, and on for every other key.
            if(i == Keyboard.KEYCODE_SHIFT || i == Keyboard.KEYCODE_DELETE
            || i == Keyboard.KEYCODE_DONE || i == 54
                    || i == -102 || i == -101
                    || i == -103 || i == -100
                    || i == -105 || i == Keyboard.KEYCODE_MODE_CHANGE)
            setPreviewEnabled(false);
            else{
                setPreviewEnabled(true);
            }
        }
        @Override
        public void onRelease(int i) {}

        @Override
        public void onText(CharSequence text) {}

        @Override
        public void swipeUp() {}
        @Override
        public void swipeDown() {}
        @Override
        public void swipeRight() {}
        @Override
        public void swipeLeft() {}
    }


    /**
     * Changes only sticky keys with the shift code. On the symbol layout they get the label
     * "pageIndex+1/6", e.g. page 2 shows "3/6"; on letters they get the shift icon that matches
     * shifted; on numbers they are left unchanged.
     */
    public static void refreshStickyKeys(MyKeyboardView keyboardView, Keyboard keyboard) {
        List<Keyboard.Key> keys = keyboard.getKeys();
        Resources resources = keyboardView.getContext().getResources();
        for (Keyboard.Key key : keys) {
            if(key.sticky && key.codes[0] == Keyboard.KEYCODE_SHIFT){
                if(keyboardView.keyboardMode == 1){
                    key.label = (keyboardView.pageIndex+1) + "/6";
                }else if(keyboardView.keyboardMode == 0){
                    key.icon = keyboardView.shifted ?
                            resources.getDrawable(R.mipmap.key_shift_down) :
                            resources.getDrawable(R.mipmap.key_shift);
                }


            }
        }
    }


    /**
     * Stretches the drawable over the whole key and copies the key's pressed state onto it.
     */
    public final void drawIcon(int resId,Canvas canvas, Keyboard.Key key){
        Context context = getContext();
        Drawable drawable = context.getResources().getDrawable(resId);
        int[] state = key.getCurrentDrawableState();
        if (key.codes[0] != 0) {
            drawable.setState(state);
        }
        drawable.setBounds(key.x, key.y,
                key.x + key.width, key.y + key.height);
        drawable.draw(canvas);
    }

    /**
     * Text is 14sp, rounded to pixels, centred horizontally. The baseline sits half the measured
     * text height below the key's centre, using bounds refilled by getTextBounds. Keys whose label
     * is null get no text. The done key is red and all others use keyboard_txt.
     */
    public final void drawText(Canvas canvas, Keyboard.Key key, String title){
        int d = 14;
        Rect bounds = new Rect();
        bounds.set(key.x, key.y,
                key.x + key.width, key.y + key.height);

        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize((int) (d * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f));
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        int color = 0;
        if(Keyboard.KEYCODE_DONE == key.codes[0]){
            paint.setColor(Color.WHITE);
            color = Color.RED;
        }else
            color = getResources().getColor(R.color.keyboard_txt);
        paint.setColor(color);
        if (key.label != null){
            SpannableString text = new SpannableString(title);
            int length = text.toString().length();
            paint.getTextBounds(text.toString(), 0, length, bounds);
            canvas.drawText(text.toString(),
                        key.x + key.width / 2,
                        key.y + key.height / 2 + bounds.height() / 2, paint);
        }
    }
}
