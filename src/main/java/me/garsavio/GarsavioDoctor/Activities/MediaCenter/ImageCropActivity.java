package me.garsavio.GarsavioDoctor.Activities.MediaCenter;

/**
 * Empty subclass; all cropping behaviour is inherited.
 */
public class ImageCropActivity extends me.garsavio.Common.Activities.MediaCenter.SimpleCropImage.ImageCropActivity {

}
