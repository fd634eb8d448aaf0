/*
 * Screen laid out from the activity_drug_list page id; once base creation continues, the title is
 * set to the drugs tab string.
 */
package me.garsavio.Common.Activities.Knowledge;

import android.os.Bundle;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.G7Annotation.Binding.PageId;

@PageId(idStr = "activity_drug_list")
public class DrugsListActivity extends CYSupportActivity {

	@Override
	public void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setTitle(AppResources.StringRes.knowledge_tab_drugs);
	}
}
