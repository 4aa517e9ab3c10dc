/*
 * Builds its four digit boxes in code at construction and keeps them in boxes. getValue reads that
 * array in order, and setValue writes it. Each box has a text watcher that moves focus forward and
 * a key listener that moves it back. The shared settingValue flag lets setValue fill every box
 * without the watchers reacting, and setValue then reports a single change with fromUser false.
 */
package view_components;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Entry of a 4-digit PIN/OTP: a row of 4 one-digit boxes. Typing a digit moves to the next box;
 * backspace in an empty box clears and focuses the previous one. The listener hears of every
 * change, typed (fromUser true) or set through setValue (fromUser false).
 */
public class PinViewNew extends LinearLayout {

    private static final int PIN_LENGTH = 4;

    /**
     * Index order is digit order, so box 0 holds the first digit and getValue concatenates from 0
     * to 3.
     */
    private final EditText[] boxes = new EditText[PIN_LENGTH];
    private PinViewEventListener pinViewEventListener;
    /**
     * True only while setValue writes the boxes. The watchers test it so that setValue produces
     * one report instead of one per box, and so that focus does not jump while it fills.
     */
    private boolean settingValue = false;

    public interface PinViewEventListener {
        void onDataEntered(PinViewNew pinview, boolean fromUser);
    }

    public PinViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        int size = dp(48);
        int margin = dp(6);
        for (int i = 0; i < PIN_LENGTH; i++) {
            final int index = i;
            EditText box = new EditText(context);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Each box is capped at one character, so afterTextChanged sees length 1 after a digit
            // is typed and 0 after one is deleted.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setSingleLine(true);
            box.setCursorVisible(false);
            LayoutParams params = new LayoutParams(size, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            box.setLayoutParams(params);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (settingValue) {
                        return;
                    }
                    // The last box (index 3) has no successor, so focus stays there. The listener
                    // is still told of every edit, deletions included.
                    if (s.length() == 1 && index < PIN_LENGTH - 1) {
                        boxes[index + 1].requestFocus();
                    }
                    notifyListener(true);
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down of backspace in an already empty box, other than the
                    // first, is handled here: it clears the previous box, moves focus there and
                    // consumes the key. Clearing that box fires its own watcher, which reports a
                    // change from the user. In a box that holds a digit the key passes through,
                    // and the normal delete removes the digit.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && boxes[index].getText().length() == 0 && index > 0) {
                        boxes[index - 1].setText("");
                        boxes[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            boxes[i] = box;
            addView(box);
        }
    }

    /**
     * The digits entered so far, in box order ("" when empty).
     */
    public String getValue() {
        StringBuilder value = new StringBuilder();
        for (EditText box : boxes) {
            value.append(box.getText().toString());
        }
        return value.toString();
    }

    /**
     * Fills the boxes from the start of value (at most 4 characters; the rest are cleared).
     */
    public void setValue(String value) {
        settingValue = true;
        for (int i = 0; i < PIN_LENGTH; i++) {
            // A null value clears every box, and characters past the fourth are ignored.
            boxes[i].setText(value != null && i < value.length() ? String.valueOf(value.charAt(i)) : "");
        }
        settingValue = false;
        // Focus goes to the box after the last filled one, clamped to the last box. For example,
        // "12" focuses index 2, while "1234" or anything longer focuses index 3, and null or ""
        // focuses index 0.
        int next = value == null ? 0 : Math.min(value.length(), PIN_LENGTH - 1);
        boxes[next].requestFocus();
        // Puts the cursor after any digit already in the focused box.
        boxes[next].setSelection(boxes[next].getText().length());
        notifyListener(false);
    }

    public void setPinViewEventListener(PinViewEventListener pinViewEventListener) {
        this.pinViewEventListener = pinViewEventListener;
    }

    private void notifyListener(boolean fromUser) {
        if (pinViewEventListener != null) {
            pinViewEventListener.onDataEntered(this, fromUser);
        }
    }

    private int dp(int value) {
        // Converts density-independent pixels to pixels for the current display.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
