/*
 * Gives each activity an OperationManager that is created on the first getScheduler call and
 * destroyed in onDestroy, if one was created.
 */
package me.garsavio.Common.Activities.Base;

import me.garsavio.Common.net.OperationManager;
import me.garsavio.G7Annotation.router.Route;

@Route
public abstract class CYSupportNetworkActivity extends CYSupportActivity {

    protected OperationManager scheduler;

    public OperationManager getScheduler() {
        if (scheduler == null) {
            scheduler = new OperationManager(this);
        }
        return scheduler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scheduler != null) {
            scheduler.destroy();
        }
    }

}
