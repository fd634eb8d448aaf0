/*
 * Uses all behaviour of OthersProblemDetailActivity361 under this class name.
 */
package me.garsavio.Common.Activities.AskDoctor;

public class OthersProblemDetailActivity extends OthersProblemDetailActivity361 {

}
