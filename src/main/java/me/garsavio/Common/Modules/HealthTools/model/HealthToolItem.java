/*
 * Describes one health tool entry whose fields are filled from parsed data, answers whether the
 * tool is in use, and builds the Intent that opens it. The two type constants choose the branch in
 * both isUsing and getIntent: a health program looks at its embedded plan's subscription, and the
 * step meter asks the shared StepCounterManager.
 */
package me.garsavio.Common.Modules.HealthTools.model;

import android.content.Context;
import android.content.Intent;

import me.garsavio.Common.Modules.HealthPlan.HealthPlanPreviewActivity;
import me.garsavio.Common.Modules.HealthPlan.HealthPlanTipsActivity;
import me.garsavio.Common.Modules.HealthTools.StepCounter.StepCounterActivity;
import me.garsavio.Common.Modules.HealthTools.StepCounter.history.StepCounterManager;
import me.garsavio.Common.medical.PushMessage;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.router.ActivityNavigator;

public class HealthToolItem extends JSONableObject {

    public static final String TYPE_HEALTH_PROGRAM = "health_program";
    public static final String TYPE_STEP_METER = "passometer";

    /**
     * Each PrefField key names the entry that fills the field. For example, "name" fills the title
     * and "desc" fills the subtitle.
     */
    @PrefField(key = "id")
    private String mToolId;
    @PrefField(key = "name")
    private String mTitle;
    @PrefField(key = "desc")
    private String mSubTitle;
    @PrefField(key = "msg")
    private String mMessage;
    @PrefField(key = "type")
    private String mType;
    @PrefField(key = "health_program")
    private PushMessage.PushContent mHealthPlan;
    @PrefField(key = "image")
    private String mImageUrl;

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * Types other than the two constants give false. For "health_program", mHealthPlan must be
     * non-null. The step counter is queried with the application context rather than the caller's
     * context.
     */
    public boolean isUsing(Context ctx) {
        if (TYPE_HEALTH_PROGRAM.equals(mType))
            return mHealthPlan.isSubscribed();

        if (TYPE_STEP_METER.equals(mType))
        {
            StepCounterManager manager = StepCounterManager.sharedInstance();
            return manager.isRunning(ctx.getApplicationContext());
        }
        
        return false;
    }
    
    /**
     * Returns null for any type other than the two constants, so callers must check the result
     * before starting an activity.
     */
    public Intent getIntent(Context ctx) {
        if (TYPE_STEP_METER.equals(mType))
            return ActivityNavigator.buildIntent(ctx, StepCounterActivity.class);

        if (TYPE_HEALTH_PROGRAM.equals(mType))
        {
            if (mHealthPlan.isSubscribed())
            {
                // Both branches pass the same extras: the plan id as a string under "z0", the
                // title under "d5" and the image URL under "g8". Only the target screen depends on
                // whether the plan is subscribed.
                return ActivityNavigator.buildIntent(ctx, HealthPlanTipsActivity.class,
                        "z0", "" + mHealthPlan.getPlanId(), "d5", getTitle(), "g8", getImageUrl());
            } else
            {
                return ActivityNavigator.buildIntent(ctx, HealthPlanPreviewActivity.class,
                        "z0", "" + mHealthPlan.getPlanId(), "d5", getTitle(), "g8", getImageUrl());
            }
        }

        return null;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getToolId() {
        return mToolId;
    }

    public String getType() {
        return mType;
    }
}
