/*
 * Declares the shared coin-module download-apps screen under this app's package, unchanged.
 */
package me.garsavio.GarsavioDoctor.Module.CoinModule;

import me.garsavio.Common.Modules.CoinModule.DownloadApps.GoldModuleDownloadAppsActivity;

public class DownloadAppsActivity extends GoldModuleDownloadAppsActivity {
}
