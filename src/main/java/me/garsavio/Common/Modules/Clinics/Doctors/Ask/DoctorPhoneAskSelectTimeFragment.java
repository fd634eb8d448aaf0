/*
 * Lets the user pick a phone-call slot from a doctor's schedule and enter a phone number. On
 * resume it uses an already loaded schedule, or otherwise fetches the doctor detail. It then
 * restores the saved slot, fills in a default number and draws the grid for the current day. The
 * previous and next buttons page through the days by index. The payment activity reads phone, date
 * and time, validates them with preCheckPayment, records them with orderModified and compares them
 * with dataNotChanged. Slots are matched by object identity, so a selection holds only against the
 * schedule objects it came from.
 */
package me.garsavio.Common.Modules.Clinics.Doctors.Ask;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import me.garsavio.GarsavioDoctor.AppResources.ColorRes;
import me.garsavio.GarsavioDoctor.AppResources.IdRes;
import me.garsavio.GarsavioDoctor.AppResources.LayoutRes;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Fragment.Base.CYDoctorNetworkFragment;
import me.garsavio.Common.Fragment.Base.GarsavioLoadingFragment;
import me.garsavio.Common.Modules.Clinics.Doctors.DoctorDetail;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.model.DateSchedule;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;

@PageId(idStr = "fragment_doctor_phone_ask_time")
public class DoctorPhoneAskSelectTimeFragment extends CYDoctorNetworkFragment implements GarsavioLoadingFragment.RetryCallback
{

    @ViewBinding(idStr = "phone_time_button_nextday")
    protected View mNextDayButton;
    @ViewBinding(idStr = "phone_time_button_prevday")
    protected View mPrevDayButton;
    /**
     * Index into mClinicHours of the day shown; the prev and next buttons are enabled only inside
     * 0..size-1.
     */
    protected int mCurrentDay;
    @ViewBinding(idStr = "phone_time_layout_times")
    protected ViewGroup mTimesLayout;
    @ViewBinding(idStr = "phone_time_textview_curday")
    protected TextView mDateView;
    @ViewBinding(idStr = "phone_time_edittext_phone_num")
    protected TextView mPhoneView;
    /**
     * Set by the hosting activity. onResume calls setCallback on it, so it has to be set before
     * the fragment resumes.
     */
    protected GarsavioLoadingFragment mLoadingFragment;
    /**
     * Number last ordered or the default number; empty means none is known yet.
     */
    @PrefKey(key = "g12")
    protected String mCellPhone;
    /**
     * Selected slot, or null; compared by reference, never by value.
     */
    protected DateSchedule.TimeSlot mAskTime;
    @PrefKey(key = "f4")
    protected String mDoctorId;
    @PrefKey(key = "z13")
    protected DoctorDetail mDoctorDetail;

    /**
     * Time and date of the slot last ordered, or of a restored one; empty strings mean none.
     */
    @PrefKey(key = "h13")
    private String mTime;
    @PrefKey(key = "h12")
    private String mDate;


    public DoctorPhoneAskSelectTimeFragment() {
        super();
        this.mCurrentDay = 0;
        this.mAskTime = null;
        this.mTime = "";
        this.mDate = "";
    }

    /**
     * Walks every day's phone slots and returns the date of the day holding this exact object. A
     * slot from another schedule instance, or null, yields "".
     */
    private String getDateFromAskTime(final DateSchedule.TimeSlot timeSlot) {
        for (DateSchedule dateSchedule : this.mDoctorDetail.mClinicHours) {
            for (DateSchedule.TimeSlot timeSlot2 : dateSchedule.getPhoneTime()) {
                if (timeSlot == timeSlot2) {
                    return dateSchedule.getDate();
                }
            }
        }
        return "";
    }

    private boolean isValidPhoneNumber(final String s) {
        // Length is checked first, so "12345" gets the not-11 message and "1234567890a" gets the
        // invalid-number message.
        if (s.length() != 11) {
            this.showToast(StringRes.invalid_phone_not_11);
            return false;
        }
        if (!TextUtils.isDigitsOnly((CharSequence)s)) {
            this.showToast(StringRes.invalid_phone);
            return false;
        }
        return true;
    }

    /**
     * Requires a selected slot; with mAskTime null this throws.
     */
    public String getTime() {
        return this.mAskTime.getTime();
    }

    // An empty stored value counts as unchanged; an empty stored time ignores the date result.
    public boolean dataNotChanged() {
        final String phoneNum = this.getPhoneNum();
        final String date = this.getDate();
        final String time = this.getTime();
        boolean b = true;
        if (!TextUtils.isEmpty((CharSequence)this.mDate)) {
            b = (this.mDate.equals(date) && b);
        }
        if (!TextUtils.isEmpty((CharSequence)this.mTime)) {
            b = (this.mTime.equals(time) && b);
        } else {
            b = true;
        }
        boolean mAskTime = b;
        // The phone is compared only when a stored phone exists; for example, stored time T1
        // against current time T2 gives false whatever the phone is.
        if (!TextUtils.isEmpty((CharSequence)this.mCellPhone)) {
            mAskTime = (b && this.mCellPhone.equals(phoneNum));
        }
        return mAskTime;
    }

