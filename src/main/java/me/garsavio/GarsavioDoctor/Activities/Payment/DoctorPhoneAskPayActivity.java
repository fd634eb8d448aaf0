/*
 * Subclasses DoctorPhoneAskPayActivity361 under this package's name without adding any members.
 */
package me.garsavio.GarsavioDoctor.Activities.Payment;

import me.garsavio.Common.Activities.Payment.DoctorPhoneAskPayActivity361;

public class DoctorPhoneAskPayActivity extends DoctorPhoneAskPayActivity361 {
}
