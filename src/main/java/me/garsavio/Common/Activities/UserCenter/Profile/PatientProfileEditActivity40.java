/*
 * Edits an existing patient profile or creates a new one, depending on whether mProfile arrives
 * under pref key "z13". onContinueCreate fills the form and mCalendar, and the picker and
 * BirthdayDateSetListener change that calendar. saveProfile checks the nickname, asks for
 * confirmation when the birthday equals today, and then submitPatientProfileInfo. That method
 * sends the data through PatientProfileManager, and SavePatientListener closes the progress dialog
 * "s", returns the saved info and finishes the activity.
 */
package me.garsavio.Common.Activities.UserCenter.Profile;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Dialog.AlertDialogFragment;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.Common.Widget.RequiredTextWatcher;
import me.garsavio.Common.cache.PatientProfileManager;
import me.garsavio.Common.model.PatientInfo;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.Route;

@SuppressLint("SimpleDateFormat")
@PageId(idStr = "activity_edit_patient_profile")
@Route(url = "garsavio://patient/edit/")
public class PatientProfileEditActivity40 extends CYSupportNetworkActivity {
	/**
	 * The label text starts with these three spaces so the gender icon span can sit over the first
	 * one and the rest act as padding.
	 */
	private static final String EMPTY_SEP = "   ";
	
    @ViewBinding(idStr = "editpatientprofile_edittext_name")
    protected EditText mNickname;

    @ViewBinding(idStr = "editpatientprofile_linearlayout_birthday", click = "chooseBirthday")
    protected View mBirthdayBar;

    @ViewBinding(idStr = "editpatientprofile_textview_birthday")
    protected TextView mBirthdayView;

    @ViewBinding(idStr = "editpatientprofile_radio_button_male")
    protected RadioButton mRadioMale;

    @ViewBinding(idStr = "editpatientprofile_radio_button_female")
    protected RadioButton mRadioFemale;
    
    @ViewBinding(idStr = "editpatientprofile_button_save")
    protected Button mSaveProfile;
    
    /**
     * Filled from the "z13" extra that ProfileClickListener sends; it is null when the screen is
     * opened to add a new patient.
     */
    @PrefKey(key = "z13")
    protected PatientInfo mProfile;
    
    /**
     * Used only when adding; an edit keeps the existing profile's own info type.
     */
    private int mInfoType = 1;

    /**
     * Both calendars hold the same moment, mToday being a copy; saveProfile treats equality with
     * mToday as "birthday left at today", and the date listener clamps future picks to mToday, so
     * mToday must not be reset.
     */
    Calendar mCalendar = Calendar.getInstance();
    Calendar mToday = (Calendar) mCalendar.clone();

    private static final int DATE_DIALOG_ID = 1;
    private DatePickerDialog.OnDateSetListener mDateSetListener = new BirthdayDateSetListener(this);
    
    /**
     * Wired by the click attribute on mBirthdayBar's binding; the dialog comes from onCreateDialog
     * and is refreshed by onPrepareDialog.
     */
    private void chooseBirthday(View v) {
        showDialog(DATE_DIALOG_ID);
    }
    
    private void initListeners() {
        mNickname.addTextChangedListener(new RequiredTextWatcher(mSaveProfile));
    }
    
