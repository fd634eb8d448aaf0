/*
 * Screen laid out through its @PageId; once the base class continues creation, the title is set
 * from the symptoms tab string.
 */
package me.garsavio.Common.Activities.Knowledge;

import android.os.Bundle;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.G7Annotation.Binding.PageId;

@PageId(idStr = "activity_avatar")
public class AvatarActivity extends CYSupportActivity {

	@Override
	public void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setTitle(AppResources.StringRes.knowledge_tab_symptoms);
	}

}
