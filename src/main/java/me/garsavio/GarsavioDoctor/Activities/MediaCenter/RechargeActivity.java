package me.garsavio.GarsavioDoctor.Activities.MediaCenter;

/**
 * Exposes the shared recharge screen under this package, adding no behavior.
 */
public class RechargeActivity extends me.garsavio.Common.Activities.MediaCenter.RechargeActivity {}
