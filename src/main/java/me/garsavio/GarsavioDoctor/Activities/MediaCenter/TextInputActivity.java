package me.garsavio.GarsavioDoctor.Activities.MediaCenter;

/**
 * Exposes the shared text input screen under this package, behavior unchanged.
 */
public class TextInputActivity extends me.garsavio.Common.Activities.TextInputActivity{
}
