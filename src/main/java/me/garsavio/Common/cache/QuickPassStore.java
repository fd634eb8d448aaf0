package me.garsavio.Common.cache;

import me.garsavio.Common.request.InvitationRequest;

/**
 * Keeps the user's invitation summary (the login result's quick pass, or the invitation request's
 * answer) for the life of the process.
 */
public final class QuickPassStore {

    /**
     * Held only in memory, so after the process restarts it is null again until set.
     */
    private static InvitationRequest.Invitation sQuickPass = null;

    private QuickPassStore() {
    }

    public static void setQuickPass(InvitationRequest.Invitation quickPass) {
        sQuickPass = quickPass;
    }

    /**
     * True once a quick pass has been stored in this process.
     */
    public static boolean initialized() {
        return sQuickPass != null;
    }

    public static String getInviteCode() {
        // Null both before any pass is stored and when the stored pass carries no code.
        return sQuickPass == null ? null : sQuickPass.inviteCode;
    }
}
