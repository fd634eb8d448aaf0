/*
 * Debug dialog that can be opened only when GarsavioApp.DEBUG is set. It offers a fixed two-item
 * list and a field for a user sid. The sid is read from preferences under db_sid when the view is
 * built, and SidToggleListener saves it back. That listener also flips the field between editable
 * and locked, working directly on the package-visible button, field and sid members.
 */
package me.garsavio.Common.Debug;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import me.garsavio.GarsavioApp.GarsavioApp;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.G7Annotation.Utils.ViewBinder;

public class DebugDialogFragment extends DialogFragment {

    @ViewBinding(idStr = "debug_btn_sid")
    Button mSidBtn;
    @ViewBinding(idStr = "debug_et_sid")
    EditText mSidEditView;
	@ViewBinding(idStr = "debug_layout_sid")
	private View mSidLayout;

	/**
	 * Makes the given view visible and opens this dialog when it is clicked. In release builds, or
	 * with a null view, it does nothing, so the view keeps whatever visibility it had.
	 */
	public static void enableDebugIfDebug(final FragmentActivity activity, final View v) {
		if (GarsavioApp.DEBUG && v != null) {
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(new ShowDebugDialogListener(activity));
		}
	}

	private static final String[] items = new String[] {"a", "b"};

	// 用户sid内容
	private static final String KEY_SID = "db_sid";
	String mSid;

	// 以下是对话框内容的views
	@ViewBinding(idStr = "debug_lv_items")
	private ListView mListView;

	/**
	 * Shows each string of items in a simple_list_item_1 row. The row's TextView is kept in the
	 * view tag, so a recycled row skips findViewById.
	 */
	private final class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
				view = (TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(view);
			} else {
				view = (TextView) convertView.getTag();
			}

			String text = (String) getItem(position);
			view.setText(text);
			return convertView;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, AppResources.StyleIds.cyDialogTheme_Fix);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View root = inflater.inflate(AppResources.LayoutRes.dialog_fragment_debug, null);
		// Runs before the first use of the annotated view fields below.
		ViewBinder.bindView(root, this);

		/*
		 * 各种项目
		 */
		mListView.setAdapter(new ItemAdapter());

		/*
		 * 设置
		 */
        mSid = PreferenceUtils.get(getActivity(), KEY_SID, "");
		mSidEditView.setText(mSid);
		mSidBtn.callOnClick();

        mSidBtn.setOnClickListener(new SidToggleListener(this));

		return root;
	}

}
