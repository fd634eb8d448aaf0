/*
 * Subclasses UserFavorsActivity40 under this package's name without adding any members.
 */
package me.garsavio.GarsavioDoctor.Activities.UserCenter;

import me.garsavio.Common.Activities.UserCenter.UserFavorsActivity40;

public class UserFavorsTabActivity extends UserFavorsActivity40 {
}
