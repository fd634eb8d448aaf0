/*
 * Exposes the shared news contribute screen here, with behavior inherited unchanged.
 */
package me.garsavio.GarsavioDoctor.Activities.MediaCenter;

public class MediaCenterNewsContributeActivity extends me.garsavio.Common.Activities.MediaCenter.MediaCenterNewsContributeActivity {
	
}
