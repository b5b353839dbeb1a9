/*
 * Runs a search screen in three layers: a recommendation and history list, a suggestion fragment
 * shown while typing, and a result fragment. Typing goes through editListener and onInputChanged,
 * which show the suggestion layer and hand it the pending keyword. The search button, the IME
 * search action and history picks all end in doSearch, which passes the text to the result
 * fragment and saves it to history. The finishOnBack flag decides whether the left icon closes the
 * screen or only clears the search. A tag on the input marks a keyword set by code, so the text
 * change it causes does not request suggestions.
 */
package com.zalvotia.box.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.base.PageView;
import com.zalvotia.box.callback.StatusCallback;
import com.zalvotia.box.eventbus.CloseSearchCorrelationLayerEvent;
import com.zalvotia.box.model.bean.DataSearchRecommend;
import com.zalvotia.box.adapter.SearchRecommendAdapter;
import com.zalvotia.box.adapter.SearchRecordAdapter;
import com.zalvotia.box.contract.SearchRecommendView;
import com.zalvotia.box.presenter.SearchHistoryPresenter;
import com.zalvotia.box.stat.UmengAnalyticsUtil;
import com.zalvotia.box.utils.KeyboardUtils;
import com.zalvotia.box.utils.ToastUtils;
import com.zalvotia.box.view.base.BaseMVPActivity;
import com.zalvotia.box.view.fragment.SearchCorrelationFragment;
import com.zalvotia.box.view.fragment.SearchResultFragment;
import com.zalvotia.box.view.weight.OnViewClickListener;
import com.zalvotia.box.view.weight.SearchEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseMVPActivity<SearchHistoryPresenter> implements SearchRecommendView, TextView.OnEditorActionListener, StatusCallback, SearchRecordAdapter.OnRecordClickListener {

    View leftIconView;

    RecyclerView searchRecycler;

    SearchRecommendAdapter recommendAdapter;

    SearchEditText searchInput;

    View clearButton;

    TextView searchButton;

    TextView cancelButton;

    SearchResultFragment resultFragment;
    View searchResultContainer;
    View correlationContainer;
    private SearchCorrelationFragment correlationFragment;

    private String keyword = "";
    private String lastKeyword = "";
    /**
     * Set to true only by clearSearch, and reset to false whenever suggestions or results are
     * shown. For example, tapping the left icon on a fresh screen finds false, so it clears and
     * sets true. A second tap then finishes.
     */
    private boolean finishOnBack = false;

    OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_search){
                doSearch();
            } else if (v.getId() == R.id.tv_search_cancel) {
                // 取消按钮不做处理
            } else if (v.getId() == R.id.fl_left_icon) {
                if (finishOnBack) {
                    KeyboardUtils.hideKeyboard(SearchActivity.this, searchInput);
                    finish();
                } else {
                    clearSearch();
                }
            } else if (v.getId() == R.id.et_search_input) {
                getPresenter().loadHistory();
                hideResultView();
                if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                    showCorrelationContainer();
                    searchKeyword(searchInput.getText().toString());
                }
            } else if (v.getId() == R.id.iv_search_clear_content) {
                clearSearch();
            } else if (v.getId() == R.id.tv_clear) {
                getPresenter().clearHistory();
            }
        }
    };

    private void clearInputText() {
        if (searchInput != null) {
            searchInput.setText("");
        }
    }

    private void searchKeyword(String keyword) {
        // Keywords are dropped unless the suggestion fragment exists and its container is visible.
        if (correlationFragment != null && isCorrelationVisible()) {
            correlationFragment.search(keyword);
        }
    }

    /**
     * Sets the flag first so the next left-icon tap closes the screen. Clearing the text last
     * makes the edit listener hide the clear button.
     */
    private void clearSearch() {
        finishOnBack = true;
        getPresenter().loadHistory();
        hideSearchResults();
        hideResultView();
        clearInputText();
    }

    @Override
    protected SearchHistoryPresenter createPresenter() {
        return new SearchHistoryPresenter();
    }

    private void hideCorrelationContainer() {
        if (correlationContainer != null) {
            correlationContainer.setVisibility(View.GONE);
        }
    }

    public void hideResultView() {
        searchResultContainer.setVisibility(View.GONE);
        if (resultFragment != null) {
            // Resets the result fragment as well as hiding it, so reopening the layer does not
            // show stale results.
            resultFragment.showEmptyState();
        }
    }

    private void hideSearchResults() {
        hideCorrelationContainer();
        if (correlationFragment != null) {
            correlationFragment.showSearchEmpty();
        }
    }

    @Override
    public void pickKeyword(String keyword) {
        if (searchInput == null) {
            return;
        }

        // The tag is set before setText, so the onTextChanged call it triggers sees the tag equal
        // to the text and skips suggestions.
        this.lastKeyword = keyword;
        this.keyword = keyword;
        searchInput.setTag(keyword);
        searchInput.setText(keyword);
        // Moves the cursor to the end of the inserted keyword.
        searchInput.setSelection(keyword.length());
        doSearch();

        UmengAnalyticsUtil.onEvent("search_history_click");
    }

    private void loadRecommendations() {
        getPresenter().loadRecommends();
    }

    private void bindClickListeners() {
        searchButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        leftIconView.setOnClickListener(clickListener);
    }

    /**
     * Creates the suggestion fragment only once; later calls return at once and keep the same
     * instance.
     */
    private void addCorrelationFragment() {
        if (correlationFragment != null) {
            return;
        }
        correlationFragment = new SearchCorrelationFragment();
        correlationFragment.setListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.level_two_container, correlationFragment);
        // The commit goes ahead even after the activity state is saved, accepting that the change
        // may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private void initViews() {
        leftIconView = findViewById(R.id.fl_left_icon);
        searchRecycler = findViewById(R.id.sv_search_container);
        searchRecycler.setLayoutManager(new LinearLayoutManager(this));
        recommendAdapter = new SearchRecommendAdapter();
        searchRecycler.setAdapter(recommendAdapter);
        // The adapter gets this activity for record clicks and the shared listener for the
        // clickable views it holds.
        recommendAdapter.setListeners(this, clickListener);

        searchInput = findViewById(R.id.et_search_input);
        searchInput.setSearchEditListener(editListener);
        searchInput.setOnEditorActionListener(this);
        searchInput.setOnClickListener(clickListener);
        clearButton = findViewById(R.id.iv_search_clear_content);
        clearButton.setOnClickListener(clickListener);
        searchButton = findViewById(R.id.tv_search);
        cancelButton = findViewById(R.id.tv_search_cancel);

        searchResultContainer = findViewById(R.id.level_search_result);
        correlationContainer = findViewById(R.id.level_two_container);

        // The result fragment is added during setup, so doSearch can always hand text to it.
        addResultFragment();
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        initViews();
        bindClickListeners();
        // The presenter answers through showRecommendItems, which replaces the list contents.
        loadRecommendations();
    }

    private boolean isCorrelationVisible() {
        return correlationContainer.getVisibility() == View.VISIBLE;
    }

    SearchEditText.SearchEditListener editListener = new SearchEditText.SearchEditListener() {
        @Override
        public void onTextChanged(String text) {
            if (TextUtils.isEmpty(text)) {
                clearButton.setVisibility(View.GONE);
            } else {
                Object tag = searchInput.getTag();
                //输入内容等于标记的搜索词时不请求联想词
                if (!(tag instanceof String && tag.equals(text))) {
                    onInputChanged(text);
                }
                // The event fires only when the button goes from hidden to visible, so once per
                // stretch of non-empty input.
                if (clearButton.getVisibility() != View.VISIBLE) {
                    clearButton.setVisibility(View.VISIBLE);
                    UmengAnalyticsUtil.onEvent("search_enter");
                }
            }
        }

        @Override
        public void onTextSubmitted(String text) {
            // The tag is cleared in both branches, so only the first submit after a picked keyword
            // is skipped.
            Object tag = searchInput.getTag();
            //搜索词等于上次搜索词不进行请求
            if (tag instanceof String && tag.equals(text)) {
                searchInput.setTag(null);
            } else {
                searchInput.setTag(null);
                searchKeyword(text);
            }
        }
    };

    private void onInputChanged(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            hideSearchResults();
        } else {
            // Showing the layer also adds the fragment if it does not exist yet, so the pending
            // keyword reaches it on first use.
            showCorrelationContainer();
            if (correlationFragment != null) {
                correlationFragment.setPendingKeyword(keyword);
            }
        }
    }

    @Override
    public void showHistory(List<DataSearchRecommend> itemList) {
        if (recommendAdapter != null) {
            // A null list removes the history header, and a non-null list is inserted before the
            // existing items.
            if (itemList == null) {
                recommendAdapter.removeHeader();
            } else {
                recommendAdapter.prependItems(itemList);
            }
        }
    }

    @Override
    public void showRecommendItems(List<DataSearchRecommend> itemList) {
        recommendAdapter.setItems(itemList);
    }

    private void addResultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Reuses an existing instance, so repeated calls replace the container with the same
        // fragment.
        if (resultFragment == null) {
            resultFragment = new SearchResultFragment();
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.level_search_result, resultFragment);
        transaction.commitAllowingStateLoss();
    }

    private void showCorrelationContainer() {
        // Once suggestions are visible, the left icon clears the search instead of closing the
        // screen.
        finishOnBack = false;
        addCorrelationFragment();
        correlationContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecordClick(String name) {
        this.keyword = name;
        // Hides the keyboard before pickKeyword starts the search.
        KeyboardUtils.hideKeyboard(this, searchInput);
        pickKeyword(keyword);
    }

    @Override
    public void saveKeyword(String name) {
        getPresenter().saveHistory(name);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            doSearch();
        }
        // Returns true for every action, so the input consumes all editor actions, not just
        // search.
        return true;
    }

    private void doSearch() {
        String content = searchInput.getText().toString();
        // Empty input shows a toast and logs the click with type "null". Non-empty input searches,
        // saves history and logs type "exist".
        if (!TextUtils.isEmpty(content)) {
            resultFragment.search(content);
            searchResultContainer.setVisibility(View.VISIBLE);
            // Once results are showing, the left icon clears the search before it can close the
            // screen.
            finishOnBack = false;

            getPresenter().saveHistory(content);

            Map<String, Object> valueMap = new HashMap<>(1);
            valueMap.put("type", "exist");
            UmengAnalyticsUtil.onEventWithMap("search_click", valueMap);

        } else {
            ToastUtils.showAsync(getString(R.string.search_key_world_error_hit));
            Map<String, Object> valueMap = new HashMap<>(1);
            valueMap.put("type", "null");
            UmengAnalyticsUtil.onEventWithMap("search_click", valueMap);
        }
    }

    /**
     * Delivered on the main thread because it changes view visibility. It hides the suggestion
     * layer and resets its fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseSearchCorrelationLayerEvent event) {
        hideSearchResults();
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Enables EventBus for this screen so the close-layer event can reach its subscriber.
        return true;
    }

    @Override
    public void hideSoftInput() {
        KeyboardUtils.hideKeyboard(this, searchInput);
    }

    @Override
    protected boolean isStatusBarImmersive() {
        return true;
    }

    @Override
    protected PageView getView() {
        return this;
    }
}
