/*
 * Shows the clinics held by AppConfigManager as a list in a cancelable, untitled dialog, with one
 * ClinicCell per ClinicInfo. Item taps go to a ClinicListItemClickListener built with this
 * fragment. The caller's OnClinicClickListener, set through setChooseClinicListener, is kept in a
 * package-visible field.
 */
package me.garsavio.Common.Dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Collection;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.cache.AppConfigManager;
import me.garsavio.Common.cell.ClinicCell;
import me.garsavio.Common.model.ClinicInfo;
import me.garsavio.G7Annotation.Utils.ViewBinder;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;

public class ClinicListDialogFragment extends DialogFragment {
	OnClinicClickListener mListener;
	public interface OnClinicClickListener {
		void onClickClinic(ClinicInfo clinic);
	}
	
    private void initViews(View rootView) {
    	ListView clinicListView = (ListView) rootView.findViewById(AppResources.IdRes.clinics_listview);
    	MultiTypeListAdapter adapter = new MultiTypeListAdapter(getActivity());

		adapter.setHolderForObject(ClinicInfo.class, ClinicCell.class);
    	// The whole clinic list is added as a single group with an empty name.
    	adapter.addGroup((Collection) AppConfigManager.getInstance().getClinicList(), "");
    	clinicListView.setAdapter(adapter);

    	clinicListView.setOnItemClickListener(new ClinicListItemClickListener(this));
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, AppResources.StyleIds.cyDialogTheme);
        setCancelable(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppResources.LayoutRes.dialog_clinic_list, container);
        ViewBinder.bindView(rootView, this);
        // Runs each time the view is created, so the list shows the clinics held at that moment.
        initViews(rootView);
        return rootView;
    }
    
    public void onResume() {
    	super.onResume();
    }

    public void setChooseClinicListener(OnClinicClickListener listener) {
    	mListener = listener;
    }
}
