package me.garsavio.Common.View;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

final class PinTextWatcher implements TextWatcher {
    
    final PinCodeInput inputHandler;
    final EditText pinEdit;
    
    PinTextWatcher(PinCodeInput inputHandler, EditText pinEdit) {
        this.inputHandler = inputHandler;
        this.pinEdit = pinEdit;
    }
    
    @Override
    public final void afterTextChanged(Editable s) {
        // On a multi-character paste it sets the first char, then gives the rest to the box that
        // takes the focus next, unless the last box submitted; each setText re-enters this watcher.
        if (s.length() > 1) {
            CharSequence rest = s.subSequence(1, s.length()).toString();
            boolean passOn = pinEdit.hasFocus() && pinEdit != inputHandler.pin4;
            pinEdit.setText(s.subSequence(0, 1));
            View next = pinEdit.getRootView().findFocus();
            if (passOn && next instanceof EditText && next != pinEdit) {
                ((EditText) next).setText(rest);
            }
        } else if (pinEdit.hasFocus() && s.length() == 1) {
            if (pinEdit == inputHandler.pin4) {
                inputHandler.submitPin();
            } else {
                inputHandler.moveToNextInput(pinEdit);
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
            int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }
}
