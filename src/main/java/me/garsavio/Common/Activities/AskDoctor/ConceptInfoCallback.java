/*
 * Receives the result of a concept lookup made for a keyword and shows it in the activity's result
 * dialog. Both paths dismiss the loading dialog first. The result can be a disease, a checkup item
 * or a drug. Each type fills the name, alias and description from its own getters, and only drugs
 * supply an image URL and a detail heading.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.text.TextUtils;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.model.DiseaseDetail;
import me.garsavio.Common.model.Drug;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.Common.Utility.CheckupItem;

final class ConceptInfoCallback implements HttpOperation.OperationCallback {
    final ProblemDetailActivity361 activity;
    final String keyword;

    ConceptInfoCallback(ProblemDetailActivity361 activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation op, Exception exception) {
        // dismissDialog throws if that dialog was never shown, and the empty catch keeps such
        // errors from escaping the callback.
        try {
            this.activity.dismissDialog(ProblemDetailActivity361.DIALOG_LOADING_CONCEPT);
            // When there is no exception to describe, the generic network-error string is shown.
            if (exception == null) {
                this.activity.showToast(StringRes.default_network_error);
            } else {
                this.activity.showToast(exception.toString());
            }
        } catch (Exception exception2) {
        }
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, OperationResult opResult) {
        try {
            this.activity.dismissDialog(ProblemDetailActivity361.DIALOG_LOADING_CONCEPT);
            Object data = opResult.getData();
            String value = "";
            String alias = "";
            String detail = "";
            String desc = "";
            // url stays null for every type except Drug. For an unrecognised data type, all text
            // fields stay empty but the dialog is still shown.
            String url = null;
            if (data instanceof DiseaseDetail) {
                DiseaseDetail disease = (DiseaseDetail) data;
                value = disease.getName();
                desc = disease.getDescription();
                alias = disease.getAlias();
            } else if (data instanceof CheckupItem) {
                CheckupItem checkupItem = (CheckupItem) data;
                value = checkupItem.getName();
                alias = checkupItem.getAlias();
                desc = checkupItem.getIntroduct();
            } else if (data instanceof Drug) {
                Drug drug = (Drug) data;
                value = drug.getChineseName();
                alias = drug.getAlias();
                url = drug.getImageUrl();
                desc = drug.getEffecets();
                // The detail heading is set only when the drug has effects text, so an empty
                // description gets no heading.
                if (!TextUtils.isEmpty(desc)) {
                    detail = "功效主治:";
                }
            }
            // The alias gets a fixed label prefix only when it is non-empty. Otherwise the empty
            // or null alias is passed through unchanged.
            String aliasText = !TextUtils.isEmpty(alias) ? "别名:" + alias : alias;
            this.activity.showResultDialog(this.keyword, value, url, aliasText, detail, desc, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
