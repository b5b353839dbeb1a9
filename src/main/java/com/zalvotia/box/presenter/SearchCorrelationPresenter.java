/*
 * Fetches keyword suggestions for a partly typed search and hands the word list to a
 * SearchWordView, discarding any reply to a query other than the latest. Each loadRecommend call
 * records its keyword and a millisecond stamp in fields. Its callback checks both through
 * isCurrentResult before touching the view, so the newest call wins whatever order replies arrive
 * in. A separate token string, refreshed by renewSearchToken, is kept for callers to read.
 */
package com.zalvotia.box.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.callback.StatusCallback;
import com.zalvotia.box.model.bean.DataSearchCorrelation;
import com.zalvotia.box.model.response.ResponseSearchCorrelationResult;
import com.zalvotia.box.contract.SearchWordView;
import com.zalvotia.box.view.base.BasePresenter;

public class SearchCorrelationPresenter extends BasePresenter<SearchWordView> {

    private static final String TAG = "x";
    public static final int MAX_PAGE_SIZE = 50;
    public static final int PAGE_SIZE = 20;

    /**
     * Null until renewSearchToken first runs; after that it holds the decimal string of the
     * millisecond clock at that call.
     */
    private String searchToken;

    /**
     * Keyword of the latest accepted loadRecommend call. Together with searchTime it picks out the
     * one query whose reply may reach the view.
     */
    private String keyword;
    // 查询时间，作为查询唯一标识
    private long searchTime;

    private StatusCallback resultListener;

    public String getSearchToken() {
        return searchToken;
    }

    public void loadRecommend(String keyword) {
        // TextUtils.isEmpty treats a null or empty keyword alike and returns at once. The stored
        // keyword and time of the previous query stay in place, so that query's pending reply
        // still counts as current.
        if(TextUtils.isEmpty(keyword)) {
            return;
        }
        this.keyword = keyword;
        this.searchTime = System.currentTimeMillis();
        // Copied into a final local so the callback compares against this call's stamp, not
        // whatever searchTime holds when the reply arrives. Example: calls for "ab" at 100 ms and
        // "abc" at 130 ms; the "ab" reply carries 100 while the field holds 130, so it is
        // discarded.
        final long time = this.searchTime;
        RequestModel.getDefault().searchRecommend(this.keyword, new HttpCallbackAdapter<ResponseSearchCorrelationResult>() {
            @Override
            public void completed(ResponseSearchCorrelationResult response) {
                // A null response, an unsuccessful one, one with null data or one for an earlier
                // query is dropped silently. A failure is only logged.
                if(response == null || !isCurrentResult(keyword, time)) {
                    return;
                }
                if(!response.isSuccess()) {
                    return;
                }
                if(!isViewAttached()) {
                    return;
                }
                DataSearchCorrelation records = response.getData();
                if(records == null) {
                    return;
                }
                getView().showSearchWords(records.getWordList());
            }

            @Override
            public void failure(Throwable t) {
                Log.d(TAG, "failure: " + t.toString());
            }
        });
    }

    public void setResultListener(StatusCallback resultListener) {
        this.resultListener = resultListener;
    }

    public void renewSearchToken() {
        this.searchToken = String.valueOf(System.currentTimeMillis());
    }

    /**
     * True only when both the stamp and the keyword match the latest call; a null keyword never
     * matches. Two calls with the same keyword in the same millisecond both count as current.
     */
    public boolean isCurrentResult(String keyword, long time) {
        return searchTime == time && keyword != null && keyword.equals(this.keyword);
    }
}
