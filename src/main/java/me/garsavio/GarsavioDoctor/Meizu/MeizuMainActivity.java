package me.garsavio.GarsavioDoctor.Meizu;

import me.garsavio.G7Annotation.router.Route;
import me.garsavio.GarsavioDoctor.Activities.MainActivity2;

/**
 * The tab main screen on devices with a Meizu smart bar.
 */
@Route(url = "garsavio://main/meizu/")
public class MeizuMainActivity extends MainActivity2 {
}
