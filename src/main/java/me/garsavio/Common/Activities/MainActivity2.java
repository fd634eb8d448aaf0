package me.garsavio.Common.Activities;

import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.Common.vip.ActivityFlag;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.router.Route;

@ActivityFlag
@PageId(idStr = "activity_tab_host_40")
@Route(url = "garsavio://main/")
public class MainActivity2 extends CYSupportActivity {

	/**
	 * Tab ids are single-letter keys; the indices give tab order, with ask at 2 and media at 3.
	 */
	protected static final String TAB_ID_ASK = "a";
	protected static final String TAB_ID_HOME = "h";
	protected static final String TAB_ID_KNOWLEDGE = "k";
	protected static final String TAB_ID_MEDIA = "m";
	protected static final String TAB_ID_USER = "u";

	public static final int TAB_INDEX_HOME = 0;
	public static final int TAB_INDEX_KNOWLEDGE = 1;

	public static final int TAB_INDEX_MEDIA = 3;

	public static final int TAB_INDEX_ASK = 2;

	public static final int TAB_INDEX_USER = 4;
}
