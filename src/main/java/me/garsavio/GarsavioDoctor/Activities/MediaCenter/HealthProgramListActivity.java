package me.garsavio.GarsavioDoctor.Activities.MediaCenter;

/**
 * Exposes the shared health program list screen here, behavior inherited.
 */
public class HealthProgramListActivity extends me.garsavio.Common.Activities.MediaCenter.HealthProgramListActivity {
}
