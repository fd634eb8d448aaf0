package me.garsavio.GarsavioDoctor.Activities.Knowledge;

/**
 * Exposes the shared similar problems search screen here, behavior unchanged.
 */
public class SimilarProblemsActivity extends me.garsavio.Common.Modules.Search.SimilarProblemsActivity{

}
