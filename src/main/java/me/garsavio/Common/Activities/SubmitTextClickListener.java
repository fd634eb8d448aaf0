/*
 * Submit handler for TextInputActivity that returns the typed text to the caller and closes the
 * input screen.
 */
package me.garsavio.Common.Activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

final class SubmitTextClickListener implements View.OnClickListener {

    final TextInputActivity activity;

    SubmitTextClickListener(TextInputActivity textInputActivity) {
        this.activity = textInputActivity;
    }

    @Override
    public final void onClick(View v) {
        String text = this.activity.inputText.getText().toString();
        // Empty input is ignored: nothing is returned and the screen stays open, so tapping with a
        // blank field does nothing.
        if (!TextUtils.isEmpty(text)) {
            Intent intent = new Intent();
            intent.putExtra("hp12", text);
            // The text travels in the "hp12" extra.
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
    }

}