    public String getDate() {
        return this.getDateFromAskTime(this.mAskTime);
    }

    protected GarsavioLoadingFragment getLoadingFragment() {
        return this.mLoadingFragment;
    }

    public String getPhoneNum() {
        return this.mPhoneView.getText().toString();
    }

    protected void loadDoctorDetail() {
        this.getLoadingFragment().showLoading();
        final String url = String.format(Locale.getDefault(), "/api/v4/doctor/%s/detail", this.mDoctorId);
        // The detail result is handled by DoctorTimeLoadListener, which is given this fragment.
        new ObjectRequest(url, DoctorDetail.class, new DoctorTimeLoadListener(this)).sendOperation(this.getScheduler());
    }

    protected void loadDoctorDetailViews() {
        this.getLoadingFragment().hide();
        // The title reads "Buy phone consultation with Dr. <name>".
        this.getGarsavioActionBar().setTitle(String.format(Locale.getDefault(), "购买%s医生电话咨询", this.mDoctorDetail.mDoctorName));
        // When no slot is selected, restores the slot saved by date "h12" and time "h13". It stays
        // null if that slot is no longer in the schedule.
        if (this.mAskTime == null) {
            this.mAskTime = this.getAskTime(this.mDate, this.mTime);
        }
        this.setupPhoneTable(this.mCurrentDay);
        // Fallback order for the number: the "p2" preference saved at order time, then the
        // username when the account type is 0, otherwise empty.
        if (TextUtils.isEmpty(this.mCellPhone)) {
            final Activity activity = this.getActivity();
            final String pref = PreferenceUtils.get(activity, "p2", "");
            if (!TextUtils.isEmpty(pref)) {
                this.mCellPhone = pref;
            } else {
                final UserAccount user = UserAccount.getUser(activity);
                if (user.getAccountType() == 0) {
                    this.mCellPhone = user.getUsername();
                } else {
                    this.mCellPhone = "";
                }
            }
        }
        // Fills the field only when it is empty, so a number the user typed is kept.
        if (TextUtils.isEmpty(this.mPhoneView.getText())) {
            this.mPhoneView.setText(this.mCellPhone);
        }
    }

    @MethodId(idStr = "phone_time_button_nextday")
    protected void onChooseNextDay(final View view) {
        // No bounds check here; the button states from setupPhoneTable keep the index in range.
        ++this.mCurrentDay;
        this.setupPhoneTable(this.mCurrentDay);
    }

    @MethodId(idStr = "phone_time_button_prevday")
    protected void onChoosePrevDay(final View view) {
        --this.mCurrentDay;
        this.setupPhoneTable(this.mCurrentDay);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getLoadingFragment().setCallback(this);
        // A non-empty schedule is already in memory, so the views are drawn without a new request.
        if (this.mDoctorDetail != null) {
            if (this.mDoctorDetail.mClinicHours != null) {
                if (this.mDoctorDetail.mClinicHours.size() != 0) {
                    this.loadDoctorDetailViews();
                    return;
                }
            }
        }
        this.loadDoctorDetail();
    }

    @Override
    public void onRetryClicked() {
        this.loadDoctorDetail();
    }

    private DateSchedule.TimeSlot getAskTime(final String date, final String time) {
        // Both values are needed. The date is matched by string equality, then the time within
        // that day; the result is null when no slot matches.
        if (TextUtils.isEmpty(date)) {
            return null;
        } else if (TextUtils.isEmpty(time)) {
            return null;
        } else {
            for (DateSchedule schedule : this.mDoctorDetail.mClinicHours) {
                if (schedule.getDate().equals(date)) {
                    for (DateSchedule.TimeSlot timeSlot : schedule.getPhoneTime()) {
                        if (time.equals(timeSlot.getTime())) {
                            return timeSlot;
                        }
                    }
                }
            }
            return null;
        }
    }

    public void orderModified() {
        // Snapshots the current selection as the ordered values that dataNotChanged checks later;
        // mAskTime must be non-null.
        this.mDate = this.getDateFromAskTime(this.mAskTime);
        this.mTime = this.mAskTime.getTime();
        this.mCellPhone = this.getPhoneNum();
    }

