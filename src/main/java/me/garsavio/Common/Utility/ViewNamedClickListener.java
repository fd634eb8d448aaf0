/*
 * Click listener created by ViewClickBinder.c for a view passed in directly; it stores an
 * activity, a url and an argument array and passes them to Router.o on every click.
 */
package me.garsavio.Common.Utility;

import android.app.Activity;
import android.view.View;

import me.garsavio.G7Annotation.router.Router;

final class ViewNamedClickListener
    implements View.OnClickListener
{
    final String url;
    final Activity activity;
    final Object[] args;
    
    ViewNamedClickListener(Activity activity, String url, Object[] args)
    {
        this.activity = activity;
        this.url = url;
        this.args = args;
    }
    
    @Override
    public final void onClick(View view)
    {
        Router.o(activity, url, args);
    }
}
