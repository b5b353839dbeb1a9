/*
 * Requests suggestion words for a typed keyword and passes the word list to the view, discarding
 * replies that no longer match the newest request. Each call stores the keyword and a millisecond
 * timestamp in fields. The callback keeps its own copies and compares them through verifyData, so
 * only the latest request's reply reaches the view.
 */
package com.zalvotia.box.view.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.listener.SearchCorrelationCallBack;
import com.zalvotia.box.model.bean.DataSearchCorrelation;
import com.zalvotia.box.model.response.ResponseSearchCorrelationResult;
import com.zalvotia.box.view.base.BasePresenter;
import com.zalvotia.box.view.ui.SearchCorrelationUi;

public class SearchCorrelationPresenter extends BasePresenter<SearchCorrelationUi> {

    private static final String TAG = SearchCorrelationPresenter.class.getSimpleName();
    public static final int MAX_WORD_BAR_COUNT = 50;
    public static final int MAX_CARD_DATA_COUNT = 20;

    private long requestTimeStamp;
    private String requestKeyword;
    private String focusId;
    private SearchCorrelationCallBack callback;

    public void getSearchCorrelationData(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        requestKeyword = keyword;
        requestTimeStamp = System.currentTimeMillis();
        // Local copy for the callback. Later calls overwrite the field, and that mismatch is how a
        // stale reply is detected.
        final long timeStamp = requestTimeStamp;

        RequestModel.getDefault().searchRecommend(requestKeyword, new HttpCallbackAdapter<ResponseSearchCorrelationResult>() {
            @Override
            public void completed(ResponseSearchCorrelationResult responseSearchCorrelationResult) {
                // Results are dropped once the activity is gone, as well as on a null or
                // unsuccessful response and on one for an earlier request.
                if (responseSearchCorrelationResult == null || !responseSearchCorrelationResult.isSuccess() || !isActivityExist()
                        || !verifyData(keyword, timeStamp)) {
                    return;
                }

                DataSearchCorrelation data = responseSearchCorrelationResult.getData();

                if (data == null) {
                    return;
                }
                getUI().updateData(data.getWordList());
            }

            @Override
            public void failure(Throwable throwable) {
                // Failures are only logged; the view is not told.
                Log.d(TAG, "failure: " + throwable.toString());
            }
        });
    }

    /**
     * True only when both the timestamp and the keyword match the latest request. For example, a
     * request for "ab" at time 100 followed by "abc" at 105 makes the reply for "ab" fail, because
     * 100 differs from the stored 105.
     */
    public boolean verifyData(String keyword, long timeStamp) {
        return requestTimeStamp == timeStamp &&
                keyword != null && keyword.equals(requestKeyword);
    }

    public void updateFocusId() {
        // The id is the current time in milliseconds as text, so two calls within the same
        // millisecond yield the same id.
        focusId = String.valueOf(System.currentTimeMillis());
    }

    public String getFocusId() {
        return focusId;
    }

    public void setCallback(SearchCorrelationCallBack callback) {
        this.callback = callback;
    }
}
