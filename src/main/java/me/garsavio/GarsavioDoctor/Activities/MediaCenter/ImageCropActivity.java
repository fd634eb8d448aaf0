/*
 * Reuses the shared image crop screen unchanged and registers it under a router URL via Route.
 */
package me.garsavio.GarsavioDoctor.Activities.MediaCenter;

import me.garsavio.G7Annotation.router.Route;

@Route(url = "garsavio://mediacenter/image_crop/")
public class ImageCropActivity extends me.garsavio.Common.Activities.MediaCenter.SimpleCropImage.ImageCropActivity {

}
