/*
 * Subclasses the shared comment nickname editing screen without adding any members.
 */
package me.garsavio.GarsavioDoctor.Activities.UserCenter;

public class ModCommentNicknameActivity extends me.garsavio.Common.Activities.UserCenter.ModCommentNicknameActivity {
}
