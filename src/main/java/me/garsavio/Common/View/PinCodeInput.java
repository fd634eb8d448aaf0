/*
 * Drives a four-box PIN entry found by fixed ids in an activity or dialog. initialize gives each
 * box a PinTextWatcher and a PinKeyListener. Those call back into moveToNextInput, moveToPrevInput
 * and submitPin: focus moves forward after a digit and back on delete, and the joined digits are
 * reported when the fourth box is filled. reset clears the boxes and returns focus to the first
 * one, and setHint writes to the tips view.
 */
package me.garsavio.Common.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.R;

/**
 * Pincode input helper for input four-in-one edittext views.
 * 
 */
public final class PinCodeInput {

    private EditText pin1;
    private EditText pin2;
    private EditText pin3;
    /**
     * Package-visible so that PinTextWatcher can tell when the last box is edited and submit
     * instead of moving on.
     */
    EditText pin4;
    private TextView tips;
    
    private PinInputListener inputListener;
    
    public PinCodeInput(Activity activity, PinInputListener inputListener) {
        this.inputListener = inputListener;
        
        pin1 = (EditText) activity.findViewById(R.id.pincode_input_1);
        pin2 = (EditText) activity.findViewById(R.id.pincode_input_2);
        pin3 = (EditText) activity.findViewById(R.id.pincode_input_3);
        pin4 = (EditText) activity.findViewById(R.id.pincode_input_4);
        tips = (TextView) activity.findViewById(R.id.pincode_tips);
        
        initialize();
    }
    
    public PinCodeInput(Dialog dialog, PinInputListener inputListener) {
        this.inputListener = inputListener;

        pin1 = (EditText) dialog.findViewById(R.id.pincode_input_1);
        pin2 = (EditText) dialog.findViewById(R.id.pincode_input_2);
        pin3 = (EditText) dialog.findViewById(R.id.pincode_input_3);
        pin4 = (EditText) dialog.findViewById(R.id.pincode_input_4);
        tips = (TextView) dialog.findViewById(R.id.pincode_tips);

        initialize();
    }
    
    private void initialize() {
        final EditText[] pins = {pin1, pin2, pin3, pin4};
        
        for (EditText pin : pins) {
            // Each box gets its own watcher and key listener that hold that box, so every callback
            // knows which box it serves.
            pin.addTextChangedListener(new PinTextWatcher(this, pin));
            pin.setOnKeyListener(new PinKeyListener(this, pin));
        }
    }
    
    final void moveToNextInput(View current) {
        EditText next = null;
        
        // Compares by reference with the stored boxes. From pin4, or any other view, next stays
        // null and focus does not move.
        if (current == pin1) {
            next = pin2;
        } else if (current == pin2) {
            next = pin3;
        } else if (current == pin3) {
            next = pin4;
        }
        
        if (next != null) {
            next.requestFocus();
            next.setSelection(next.getText().length());
        }
    }
    
    final void moveToPrevInput(View current) {
        moveToPrevInput(current, false);
    }
    
    final void moveToPrevInput(View current, boolean clearPrev) {
        EditText prev = null;
        
        if (current == pin2) {
            prev = pin1;
        } else if (current == pin3) {
            prev = pin2;
        } else if (current == pin4) {
            prev = pin3;
        }
        
        if (prev != null) {
            // With clearPrev, the previous box is emptied before it takes focus. PinKeyListener
            // uses this when delete is pressed in an empty box, so one press removes the digit
            // before it.
            if (clearPrev)
                prev.setText("");
            
            prev.requestFocus();
            prev.setSelection(prev.getText().length());
        }
    }
    
    final void submitPin() {
        // Joined in box order, so boxes holding 1, 2, 3, 4 give "1234". In the shown code it is
        // called only from the watcher, once the fourth box holds one character.
        String pin = pin1.getText().toString() 
            + pin2.getText() 
            + pin3.getText() 
            + pin4.getText();
        inputListener.onInputPin(pin);
    }
    
    /**
     * Resets contents and host focus.
     */
    public final void reset() {
        // Clearing passes through the watchers, which act only on a length of one or more, so
        // these calls move no focus.
        pin1.setText("");
        pin2.setText("");
        pin3.setText("");
        pin4.setText("");
        
        pin1.requestFocus();
    }
    
    public final void setHint(int resid) {
        tips.setText(resid);
    }
    
    public final void showInput() {
        InputMethodManager imm = (InputMethodManager) pin1.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the input method to show the keyboard for the first box. A flags value of 0 makes
        // it a plain request.
        imm.showSoftInput(pin1, 0);
    }
    
    /**
     * Interface definition of {@link PinInputListener}.
     * <p>
     * Obtain callback when pin input finishes.
     *
     */
    public interface PinInputListener {
        
        public void onInputPin(String pin);
    }
}
