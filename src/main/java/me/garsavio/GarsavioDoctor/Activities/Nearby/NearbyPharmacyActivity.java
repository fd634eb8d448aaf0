/*
 * Subclasses the shared nearby-pharmacy screen without adding any members of its own.
 */
package me.garsavio.GarsavioDoctor.Activities.Nearby;

public class NearbyPharmacyActivity extends me.garsavio.Common.Activities.Nearby.NearbyPharmacyActivity {
}
