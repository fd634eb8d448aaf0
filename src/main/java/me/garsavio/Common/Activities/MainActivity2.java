/*
 * Builds the main tabbed screen. A FragmentTabHost gets five tabs from three parallel arrays: tab
 * ids, label strings, and fragment classes from getTabFragments. The tab at mTabIndex is then
 * selected. After the tabs are set up, or when the layout has no tab host, tryQuestionnaire either
 * opens the questionnaire or resends a pending one. Subclasses can change the fragments by
 * overriding getTabFragments, but the ids, labels and TAB_INDEX_* positions stay fixed.
 */
package me.garsavio.Common.Activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;

import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.Common.Fragment.HomePageFragment;
import me.garsavio.Common.Fragment.Knowledge.KnowledgeHomeFragment;
import me.garsavio.Common.Fragment.MediaCenter.NewsTabFragment;
import me.garsavio.Common.Fragment.UserCenter.UserCenterFragment;
import me.garsavio.Common.Modules.MessageFlow.MessageFlowListFragment;
import me.garsavio.Common.Modules.Questionnaire.QuestionnaireActivity;
import me.garsavio.Common.Modules.Questionnaire.QuestionnaireSender;
import me.garsavio.Common.vip.ActivityFlag;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.GarsavioDoctor.AppResources;

@ActivityFlag
@PageId(idStr = "activity_tab_host_40")
@Route(url = "garsavio://main/")
public class MainActivity2 extends CYSupportActivity {

	/**
	 * Used as the tab spec tags.
	 */
	protected static final String TAB_ID_ASK = "a";
	protected static final String TAB_ID_HOME = "h";
	protected static final String TAB_ID_KNOWLEDGE = "k";
	protected static final String TAB_ID_MEDIA = "m";
	protected static final String TAB_ID_USER = "u";

	/**
	 * Each index is the tab's position in the ids array in onContinueCreate: home 0, knowledge 1,
	 * ask 2, media 3, user 4. That is why media (3) is declared after ask (2).
	 */
	public static final int TAB_INDEX_HOME = 0;
	public static final int TAB_INDEX_KNOWLEDGE = 1;

	public static final int TAB_INDEX_MEDIA = 3;

	public static final int TAB_INDEX_ASK = 2;

	public static final int TAB_INDEX_USER = 4;

	/**
	 * Null when the bound layout has no tabhost view, which onContinueCreate checks.
	 */
	@ViewBinding(id = android.R.id.tabhost)
	protected FragmentTabHost mTabHost;

	/** The tab to show, by its TAB_INDEX_* position. */
	@PrefKey(key = "f0")
	protected int mTabIndex = TAB_INDEX_HOME;

	/**
	 * The fragment of each tab, in TAB_INDEX_* order; a tab whose screen is not in the build holds
	 * an empty fragment.
	 */
	protected Class<?>[] getTabFragments() {
		// Position 2, the ask tab, shows MessageFlowListFragment. An override must return at least
		// five classes, or the loop in onContinueCreate throws ArrayIndexOutOfBoundsException.
		return new Class<?>[] {HomePageFragment.class, KnowledgeHomeFragment.class, MessageFlowListFragment.class,
				NewsTabFragment.class, UserCenterFragment.class};
	}

	@Override
	protected boolean isHomePage() {
		return true;
	}

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		// Subclasses with a layout of their own have no tab host.
		if (mTabHost != null) {
			// setup must run before addTab, and the tab content goes into cy_tab_content.
			mTabHost.setup(this, getSupportFragmentManager(), AppResources.IdRes.cy_tab_content);
			String[] ids = {TAB_ID_HOME, TAB_ID_KNOWLEDGE, TAB_ID_ASK, TAB_ID_MEDIA, TAB_ID_USER};
			int[] labels = {AppResources.StringRes.tab_home, AppResources.StringRes.tab_knowledge,
					AppResources.StringRes.tab_ask, AppResources.StringRes.tab_media, AppResources.StringRes.tab_user};
			Class<?>[] fragments = getTabFragments();
			// Index i ties together ids[i], labels[i] and fragments[i]; no arguments are passed to
			// any tab fragment.
			for (int i = 0; i < ids.length; i++)
				mTabHost.addTab(mTabHost.newTabSpec(ids[i]).setIndicator(getString(labels[i])), fragments[i], null);
			// mTabIndex comes from "f0" when present and defaults to the home tab.
			mTabHost.setCurrentTab(mTabIndex);
		}
		// Runs whether or not a tab host exists.
		tryQuestionnaire();
	}

	/**
	 * Opens the first-run questionnaire until it is sent, or resends one whose sending failed.
	 */
	protected void tryQuestionnaire() {
		// STATE_INIT opens the questionnaire screen and STATE_DELAYED resends it; any other state
		// does nothing.
		int state = QuestionnaireSender.checkQuestionnaire(this);
		if (state == QuestionnaireSender.STATE_INIT)
			ActivityNavigator.open(this, QuestionnaireActivity.class);
		else if (state == QuestionnaireSender.STATE_DELAYED)
			QuestionnaireSender.sendQuestionnaire(this);
	}
}
