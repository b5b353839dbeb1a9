/*
 * Runs one version check. RequestModel.checkClientUpdate fetches the newest release, and the
 * completed callback compares its version code with BuildConfig.VERSION_CODE. A newer release
 * either opens a dialog or is passed over. Every path the code shows ends in callback.onDone,
 * either at once or from a dialog button. This lets a caller wait on it before its next step.
 */
package com.zalvotia.box.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zalvotia.box.BuildConfig;
import com.zalvotia.box.R;
import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.dialog.CommonDialog;
import com.zalvotia.box.model.bean.DataClientUpdate;
import com.zalvotia.box.model.response.ResponseClientUpdate;
import com.zalvotia.box.utils.ToastUtils;

/**
 * Asks the server for the newest version and, when it is newer than this build, offers it.
 */
public class UpdateChecker {

    /**
     * Called when the check is over, whatever the outcome, network failure included.
     */
    public interface UpdateCallback {
        void onDone();
    }

    /**
     * @param manual     the user asked: "already the newest" is said when there is nothing new
     * @param showDialog a newer version is offered in a dialog
     */
    public static void checkUpdate(boolean manual, boolean showDialog, Activity activity, UpdateCallback callback) {
        RequestModel.getDefault().checkClientUpdate(0, 0, new HttpCallbackAdapter<ResponseClientUpdate>() {
            @Override
            public void completed(ResponseClientUpdate response) {
                DataClientUpdate update = response.getData();
                // Null data, or a code that is not higher, means nothing new. A server code of 12
                // against build 11 offers the update; 11 against 11 does not.
                if (update != null && update.getVersion_code() > BuildConfig.VERSION_CODE) {
                    // If showDialog is false or the activity is finishing, a newer version falls
                    // through to onDone with no message. The "latest" toast belongs only to the
                    // outer else branch.
                    if (showDialog && !activity.isFinishing()) {
                        showUpdateDialog(activity, update, callback);
                        // The return skips onDone here, because the dialog's buttons call it
                        // later.
                        return;
                    }
                } else if (manual) {
                    // Only a manual check tells the user that nothing newer exists; automatic
                    // checks stay quiet.
                    ToastUtils.showAsync(activity.getString(R.string.update_latest));
                }
                callback.onDone();
            }

            @Override
            public void failure(Throwable httpException) {
                // A failure shows nothing, even for a manual check; the flow simply continues.
                callback.onDone();
            }
        });
    }

    private static void showUpdateDialog(Activity activity, DataClientUpdate update, UpdateCallback callback) {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitleText(activity.getString(R.string.update_title, update.getVersion_name()))
                .setMessage(update.getDescription())
                .setConfirmText(R.string.update_now)
                .setCancelText(R.string.update_later)
                .setConfirmListener(v -> {
                    // An empty download url still ends the flow through onDone, but no browser is
                    // opened.
                    if (!TextUtils.isEmpty(update.getDownload_url())) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getDownload_url())));
                    }
                    callback.onDone();
                })
                .setCancelListener(v -> callback.onDone());
        // A forced update hides the cancel button and makes the dialog non-cancelable, so
        // confirming is the only way on.
        if (update.isIs_force()) {
            dialog.showConfirmOnly();
            dialog.setCancelable(false);
        }
        dialog.show();
    }
}
