/*
 * Exposes the shared news comment screen here, with behavior inherited unchanged.
 */
package me.garsavio.GarsavioDoctor.Activities.MediaCenter;

public class MediaCenterNewsCommentActivity extends me.garsavio.Common.Activities.MediaCenter.MediaCenterNewsCommentActivity {

}
