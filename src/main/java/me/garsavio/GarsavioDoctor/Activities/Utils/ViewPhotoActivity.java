package me.garsavio.GarsavioDoctor.Activities.Utils;

/**
 * Exists under this app's package name with the shared photo viewer unchanged.
 */
public class ViewPhotoActivity extends me.garsavio.Common.Activities.Base.ViewPhotoActivity {
}
