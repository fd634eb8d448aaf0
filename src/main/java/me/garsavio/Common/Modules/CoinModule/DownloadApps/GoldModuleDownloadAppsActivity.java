/*
 * Coins-module page for downloading apps, opened through its route URL, with a registration route
 * declared for login; on creation it only sets its title.
 */
package me.garsavio.Common.Modules.CoinModule.DownloadApps;

import android.os.Bundle;

import me.garsavio.G7Annotation.Binding.LoginRoute;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.Common.Activities.Base.CYSupportActivity;

@PageId(idStr = "activity_gold_download_app")
@LoginRoute(url = "garsavio://register/select/")
@Route(url = "garsavio://coins/download_app")
public class GoldModuleDownloadAppsActivity extends CYSupportActivity {
    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        // The title means "Download apps".
        setTitle("下载应用");
    }
}
