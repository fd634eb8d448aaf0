/*
 * Serves as the knowledge home screen: each tile, bound to a layout id by @MethodId, opens one
 * activity through ActivityNavigator. The tiles lead to clinics, diseases, drugs, the body-symptom
 * picker, nearby pharmacies, nearby hospitals, and search history. The default action bar is
 * turned off. Instead, the fragment's own bar gets its title set and its navigation button hidden
 * on every resume.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.view.View;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Knowledge.AvatarActivity;
import me.garsavio.Common.Activities.Knowledge.ClinicsListActivity;
import me.garsavio.Common.Activities.Knowledge.DiseaseListActivity;
import me.garsavio.Common.Activities.Knowledge.DrugsListActivity;
import me.garsavio.Common.Activities.Nearby.NearbyHospitalActivity;
import me.garsavio.Common.Activities.Nearby.NearbyPharmacyActivity;
import me.garsavio.Common.Activities.Search.SearchHistoryActivity;
import me.garsavio.Common.Fragment.Base.CYDoctorFragment;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.router.ActivityNavigator;

@PageId(idStr="fragment_knowledge_home_40")
public class KnowledgeHomeFragment extends CYDoctorFragment {
	@MethodId(idStr="knowledge_home_relativelayout_clinics")
	public void onClickClinics(View v) {
		ActivityNavigator.open(this, ClinicsListActivity.class);
	}

	@MethodId(idStr="knowledge_home_relativelayout_nearby_pharmacy")
	public void onCLickNearbyPharmacy(View v) {
		ActivityNavigator.open(this, NearbyPharmacyActivity.class);
	}

	@MethodId(idStr="knowledge_home_relativelayout_diseases")
	public void onClickDisease(View v) {
		ActivityNavigator.open(this, DiseaseListActivity.class);
	}

	@MethodId(idStr="knowledge_home_relativelayout_drugs")
	public void onClickDrugs(View v) {
		ActivityNavigator.open(this, DrugsListActivity.class);
	}

	@MethodId(idStr="knowledge_home_relativelayout_nearby_hospital")
	public void onClickNearbyHospital(View v) {
		ActivityNavigator.open(this, NearbyHospitalActivity.class);
	}

	@MethodId(idStr="knowledge_home_relativelayout_symptoms")
	public void onClickSymptoms(View v) {
		// The symptoms tile opens AvatarActivity, the screen where symptoms are chosen by tapping
		// a body image.
		ActivityNavigator.open(this, AvatarActivity.class);
	}

	@MethodId(idStr="knowledge_home_linearlayout_input")
	public void onClickTxtInput(View v) {
		// The text input row does not search directly; it opens SearchHistoryActivity.
		ActivityNavigator.open(this, SearchHistoryActivity.class);
	}

	@Override
	protected boolean useDefaultActionBar() {
		// Returning false turns off the base class's default action bar, so onResume configures
		// the app bar itself.
		return false;
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only once, so the title and the hidden navigation button
        // are restored whenever the screen comes back.
        getGarsavioActionBar().setTitle(AppResources.StringRes.knowledge_title);
        getGarsavioActionBar().showNaviBtn(false);
    }
}
