/*
 * Declares the shared app-download service under this app's package, adding nothing.
 */
package me.garsavio.GarsavioDoctor.Service;

public class AppDownloadService extends me.garsavio.Common.Modules.CoinModule.DownloadApps.AppDownloadService {
}
