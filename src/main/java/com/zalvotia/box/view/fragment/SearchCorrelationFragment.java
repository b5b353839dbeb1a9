/*
 * Shows suggested search words for the text being typed and reports a picked word to the host
 * through a StatusCallback. The host calls search(query) as the text changes. Until onResume has
 * run, the query is only stored and hasPendingKeyword is set; onResume then replays it through
 * applyPendingKeywords. Once resumed, a non-null query that differs from lastQuery scrolls the
 * list to the top and asks the presenter for suggestions, which come back in showSearchWords. Each
 * time KeyboardPopupUtil reports the keyboard opening while resumed, the presenter renews its
 * search token; dragging the list asks the host to hide the keyboard.
 */
package com.zalvotia.box.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.callback.StatusCallback;
import com.zalvotia.box.model.bean.DataSearchWord;
import com.zalvotia.box.adapter.SearchCorrelationAdapter;
import com.zalvotia.box.contract.SearchWordView;
import com.zalvotia.box.presenter.SearchCorrelationPresenter;
import com.zalvotia.box.utils.DisplayUtils;
import com.zalvotia.box.utils.KeyboardPopupUtil;
import com.zalvotia.box.view.base.BaseMVPFragment;

import java.util.List;

public class SearchCorrelationFragment extends BaseMVPFragment<SearchCorrelationPresenter> implements SearchWordView, SearchCorrelationAdapter.OnItemClickListener, KeyboardPopupUtil.KeyboardHeightListener {
    /**
     * view
     */
    private RecyclerView recyclerView;
    private TextView hintView;

    /**
     * adapter
     */
    private SearchCorrelationAdapter adapter;

    /**
     * data
     */
    private StatusCallback listener;

    private KeyboardPopupUtil searchHelper;

    private int scrollTargetIndex;

    /**
     * The last query sent to the presenter. Repeats of it are skipped, and showSearchEmpty clears
     * it so the same text can be requested again.
     */
    private String lastQuery;
    private String pendingKeyword;
    /**
     * Set when a keyword or query arrives before onResume; onResume then runs
     * applyPendingKeywords, which clears it.
     */
    private boolean hasPendingKeyword;
    private boolean isResumed;
    /**
     * The latest query passed to search. It is stored even when the request is deferred and is
     * given to the adapter with each result set.
     */
    private String currentKeyword;

    private void initAdapter() {
        adapter = new SearchCorrelationAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initResultListener() {
        scrollTargetIndex = DisplayUtils.dp2px(110);
        // The presenter gets the listener value as it is right now, so setListener must be called
        // before the view is created if the presenter is to get a non-null callback.
        getPresenter().setResultListener(listener);
    }

    private void checkContext() {
        if (getContext() == null) {
            return;
        }
    }

    private void initScrollListener() {
        searchHelper = new KeyboardPopupUtil(getActivity());
        searchHelper.setKeyboardListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The host is asked to hide the soft input only when a user drag starts, not on
                // fling or settling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && listener != null) {
                    listener.hideSoftInput();
                }
            }
        });
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        hintView = rootView.findViewById(R.id.person_search_hint);
        hintView.setVisibility(View.GONE);
    }

    private void notifyKeywordSelected(String keyword) {
        if (listener == null) {
            return;
        }
        listener.saveKeyword(keyword);
    }

    private void releaseSearchHelper() {
        if (searchHelper != null) {
            // Detaching the listener before destroy stops any later keyboard callback from
            // reaching this fragment.
            searchHelper.setKeyboardListener(null);
            searchHelper.destroy();
            searchHelper = null;
        }
    }

    /**
     * Called once isResumed is true, so setPendingKeyword only stores the keyword and
     * search(currentKeyword) makes the real request. For example, search("ab") before resume
     * stores "ab"; here search("ab") finds lastQuery null and loads suggestions.
     */
    private void applyPendingKeywords() {
        if (!TextUtils.isEmpty(pendingKeyword)) {
            setPendingKeyword(pendingKeyword);
        }
        if (!TextUtils.isEmpty(currentKeyword)) {
            search(currentKeyword);
        }
        // Cleared last, because search no longer sets the flag once the fragment is resumed.
        hasPendingKeyword = false;
    }

    private void scrollToTop() {
        if (!isResumed) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * external
     */
    public void setListener(StatusCallback callback) {
        this.listener = callback;
    }

    public void setPendingKeyword(String keyword) {
        this.pendingKeyword = keyword;
        // Neither branch loads anything. Before resume, this only raises the deferred flag so
        // onResume replays it.
        if (!isResumed) {
            hasPendingKeyword = true;
        }
    }


    /**
     * override SearchWordView
     */
    @Override
    public void showSearchEmpty() {
        if (adapter == null) {
            return;
        }
        adapter.clearWords();
        // Resetting lastQuery lets the same query be fetched again when it is typed again.
        lastQuery = null;
    }

    @Override
    public void showSearchWords(List<DataSearchWord> words) {
        if (adapter == null) {
            return;
        }
        adapter.setKeyword(currentKeyword);
        // A null list counts as no results. Otherwise the old words are cleared before the new
        // ones are set.
        if (words == null) {
            adapter.clearWords();
            return;
        }
        adapter.clearWords();
        adapter.setWords(words);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseSearchHelper();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // Replays a query or keyword that arrived before the fragment was resumed.
        if (hasPendingKeyword) {
            applyPendingKeywords();
        }
    }

    /**
     * override onItemClick
     */
    @Override
    public void onItemClick(int position) {
        // Positions with no word, and words with an empty title, are ignored.
        if (adapter == null || adapter.getWord(position) == null) {
            return;
        }
        DataSearchWord word = adapter.getWord(position);
        if (TextUtils.isEmpty(word.getTitle())) {
            return;
        }
        // Without a listener nothing is reported. With one, the title goes to the host twice:
        // first through pickKeyword, then through saveKeyword in notifyKeywordSelected.
        if (listener != null) {
            listener.pickKeyword(word.getTitle());
            notifyKeywordSelected(word.getTitle());
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes from the XML are not
        // resolved against a container.
        View rootView = inflater.inflate(R.layout.fragment_search_correlation, null);
        initResultListener();
        initViews(rootView);
        checkContext();
        initScrollListener();
        // initViews must come before initScrollListener and initAdapter, because both use the
        // recyclerView that it assigns.
        initAdapter();

        return rootView;
    }

    @Override
    public void onKeyboardStateChanged(boolean isShow, int keyboardHeight) {
        if (!isResumed) {
            return;
        }
        if (isShow) {
            // The token is renewed on each keyboard opening while resumed; openings before
            // onResume are ignored.
            getPresenter().renewSearchToken();
        }
    }

    @Override
    protected SearchCorrelationPresenter createPresenter() {
        return new SearchCorrelationPresenter();
    }


    @Override
    protected SearchWordView createView() {
        return this;
    }

    public String getSearchToken() {
        // Returns an empty string when no presenter exists.
        if (getPresenter() == null) {
            return "";
        }
        return getPresenter().getSearchToken();
    }

    public void search(String query) {
        currentKeyword = query;
        if (!isResumed) {
            hasPendingKeyword = true;
            return;
        }
        // Null queries and repeats of lastQuery stop here; for example, calling search("ab") twice
        // in a row sends only one request.
        if (query == null || query.equals(lastQuery)) {
            return;
        }
        setPendingKeyword(query);
        scrollToTop();
        getPresenter().loadRecommend(query);
        // Recorded only after the request is issued, so a deferred query never counts as sent.
        lastQuery = query;
    }
}