    public boolean preCheckPayment() {
        if (!this.isValidPhoneNumber(this.getPhoneNum())) {
            this.showToast(StringRes.invalid_phone);
            return false;
        } else if (this.mAskTime == null) {
            this.showToast("请选择通话时间");
            return false;
        } else {
            // An empty date means the slot is not in the current schedule.
            final String date = this.getDate();
            final String time = this.getTime();
            if (TextUtils.isEmpty((CharSequence) date) || TextUtils.isEmpty((CharSequence) time)) {
                this.showToast("请选择有效的电话预约时间");
                return false;
            }
            return true;
        }
    }

    protected void setSelectedDate(final View view) {
        final DateSchedule.TimeSlot timeSlot = (DateSchedule.TimeSlot) view.getTag();
        // Taps on unavailable slots are ignored. The previous slot's button is unchecked only if
        // it is on screen, found by its tag.
        if (timeSlot.isAvailable()) {
            if (this.mAskTime != timeSlot && this.mAskTime != null) {
                final CheckedTextView checkedTextView;
                if ((checkedTextView = (CheckedTextView) this.getView()
                        .findViewWithTag(this.mAskTime)) != null) {
                    checkedTextView.setChecked(false);
                }
            }
            this.mAskTime = timeSlot;
            ((CheckedTextView) view).setChecked(true);
            ((TextView) this.findViewById(IdRes.phone_time_textview_selected_time)).setText(this.mDoctorDetail.mClinicHours.get(this.mCurrentDay).getDate() + " " + timeSlot.getTime());
        }
    }

    // Builds rows of three time buttons, each row followed by a divider.
    protected void setupPhoneTable(final int day) {
        this.mDateView.setText("");
        // Shows the current or saved selection even when it falls on a different day than the one
        // displayed.
        if (this.mAskTime != null) {
            ((TextView) this.findViewById(IdRes.phone_time_textview_selected_time)).setText(this.getDate() + " " + this.getTime());
        } else if (!TextUtils.isEmpty((CharSequence) this.mDate) && !TextUtils.isEmpty((CharSequence) this.mTime)) {
            ((TextView) this.findViewById(IdRes.phone_time_textview_selected_time)).setText(this.mDate + " " + this.mTime);
        }
        // Removes the child at index 0 once per original child, which empties the layout.
        for (int childCount = this.mTimesLayout.getChildCount(), i = 0; i < childCount; ++i) {
            this.mTimesLayout.removeViewAt(0);
        }
        // For example, with 3 days, day 0 disables prev and day 2 disables next.
        this.mPrevDayButton.setEnabled(day > 0);
        this.mNextDayButton.setEnabled(day < this.mDoctorDetail.mClinicHours.size() - 1);
        // An out-of-range day leaves an empty grid and a blank date label.
        if (day <= this.mDoctorDetail.mClinicHours.size() - 1) {
            final DateSchedule dateSchedule = this.mDoctorDetail.mClinicHours.get(day);
            this.mDateView.setText(dateSchedule.getDateStr() + dateSchedule.getWeekday());
            final ArrayList<DateSchedule.TimeSlot> phoneTime = dateSchedule.getPhoneTime();
            final int[] buttonIds = {IdRes.cell_phone_time_button_1, IdRes.cell_phone_time_button_2, IdRes.cell_phone_time_button_3};
            LinearLayout linearLayout = null;
            // Slot i goes into button i % 3 of the current row. A null row triggers a new row plus
            // a 1px divider, and the row resets after the third slot. For example, 5 slots fill
            // one row of 3 and one of 2, and the last row's third button stays untouched.
            for (int i = 0; i < phoneTime.size(); ++i) {
                if (linearLayout == null) {
                    linearLayout = (LinearLayout) this.getActivity().getLayoutInflater().inflate(LayoutRes.cell_phone_time, null);
                    // Row height is 45dp converted to pixels for the display.
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0f, this.getResources().getDisplayMetrics())));
                    this.mTimesLayout.addView(linearLayout);
                    final View view = new View(this.getActivity());
                    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    view.setBackgroundColor(this.getResources().getColor(ColorRes.grouped_list_divider));
                    this.mTimesLayout.addView(view);
                }
                final CheckedTextView checkedTextView = (CheckedTextView) linearLayout.findViewById(buttonIds[i % 3]);
                final DateSchedule.TimeSlot timeSlot = phoneTime.get(i);
                checkedTextView.setText(timeSlot.getTime());
                checkedTextView.setEnabled(timeSlot.isAvailable());
                checkedTextView.setTag(timeSlot);
                // Rechecks the selected slot whenever its day is redrawn, since setupPhoneTable
                // rebuilds all buttons unchecked.
                if (this.mAskTime == timeSlot) {
                    checkedTextView.setChecked(true);
                }
                if (i % 3 == 2) {
                    linearLayout = null;
                }
                checkedTextView.setOnClickListener(new SelectDateClickListener(this));
            }
        }
    }
}
