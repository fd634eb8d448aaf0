/*
 * Opens the search history route when the home screen's search button is tapped, using the held
 * activity as the context.
 */
package me.garsavio.Common.Activities;

import android.view.View;

import me.garsavio.G7Annotation.router.Router;

final class SearchClickListener implements View.OnClickListener{
	final HomePageActivity activity;
	SearchClickListener(HomePageActivity homePageActivity){
		this.activity = homePageActivity;
	}
	@Override
	public final void onClick(View v) {
			Router.open(activity, "garsavio://search/history/");	
	}
}
