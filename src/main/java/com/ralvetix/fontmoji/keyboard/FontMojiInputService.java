/*
 * Input method service that builds the keyboard window: a MyKeyboardView plus a strip of radio
 * buttons, one per font style. Each style is a KeyBean with a table key "1-i-0-0" and flags that
 * tell the view how to read the table. The flags say whether the table is a JSONArray or a string
 * and whether a shifted "-1" table exists. Choosing a button hands the matching bean to the view
 * through setKeyBoardBean. The view calls back through KeyboardTypeListener to hide or show the
 * strip when the layout changes.
 */
package com.ralvetix.fontmoji.keyboard;

import android.inputmethodservice.InputMethodService;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fontmoji.core.bean.KeyBean;

import com.ralvetix.fontmoji.R;

import common.util.FontTables;
import common.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FontMojiInputService extends InputMethodService  implements MyKeyboardView.KeyboardTypeListener{


    /**
     * Created in onCreateInputView, so it is null until the input view exists.
     */
    public MyKeyboardView keyboardView;

    /**
     * Style strip; its children are added in bean order, so a child index is also an index into
     * keyBeans.
     */
    public RadioGroup typeGroup;

    /**
     * Filled once per onCreateInputView with 39 style beans; onStartInputView reads it without a
     * null check.
     */
    public List<KeyBean> keyBeans;

    @Override
    public View onCreateInputView(){
        LayoutInflater layoutInflater = getLayoutInflater();

        View keyboardContent = layoutInflater.inflate(R.layout.layout_keyboard,null);
        List<String> exceptUniCodeKeyList = new ArrayList<>();

        for (int i = 0; i < 6; i++) {
            String key = "10-"+i+"-"+"0-"+"0-0";
            if(i<2){
                String value = FontTables.getString(key);
                String[] vs = value.split("");
                StringBuilder builder = new StringBuilder();
                builder.append(vs[11]);
                builder.append(vs[12]);
                builder.append(vs[13]);
                String k = builder.toString();
            }else{
                JSONArray array = FontTables.getArray(key);
                String k = "";
                try {
                    StringBuilder builder = new StringBuilder();
                    builder.append(array.getString(10));
                    builder.append(array.getString(11));
                    builder.append(array.getString(12));
                    k  = builder.toString();
                }catch (Exception e){

                }
            }

        }

        keyboardView = keyboardContent.findViewById(R.id.keyboard);
        keyboardView.setChangeKeyBoardTypeListener(this);

        typeGroup = keyboardContent.findViewById(R.id.keyboard_type_rg);

        // Builds 39 styles; the index ranges below choose how each style's table is read and what
        // sample text labels its button.
        List<KeyBean> keyBeans = new ArrayList<>();
        for (int i = 0; i < 39; i++) {
            KeyBean bean = new KeyBean();
            // Style table key without its shift suffix, e.g. i = 7 gives "1-7-0-0"; the view later
            // appends "-0" or "-1".
            String str = "1-"+i+"-"+"0-"+"0";
            String content  = "";
            if(i<1){
                String result = FontTables.getString(str + "-0");
                // split("") gives one element per UTF-16 char, so values[11..13] are the table's
                // chars 11 to 13, used as the button's sample text.
                String[] values = result.split("");
                StringBuilder builder = new StringBuilder();
                builder.append(values[11]);
                builder.append(values[12]);
                builder.append(values[13]);
                content = builder.toString();
                bean.array = false;
                bean.two = true;
            }else if(i < 21){
                JSONArray array = FontTables.getArray(str + "-0");
                try {
                    StringBuilder builder = new StringBuilder();
                    builder.append(array.getString(10));
                    builder.append(array.getString(11));
                    builder.append(array.getString(12));
                    content  = builder.toString();
                }catch (Exception e){

                }
                bean.two = true;
                bean.array = true;
            }else  if(i < 32){
                bean.array = true;
                bean.two = false;
                JSONArray array = FontTables.getArray(str + "-0");
                try {
                    content  = array.getString(10)+array.getString(11)+array.getString(12);
                }catch (Exception e){

                }
            }else if(i<35||i == 37){
                String result = FontTables.getString(str + "-0");
                String[] values = result.split("");
                StringBuilder builder = new StringBuilder();
                builder.append(values[10]);
                builder.append(values[11]);
                builder.append(values[12]);
                content = builder.toString();
            }else{
                bean.array = true;
                bean.two = false;
                JSONArray array = FontTables.getArray(str + "-0");
                try {
                    StringBuilder builder = new StringBuilder();
                    builder.append(array.getString(10));
                    builder.append(array.getString(11));
                    builder.append(array.getString(12));
                    content  = builder.toString();
                }catch (Exception e){

                }

            }
            bean.content = content;
            bean.setKey(str);
            keyBeans.add(bean);
        }
        this.keyBeans = keyBeans;

        // One radio button per bean, labelled with the sample text and spaced 5dp apart.
        for (int i = 0; i < keyBeans.size(); i++) {
            String string = keyBeans.get(i).content;
            LayoutInflater layoutInflater1 = LayoutInflater.from(this);
            RadioButton radioButton = (RadioButton) layoutInflater1.inflate(R.layout.layout_radio_button,null);
            radioButton.setText(string);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = KeyboardUtils.dpToPx(this, 5.0F);
            radioButton.setLayoutParams(params);
            // Gives the view a bean before any button is checked, so currentBean is set before the
            // first draw.
            if(i == 0) keyboardView.setKeyBoardBean(keyBeans.get(0));
            typeGroup.addView(radioButton);
        }

        // Maps the checked button back to its bean by child position; this relies on the group
        // holding only these buttons, in bean order.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = group.findViewById(checkedId);
                int index = group.indexOfChild(button);
                keyboardView.setKeyBoardBean(keyBeans.get(index));
            }
        });

        // Checking the first button fires the listener above, which selects style 0 again and
        // resets the view to letters.
        RadioButton radioButton0 = (RadioButton) typeGroup.getChildAt(0);
        radioButton0.setChecked(true);
         return keyboardContent;
    }


    @Override
    public void onKeyboardVisibilityChanged(boolean isSymbol) {
        // Called with true when the view switches to the number keyboard and false when it returns
        // to letters.
        typeGroup.setVisibility(isSymbol?View.GONE:View.VISIBLE);
    }

    @Override
    public void onCreate() {
        super.onCreate();


    }

    @Override
    public View onCreateCandidatesView() {
        return super.onCreateCandidatesView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        // keyBeans is read without a null check, so this relies on onCreateInputView having run.
        // setKeyBoardBean also clears shift and returns to the letter layout; the first style
        // button is checked to match.
        if (!restarting) {
            // 如果完全重启则打开主键盘
            if(keyBeans.size() > 0){
                // Shows the strip again in case the number keyboard hid it in an earlier session.
                typeGroup.setVisibility(View.VISIBLE);
                keyboardView.setKeyBoardBean(keyBeans.get(0));
                ((RadioButton) typeGroup.getChildAt(0)).setChecked(true);
            }

        }
    }

}
