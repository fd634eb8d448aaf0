package me.garsavio.Common.Activities.Base;

import android.support.v4.app.FragmentActivity;

import me.garsavio.Common.net.OperationManager;

/**
 * Plain FragmentActivity with a lazily made OperationManager, for pages that build their own
 * content view in onCreate.
 */
public abstract class CYDoctorNetworkActivity40 extends FragmentActivity {

    protected OperationManager scheduler = null;

    public OperationManager getScheduler() {
        // Made on first use, so a page that never sends a request makes none.
        if (scheduler == null) {
            scheduler = new OperationManager(this);
        }
        return scheduler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed only if it was ever made; the field is not cleared afterwards.
        if (scheduler != null) {
            scheduler.destroy();
        }
    }
}
