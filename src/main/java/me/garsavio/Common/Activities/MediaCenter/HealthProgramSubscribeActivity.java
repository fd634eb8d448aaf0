/*
 * Collects a baby's birthday, sex and nickname and subscribes to a health program, or edits an
 * existing subscription when mIsModify is set. mCalendar holds the chosen birthday: it starts at
 * the current date, the managed date dialog reads it, BirthdayDateSetListener receives the picks,
 * and buildBirthdayString turns it into the year-month-day text that is shown and sent. In modify
 * mode the stored values are fetched with a blocking request and written into the form by
 * renderSubscribeInfo. Submitting with today's date first asks for confirmation in an alert
 * dialog, and otherwise the subscribe request goes out behind a progress dialog.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Dialog.AlertDialogFragment;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.Widget.RequiredTextWatcher;
import me.garsavio.Common.request.ProgramSubscribeInfoRequest;
import me.garsavio.Common.request2.HealthProgramSubscribeRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr="activity_health_program_subscribe")
@Route(url="garsavio://mediacenter/healthprogram_subscribe/")
public class HealthProgramSubscribeActivity extends CYSupportNetworkActivity
{
    /**
     * Dialog id passed to showDialog and matched in onCreateDialog and onPrepareDialog.
     */
    private static final int DATE_DIALOG_ID = 1;
    private static final String DIALOG_SUBMIT = "s";
    /**
     * Three spaces placed before each radio label, of which initRadioButton covers the first with
     * an icon.
     */
    private static final String EMPTY_SEP = "   ";
    private android.app.DatePickerDialog.OnDateSetListener mDateSetListener;

    @ViewBinding(idStr="subscribe_relative_layout_birthday")
    protected RelativeLayout mBirthdayBar;
    /**
     * Holds the birthday being edited and is shared by the date dialog, the birthday text and the
     * request.
     */
    Calendar mCalendar;

    @ViewBinding(idStr="subscribe_text_view_birthday")
    protected TextView mBirthdayView;
    
    @ViewBinding(idStr="subscribe_edit_text_nickname")
    protected EditText mNickname;

    @PrefKey(key="z0")
    protected int mProgramId;

    @ViewBinding(idStr="subscribe_radio_button_boy")
    protected RadioButton mRadioBoy;

    @ViewBinding(idStr="subscribe_radio_button_girl")
    protected RadioButton mRadioGirl;

    @ViewBinding(idStr="subscribe_button_subscribe", click="subscribeHealthProgram")
    protected Button mSubscribe;
    /**
     * Null until onContinueCreate sets it, and the today check on submit depends on that order.
     */
    Calendar mToday = null;

    protected HealthProgram mProgram;

    @PrefKey(key="hp20")
    protected boolean mIsModify;

    /**
     * mCalendar starts at the current date and time, so a new subscription shows today as the
     * birthday until another date is picked.
     */
    public HealthProgramSubscribeActivity()
    {
        this.mIsModify = false;
        this.mCalendar = Calendar.getInstance();
        this.mDateSetListener = new BirthdayDateSetListener(this);
    }

    private String buildBirthdayString()
    {
        // MONTH counts from zero, hence the +1, so 2024-03-05 is written as "2024-03-05".
        return String.format(Locale.US, "%s-%02d-%02d", new Object[] { Integer.valueOf(this.mCalendar.get(Calendar.YEAR)), Integer.valueOf(1 + this.mCalendar.get(Calendar.MONTH)), Integer.valueOf(this.mCalendar.get(Calendar.DAY_OF_MONTH)) });
    }

    @MethodId(idStr={"subscribe_relative_layout_birthday", "subscribe_iamgeview_birthday"})
    private void chooseBirthday(View view)
    {
        // Shown through the activity's managed dialogs, keyed by DATE_DIALOG_ID.
        showDialog(DATE_DIALOG_ID);
    }

    private void initListeners()
    {
        // RequiredTextWatcher is given the subscribe button to act on as the nickname text
        // changes.
        this.mNickname.addTextChangedListener(new RequiredTextWatcher(this.mSubscribe));
    }

    private void initRadioButton()
    {
        // ImageSpan alignment 0 is ALIGN_BOTTOM, and the two spaces after the icon separate it
        // from the label.
        SpannableString label = new SpannableString(EMPTY_SEP + getString(AppResources.StringRes.health_program_boy));
        // The span covers only the first padding space.
        label.setSpan(new ImageSpan(getApplicationContext(), AppResources.DrawableRes.icon_boy, 0), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.mRadioBoy.setText(label);
        label = new SpannableString(EMPTY_SEP + getString(AppResources.StringRes.health_program_girl));
        label.setSpan(new ImageSpan(getApplicationContext(), AppResources.DrawableRes.icon_girl, 0), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.mRadioGirl.setText(label);
    }

    private void loadSubscribeInfo()
    {
        SubscribeInfoCallback subscribeinfocallback = new SubscribeInfoCallback(this, getApplication());
        ProgramSubscribeInfoRequest subscribeinforequest = new ProgramSubscribeInfoRequest(mProgramId, subscribeinfocallback);
        getScheduler().sendBlockOperation(this, subscribeinforequest, getString(AppResources.StringRes.loading));
    }

    final void renderSubscribeInfo(ProgramSubscribeInfoRequest.ProgramSubscribeInfo programsubscribeinfo)
    {
        // A null info leaves the form unchanged.
        if (programsubscribeinfo != null) {
            // The birthday must have three dash-separated numbers, so for "2024-03-05" the month
            // field gets 2 because Calendar months count from zero, and fewer parts or non-numbers
            // throw.
            String dateParts[] = programsubscribeinfo.birthday.split("-");
            mCalendar.set(Calendar.YEAR, Integer.parseInt(dateParts[0]));
            mCalendar.set(Calendar.MONTH, Integer.parseInt(dateParts[1]) - 1);
            mCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateParts[2]));
            mBirthdayView.setText(programsubscribeinfo.birthday);
            // Only "m" or "f" checks a button, and any other value leaves both radio buttons as
            // they were.
            if (programsubscribeinfo.sex.equals("m"))
                mRadioBoy.setChecked(true);
            else
            if (programsubscribeinfo.sex.equals("f"))
                mRadioGirl.setChecked(true);
            mNickname.setText(programsubscribeinfo.nickname);
        }
    }

    final void subscribeHealthProgram()
    {
        String nickname = mNickname.getText().toString().trim();
        // The sex sent is the checked button's tag, and when the boy button is not checked the
        // girl's tag is used, even if neither button is checked.
        String sex = (String)(mRadioBoy.isChecked() ? mRadioBoy.getTag() : mRadioGirl.getTag());
        HealthProgramSubscribeRequest.SubscribeParams subscribeparams = new HealthProgramSubscribeRequest.SubscribeParams(mProgramId, buildBirthdayString(), sex, nickname);
        // The progress dialog is tagged "s", and SubscribeCallback receives the result.
        showDialog(new ProgressDialogFragment().setTitle(getString(AppResources.StringRes.please_wait)), "s");
        getScheduler().sendOperation(new HealthProgramSubscribeRequest(subscribeparams, new SubscribeCallback(this, getApplication())));
    }

    private void subscribeHealthProgram(View view)
    {
        // Compares year, month and day only, so the time of day is ignored, and mToday must
        // already be set.
        if ((this.mCalendar.get(Calendar.YEAR) == this.mToday.get(Calendar.YEAR)) && (this.mCalendar.get(Calendar.MONTH) == this.mToday.get(Calendar.MONTH)) && (this.mCalendar.get(Calendar.DAY_OF_MONTH) == this.mToday.get(Calendar.DAY_OF_MONTH)))
        {
            AlertDialogFragment dialog = new AlertDialogFragment();
            // SubscribeChoiceListener handles the two buttons of this confirmation.
            dialog.setTitle("宝宝生日确认").setMessage("您确定选择今天作为宝宝生日吗？").setButtons("确定", "重新选择").setOnButtonClickListener(new SubscribeChoiceListener(this));
            dialog.show(getSupportFragmentManager(), "");
            return;
        }
        subscribeHealthProgram();
    }

    final void updateBirthdayView()
    {
        mBirthdayView.setText(buildBirthdayString());
    }

    @Override
    protected void onContentViewSet()
    {
        super.onContentViewSet();
        initRadioButton();
        initListeners();
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState)
    {
        super.onContinueCreate(savedInstanceState);
        // Captured before either branch so that the submit check always has a reference date.
        this.mToday = Calendar.getInstance();
        // In modify mode the birthday text is left for renderSubscribeInfo to fill from the loaded
        // info.
        if (this.mIsModify)
        {
            loadSubscribeInfo();
            setTitle(AppResources.StringRes.health_program_subscribe_settings);
            return;
        }
        updateBirthdayView();
        setTitle(AppResources.StringRes.health_program_subscribe_settings);
    }

    @Override
    @SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        switch (id)
        {
        default:
            return dialog;
        case DATE_DIALOG_ID:
            // The dialog opens on the date held in mCalendar, using its zero-based month.
            dialog = new DatePickerDialog(this, this.mDateSetListener, this.mCalendar.get(Calendar.YEAR), this.mCalendar.get(Calendar.MONTH), this.mCalendar.get(Calendar.DAY_OF_MONTH));
        }
        return dialog;
    }

    @Override
	@SuppressWarnings("deprecation")
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        switch (id)
        {
        default:
            return;
        // The activity keeps the created dialog, so the date is reset here before each showing to
        // match mCalendar.
        case DATE_DIALOG_ID:
            ((DatePickerDialog)dialog).updateDate(this.mCalendar.get(Calendar.YEAR), this.mCalendar.get(Calendar.MONTH), this.mCalendar.get(Calendar.DAY_OF_MONTH));
        }
    }

}
