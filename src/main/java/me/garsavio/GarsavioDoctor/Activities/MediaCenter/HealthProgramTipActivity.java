package me.garsavio.GarsavioDoctor.Activities.MediaCenter;

/**
 * Exposes the shared health program tip screen here, behavior inherited.
 */
public class HealthProgramTipActivity extends me.garsavio.Common.Activities.MediaCenter.HealthProgramTipActivity {
}
