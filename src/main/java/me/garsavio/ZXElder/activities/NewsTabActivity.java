/*
 * Shows the latest-news page from its layout and sets the action bar title from a string resource
 * each time it resumes.
 */
package me.garsavio.ZXElder.activities;

import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.ZXElder.R;

/**
 * 类说明：最新发布Activity
 */
@PageId(id = R.layout.activity_news_tab)
public class NewsTabActivity extends CYSupportActivity {

    public NewsTabActivity() {
        super();
    }

    @Override
    public void onResume() {
        super.onResume();
        getCYSupportActionBar().setTitle( R.string.newstab_title );
    }
    

}
