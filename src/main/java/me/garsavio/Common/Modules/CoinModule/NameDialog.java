/*
 * Name-entry dialog whose submitted text is handed to MyTaskActivity.modifyName.
 */
package me.garsavio.Common.Modules.CoinModule;

final class NameDialog extends SetNameDialogFragment {
    final MyTaskActivity activity;

    NameDialog(MyTaskActivity paramMyTaskActivity) {
        this.activity = paramMyTaskActivity;
    }

    @Override
    protected final void onSubmit(String paramString) {
        this.activity.modifyName(paramString);
    }
}
