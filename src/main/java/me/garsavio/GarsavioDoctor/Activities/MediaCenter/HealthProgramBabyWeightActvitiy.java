package me.garsavio.GarsavioDoctor.Activities.MediaCenter;

import me.garsavio.Common.Activities.MediaCenter.HealthProgramBabyWeightActivity;

/**
 * Exposes the shared baby weight program screen under this package unchanged.
 */
public class HealthProgramBabyWeightActvitiy extends HealthProgramBabyWeightActivity {
}
