/*
 * Maps RegisterActivity40 to its own router URL and adds no behavior.
 */
package me.garsavio.GarsavioDoctor.Activities.Account;

import me.garsavio.Common.Activities.Account.RegisterActivity40;
import me.garsavio.G7Annotation.router.Route;

@Route(url = "garsavio://account/register/")
public class RegisterActivity extends RegisterActivity40 {
}
