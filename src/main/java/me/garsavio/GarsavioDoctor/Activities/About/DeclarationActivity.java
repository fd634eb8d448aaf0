/*
 * Reuses the shared declaration activity unchanged under this app's package.
 */
package me.garsavio.GarsavioDoctor.Activities.About;

public class DeclarationActivity extends me.garsavio.Common.Activities.About.DeclarationActivity {
}
