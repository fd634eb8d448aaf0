/*
 * Exposes the shared knowledge avatar screen here, inheriting every behavior unchanged.
 */
package me.garsavio.GarsavioDoctor.Activities.Knowledge;

public class AvatarActivity extends me.garsavio.Common.Activities.Knowledge.AvatarActivity {

}
