/*
 * Provides a text entry screen limited to 130 characters, prefilled from the value bound to
 * "hp12". Below the field it shows how many characters remain, with the count in red through HTML.
 * HintShow builds that hint, is called once after the prefill, and a HintTextWatcher is attached
 * for later edits. The action-bar OK button hands off to SubmitTextClickListener.
 */
package me.garsavio.Common.Activities;

import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources.LayoutRes;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.ViewBinder;
import me.garsavio.G7Annotation.router.Route;

/**
 * 输入文本内容
 *
 */
@Route(url = "garsavio://mediacenter/text_input/")
public class TextInputActivity extends CYSupportActivity {

    @ViewBinding(idStr = "edit_text")
    EditText inputText;

    @PrefKey(key = "hp12")
    private String content;

    @ViewBinding(idStr = "input_hinter")
    private TextView inputHint;

    private static final String HINT_FORMAT = "还可以输入<font color='red'>%s</font>字";

    final void HintShow() {
        // The remaining count is 130 minus the current length, so 30 typed characters show 100.
        // Appending "" turns the number into text for %s, and 130 must match the length filter in
        // onCreate.
        String shownHint = String.format(HINT_FORMAT, 130 - inputText.length() + "");
        Spanned spanned = Html.fromHtml(shownHint);
        inputHint.setText(spanned);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_text_input);
        // Binding must happen before inputText and inputHint are used below.
        ViewBinder.bindView(this, this);

        // The filter is set before setText, and EditText applies filters to setText too, so
        // prefilled content longer than 130 characters is cut to 130 and the count never drops
        // below zero.
        inputText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(130) });
        if (content != null) {
            inputText.setText(content);
        }
        setTitle(StringRes.invite_weibo_share);
        getCYSupportActionBar().setNaviBtn(getString(StringRes.ok), new SubmitTextClickListener(this));

        inputText.addTextChangedListener(new HintTextWatcher(this));

        // Shows the count for the prefilled text before any edit.
        HintShow();
    }
}
