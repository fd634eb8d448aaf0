/*
 * Maps the shared login activity to its router URL. After the parent's creation steps run, it sets
 * the window title to the login string.
 */
package me.garsavio.GarsavioDoctor.Activities.Account;

import android.os.Bundle;

import me.garsavio.Common.Activities.Account.GarsavioLoginActivity40;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.ZXElder.R;

@Route(url = "garsavio://account/login/")
public class GarsavioLoginActivity extends GarsavioLoginActivity40 {
    @Override
    protected void onContinueCreate(final Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        // This call comes after super, so it replaces any title set during the parent's creation.
        setTitle(R.string.login);
    }
}
