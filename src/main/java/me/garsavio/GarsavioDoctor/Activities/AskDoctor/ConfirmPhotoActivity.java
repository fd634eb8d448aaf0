/*
 * Reuses the shared confirm-photo activity unchanged under this app's package.
 */
package me.garsavio.GarsavioDoctor.Activities.AskDoctor;

public class ConfirmPhotoActivity extends me.garsavio.Common.Activities.AskDoctor.ConfirmPhotoActivity {
}
