package me.garsavio.ZXElder.activities;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import me.garsavio.GarsavioDoctor.Activities.AskDoctor.ProblemHistoryActivity;
import me.garsavio.GarsavioDoctor.Activities.AskDoctor.StartAskActivity;
import me.garsavio.Common.Activities.Knowledge.AvatarActivity;
import me.garsavio.Common.Activities.Knowledge.DiseaseListActivity;
import me.garsavio.Common.Activities.Knowledge.DrugsListActivity;
import me.garsavio.Common.Activities.MainActivity2;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.vip.ActivityFlag;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.ZXElder.R;

@Route(url = "garsavio://main/")
@ActivityFlag
@PageId(id = R.layout.activity_zx_main)
public class ZXElderMainActivity extends MainActivity2 {
    /**
     * Set on the first resume so the layout sizing below runs once per activity instance, not on
     * every return to the screen.
     */
    private boolean mInited = false;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        getCYSupportActionBar().showBackBtn(false);
    }

    @MethodId(id = R.id.home_btn_problems)
    protected void onClickAskProblems(View view){
        ActivityNavigator.open(this, StartAskActivity.class);
    }
    
    @MethodId(id = R.id.home_btn_diseases)
    protected void onClickDiseases(View view){
        ActivityNavigator.open(this, DiseaseListActivity.class);
    }
    
    @MethodId(id = R.id.home_btn_symptoms)
    protected void onClickSymptoms(View view){
        ActivityNavigator.open(this, AvatarActivity.class);
    }
    
    @MethodId(id = R.id.home_btn_clinics)
    protected void onClickClionics(View view){
        ActivityNavigator.open(this, ClinicListActivity.class);
    }
    
    @MethodId(id = R.id.home_btn_drugs)
    protected void onClickDrugs(View view){
        ActivityNavigator.open(this, DrugsListActivity.class);
    }

    @MethodId(id = R.id.home_btn_news)
    protected void onClickNews(View view){
        ActivityNavigator.open(this, NewsTabActivity.class);
    }
    
    @MethodId(id = R.id.home_btn_usercenter)
    protected void onClickUserCenter(View view){
        ActivityNavigator.open(this, UserCenterActivity.class);
    }

    @MethodId(id = R.id.home_btn_history)
    protected void onClickHistory(View view){
        ActivityNavigator.open(this, ProblemHistoryActivity.class);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (!mInited) {
            mInited = true;
            // Reads resolution and density from the default display only when DeviceInfo holds a
            // width of zero.
            if (DeviceInfo.getInstance(this).getScreenWidth() == 0) {
                try {
                    Display display = getWindowManager().getDefaultDisplay();
                    int w = display.getHeight();
                    int h = display.getWidth();

                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    DeviceInfo.getInstance(getApplicationContext()).setScreenResolution(w, h);
                    DeviceInfo.getInstance(getApplicationContext()).setScreenDensity(dm.density);
                }catch(Exception e){
                    DeviceInfo.getInstance(getApplicationContext()).setScreenResolution(0, 0);
                }
            }
            // Three tiles share the width with four margin10 gaps; at width 1080 and a 20 px
            // margin, (1080 - 80) / 3 = 333.
            int itemWidth = (DeviceInfo.getInstance(this).getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.margin10) * 4) / 3;
            {
                View viewFirst = findViewById(R.id.home_layout_first);
                ViewGroup.LayoutParams params = viewFirst.getLayoutParams();
                // The first block is two tiles tall plus the gap between them: 333 * 2 + 20 = 686
                // in the example above.
                params.height = itemWidth * 2 + getResources().getDimensionPixelSize(R.dimen.margin10);
                viewFirst.setLayoutParams(params);
                View viewHistory = findViewById(R.id.home_layout_history);
                ViewGroup.LayoutParams params2 = viewHistory.getLayoutParams();
                // The history block is one tile wide.
                params2.width = itemWidth;
                viewHistory.setLayoutParams(params2);
            }
            {
                View viewFirst = findViewById(R.id.home_layout_second);
                ViewGroup.LayoutParams params = viewFirst.getLayoutParams();
                // The second block and the user-center block are each one tile tall, 333 in the
                // example.
                params.height = itemWidth;
                viewFirst.setLayoutParams(params);
                
                View viewThird = findViewById(R.id.home_layout_usercenter);
                ViewGroup.LayoutParams paramsThird = viewThird.getLayoutParams();
                paramsThird.height = itemWidth;
                viewThird.setLayoutParams(paramsThird);
            }
        }
        
    }
}
