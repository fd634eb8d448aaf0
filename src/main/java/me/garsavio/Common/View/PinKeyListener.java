/*
 * Handles the delete key in one PIN box. On key down it clears a filled box and moves focus back,
 * or, when the box is already empty, it clears the previous box and focuses that one.
 */
package me.garsavio.Common.View;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

final class PinKeyListener implements View.OnKeyListener {

    final PinCodeInput inputHandler;
    final EditText pinEdit;

    PinKeyListener(PinCodeInput inputHandler, EditText pinEdit) {
        this.inputHandler = inputHandler;
        this.pinEdit = pinEdit;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean skip = false;

        // Acts on key press and consumes the event so the default delete does not also run.
        if (keyCode == KeyEvent.KEYCODE_DEL
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: boxes 1 and 2 are filled and focus is in an empty box 3. Delete clears box
            // 2 and focuses it.
            if (pinEdit.getText().length() > 0) {
                pinEdit.setText("");
                inputHandler.moveToPrevInput(pinEdit);
            } else {
                inputHandler.moveToPrevInput(pinEdit, true);
            }
            skip = true;
        }

        // True only for a delete key down. Key up and all other keys return false and reach the
        // default handling.
        return skip;
    }
}
