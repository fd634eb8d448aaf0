package me.garsavio.GarsavioDoctor.Activities.MediaCenter;

/**
 * Exposes the shared doctor comment screen for news here, behavior unchanged.
 */
public class MediaCenterNewsDoctorCommentActivity extends me.garsavio.Common.Activities.MediaCenter.MediaCenterNewsDoctorCommentActivity {

}
