/*
 * Subclasses CommonWebViewActivity40 under this package's name without adding any members.
 */
package me.garsavio.GarsavioDoctor.Activities.Utils;

import me.garsavio.Common.Activities.Base.CommonWebViewActivity40;

public class CommonWebViewActivity extends CommonWebViewActivity40 {
}