    /**
     * gender 0 checks male, 1 checks female, and -1 (no profile or empty gender) leaves both
     * unchecked.
     */
    private void initRadioButton(int gender) {
        CharSequence maleStr = EMPTY_SEP + getString(R.string.male);
        Spannable male = new SpannableString(maleStr);
        // The span covers only the first space of EMPTY_SEP.
        // Changing EMPTY_SEP to empty would put the icon over the label's first character.
        male.setSpan(new ImageSpan(getApplicationContext(), R.drawable.icon_boy, 0), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRadioMale.setText(male);
        
        CharSequence femaleStr = EMPTY_SEP + getString(R.string.female);
        Spannable female = new SpannableString(femaleStr);
        female.setSpan(new ImageSpan(getApplicationContext(), R.drawable.icon_girl, 0), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRadioFemale.setText(female);
        
        mRadioMale.setChecked(gender == 0);
        mRadioFemale.setChecked(gender == 1);
    }

    @MethodId(idStr = "editpatientprofile_button_save")
    private void saveProfile(View v) {
    	// Trimmed so a name made only of spaces is rejected too.
    	if (mNickname.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
			return;
		}
    	
		// Equal only when every field matches, time of day included. For a new profile mCalendar
		// is a clone of mToday, so an untouched birthday triggers this prompt. A birthday parsed
		// from a profile sits at midnight, so the prompt does not fire for it.
		if (mToday.compareTo(mCalendar) == 0) {
			AlertDialogFragment dlg = new AlertDialogFragment();
			dlg.setButtons(
					getString(R.string.ok),
					getString(R.string.cancel))
					.setTitle("您确定要保存当天做为生日？")
					.setOnButtonClickListener(
							new BirthdayConfirmListener(this))
					.show(getSupportFragmentManager(), "");
    		return;
    	} 

    	submitPatientProfileInfo();
    }

	/**
	 * Called directly from saveProfile, or from BirthdayConfirmListener after the today-birthday
	 * prompt.
	 */
	final void submitPatientProfileInfo() {
		final String savingDlg = "s";
		String nickname = mNickname.getText().toString().trim();
		// The gender value sent is the checked button's view tag. If neither is checked, the
		// female button's tag is used.
		String sex = (String) (mRadioMale.isChecked() ? mRadioMale.getTag()
				: mRadioFemale.getTag());
		// The dialog tag "s" must match the one SavePatientListener dismisses.
		showDialog(new ProgressDialogFragment().setTitle(getString(R.string.please_wait)), savingDlg);
		// This blocks double submits; SavePatientListener enables the button again on both success
		// and failure.
		mSaveProfile.setEnabled(false);
		
		SavePatientListener listener = new SavePatientListener(this);
		// An existing profile is modified by its id and keeps its info type; otherwise a new one
		// is added with mInfoType.
		if (mProfile != null) {
			PatientProfileManager.getInstance().modifyPatientInfo(
					getApplicationContext(), mProfile.getPatientId(), nickname, buildBirthdayString(), sex,
					mProfile.getInfoType(), listener);
		} else {
			PatientProfileManager.getInstance().addPatientInfo(
					getApplicationContext(), nickname, buildBirthdayString(), sex,
					mInfoType, listener);
		}
	}

    final void updateBirthdayView() {
        mBirthdayView.setText(buildBirthdayString());
    }
    
	/**
	 * Calendar months are zero-based, hence the +1; for example year 1990, MONTH 2 and day 5 give
	 * "1990-03-05". Locale.US keeps the digits ASCII.
	 */
	private String buildBirthdayString() {
		return String.format(Locale.US, "%s-%02d-%02d",
				mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1,
				mCalendar.get(Calendar.DAY_OF_MONTH));
	}

    // --- Overrides
    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        setTitle(R.string.editpatientprofile_title);
        
        int gender = -1;
        if (mProfile != null) {
            // If parsing fails the error is only printed and mCalendar keeps today's date and
            // time.
            if (!TextUtils.isEmpty(mProfile.getBirthday())) {
                String birthday = mProfile.getBirthday();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
					Date date = sdf.parse(birthday);
					mCalendar.setTime(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
            }
            
            if (!TextUtils.isEmpty(mProfile.getGender())) {
            	// Only this exact value, ignoring case, means female; any other non-empty value
            	// selects male.
            	gender = mProfile.getGender().equalsIgnoreCase("女") ? 1 : 0;
            }
            
            mNickname.setText(mProfile.getPatientName());
            if (!TextUtils.isEmpty(mProfile.getPatientName())) {
            	setTitle(mProfile.getPatientName());
            }
        } else {
        	// A new profile starts with Save disabled because the nickname field is empty.
        	mSaveProfile.setEnabled(false);
        }

        // This runs after the birthday is parsed, so the label shows the stored date or today.
        updateBirthdayView();
        initRadioButton(gender);
        initListeners();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG_ID:
                // Only DATE_DIALOG_ID builds a dialog; other ids return null.
                dialog = new DatePickerDialog(this, mDateSetListener, mCalendar.get(Calendar.YEAR),
                        mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            // Dialogs made by onCreateDialog are reused, so the picker is reset to mCalendar each
            // time it is shown.
            case DATE_DIALOG_ID:
                ((DatePickerDialog) dialog).updateDate(mCalendar.get(Calendar.YEAR),
                        mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
                break;
            default:
                break;
        }
    }

}
