package me.garsavio.Common.View;

import android.text.Editable;
import android.text.TextWatcher;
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
        // On a multi-character paste it sets the first char, then the rest; each setText re-enters
        // this watcher.
        if (s.length() > 1) {
            pinEdit.setText(s.subSequence(0, 1));
            pinEdit.setText(s.subSequence(1, s.length()));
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
