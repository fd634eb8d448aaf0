/*
 * Uses all behaviour of MineProblemDetailActivity361 under this class name.
 */
package me.garsavio.Common.Activities.AskDoctor;

public class MineProblemDetailActivity extends MineProblemDetailActivity361 {

}
