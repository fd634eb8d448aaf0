/*
 * Exposes the shared knowledge web page screen here, behavior inherited unchanged.
 */
package me.garsavio.GarsavioDoctor.Activities.Knowledge;

public class KnowledgePediaWapActivity extends me.garsavio.Common.Activities.Knowledge.KnowledgePediaWapActivity {

}
