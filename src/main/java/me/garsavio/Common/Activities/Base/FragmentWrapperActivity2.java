/*
 * Generic G7Activity base that keeps one fragment reference for subclasses through getFragment;
 * the type parameter is not used by this class's code.
 */
package me.garsavio.Common.Activities.Base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import me.garsavio.G7Annotation.Activities.G7Activity;

/**
 * 包装fragment的activity，onContinueCreate当前不做任何处理。
 */
public class FragmentWrapperActivity2<T extends Fragment> extends G7Activity {

    private Fragment mFragment;

    protected Fragment getFragment() {
        return mFragment;
    }

    @Override
    protected void onContinueCreate(Bundle bundle) {
    }
}
