/*
 * Subclasses the shared nearby-hospital screen without adding any members of its own.
 */
package me.garsavio.GarsavioDoctor.Activities.Nearby;

public class NearbyHospitalActivity extends me.garsavio.Common.Activities.Nearby.NearbyHospitalActivity {
}
