/*
 * Route target for an article's doctor comment page; it adds only the route URL to
 * CommonWebViewActivity40.
 */
package me.garsavio.Common.Activities.MediaCenter;

import me.garsavio.Common.Activities.Base.CommonWebViewActivity40;
import me.garsavio.G7Annotation.router.Route;

@Route(url = "garsavio://mediacenter/news/doctor_comments/")
public class MediaCenterNewsDoctorCommentActivity extends CommonWebViewActivity40
{
}
