/*
 * Turns HttpCallback's raw completion and failure events into the two abstract callbacks,
 * completed and failure. For a BaseResponse reply, it first checks the server code to choose
 * between them. Replies that are not a BaseResponse count as success. Transport failures and null
 * replies go through failureAndToast, which may show a toast before calling failure.
 */
package com.zalvotia.box.api;

import android.text.TextUtils;

import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.api.response.BaseResponse;
import com.zalvotia.box.utils.ToastUtils;

/**
 * 异步回调
 */
public abstract class HttpCallbackAdapter<R> extends HttpCallback<R> {


    protected Headers headers;
    protected int httpCode;
    protected String httpMessage;

    /**
     * 相应数据回调
     */
    public abstract void completed(R response);

    private void showToastAlert(int code, String msg) {
        ToastUtils.showAsync(msg);
    }

    /**
     * 请求失败回调
     */
    public abstract void failure(Throwable httpException);


    @Override
    public final void onCompleted(R response, Headers headers, int httpCode, String httpMessage) {
        // These are stored before dispatch so that completed and failure can read the headers and
        // HTTP status.
        this.headers = headers;
        this.httpCode = httpCode;
        this.httpMessage = httpMessage;
        if (response == null) {
            // For example, a null reply with status 500 and message "Server Error" gives the
            // message "[500]Server Error" and error code 500. Because isNetError is true and
            // netMsg is null, that message is also toasted.
            HttpException exception = new HttpException("[" + httpCode + "]" + httpMessage);
            exception.setErrorCode(httpCode);
            failureAndToast(exception, true, null);
            return;
        }
        if (response instanceof BaseResponse) {
            BaseResponse bResponse = (BaseResponse) response;
            int code = bResponse.getCode();
            switch (code) {
                // Codes 14 and 1025 log out and report failure. Codes 1013, 5504 and 401 log out
                // but call neither completed nor failure.
                case 14:
                case 1025:
                    UserManager.getInstance().logout();
                    failure(new HttpException());
                    break;
                case 0:
                case ServerErrorCode.SUCCESS:
                    completed(response);
                    break;
                case 1013:
                case 5504:
                    UserManager.getInstance().logout();
                    break;
                case 61:
                case 404:
                    failure(new HttpException());
                    break;
                case 401:
                    UserManager.getInstance().logout();
                    break;
                case 300003:
                    failure(new HttpException());
                    break;
                default:
                    // Any unlisted code counts as success only if a subclass's isDealErrorCode
                    // accepts it. Otherwise failure receives the HTTP message rather than the
                    // server's, and the server's message is shown as a toast.
                    if (isDealErrorCode(code,bResponse.getMsg())) {
                        completed(response);
                    } else {
                        failure(new HttpException(httpMessage));
                        ToastUtils.showAsync(bResponse.getMsg());
                    }

            }
        } else {
            completed(response);
        }

    }


    /**
     * By default every unlisted code is rejected; override this to treat chosen codes as success.
     */
    public boolean isDealErrorCode(int code, String msg) {
        return false;
    }

    public final void failureAndToast(HttpException httpException, boolean isNetError, String netMsg) {
        // A toast appears only for network errors that come with no caller-supplied message.
        if (isNetError && TextUtils.isEmpty(netMsg)) {
            ToastUtils.showAsync(httpException.getMessage());
        }
        failure(httpException);
    }


    @Override
    public final void onFailure(Throwable error) {
        HttpException exception = new HttpException();
        if (null != error) {
            exception.setErrorMsg(error.getMessage());
        }
        // Every transport failure carries error code 300. Passing isNetError as false means no
        // toast is shown for it.
        exception.setErrorCode(300);
        failureAndToast(exception, false, null);
    }

}
