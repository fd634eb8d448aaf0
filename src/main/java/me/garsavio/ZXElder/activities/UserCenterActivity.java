/*
 * User center page. On create it checks the build's vendor against a resource list, and on resume
 * it titles itself as member center or user center depending on whether VIP is enabled.
 */
package me.garsavio.ZXElder.activities;

import android.os.Bundle;

import me.garsavio.GarsavioApp.GarsavioApp;
import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.ZXElder.R;

/**
 * 类说明：UserCenterActivity
 */
@PageId(id = R.layout.activity_user_center)
public class UserCenterActivity extends CYSupportActivity {
    // 渠道号（去掉前三个字符）在 no_software_vendors 中时为 true
    private boolean mForbidSoftwares = false;
    

    public UserCenterActivity() {
        super();
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        String[] staff = getResources().getStringArray(R.array.no_software_vendors);
        String myVendor = HostConfig.Vendor;
        // Vendors of three characters or fewer skip the check and keep the flag false; for
        // "abc123" the compared value is "123".
        if (myVendor.length() > 3) {
        	myVendor = myVendor.substring(3);
	        for (String string : staff) {
				if(string.equals(myVendor)){
     				mForbidSoftwares = true;
     				break;
     			}
			}
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCYSupportActionBar().setTitle( GarsavioApp.getInstance().isVipEnabled() ? "会员中心" : "用户中心" );
    }

}
