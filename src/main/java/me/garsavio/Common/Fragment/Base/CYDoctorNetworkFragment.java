/*
 * Base fragment for screens that make network calls, holding one OperationManager that is created
 * on first request and destroyed with the fragment.
 */
package me.garsavio.Common.Fragment.Base;

import me.garsavio.Common.net.OperationManager;

public class CYDoctorNetworkFragment extends CYDoctorFragment {

    protected OperationManager scheduler = null;

    public OperationManager getScheduler() {
        if (scheduler == null) {
            // Created against the current activity, so the first call must come while the fragment
            // is attached.
            scheduler = new OperationManager(getActivity());
        }

        return scheduler;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only destroyed if something asked for it, since the field stays null until then.
        if (scheduler != null) {
            scheduler.destroy();
        }
    }

}
