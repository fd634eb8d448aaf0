package me.garsavio.GarsavioDoctor.Activities.MediaCenter;

/**
 * Exposes the shared health plan preview screen here, behavior inherited.
 */
public class HealthPlanPreviewActivity extends me.garsavio.Common.Modules.HealthPlan.HealthPlanPreviewActivity {
}
