/*
 * Reuses the shared subscribe screen unchanged, tagging it with a page id string via PageId.
 */
package me.garsavio.GarsavioDoctor.Activities.MediaCenter;

import me.garsavio.G7Annotation.Binding.PageId;

@PageId(idStr="activity_health_program_subscribe")
public class HealthProgramSubscribeActivity extends me.garsavio.Common.Activities.MediaCenter.HealthProgramSubscribeActivity {
}
