/*
 * One watcher, added in the three-argument constructor that the other two constructors reach,
 * passes on each edit right away and restarts a single delayed Runnable. The Runnable reads both
 * the listener and the text when it fires. So a listener set later still gets calls, and the
 * submitted text is whatever the box holds at that moment.
 */
package com.zalvotia.box.view.weight;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The search box: every change is told at once, and the text is told again once it has stayed
 * the same for {@link #SETTLE_DELAY} ms.
 */
public class SearchEditText extends AppCompatEditText {

    private static final long SETTLE_DELAY = 300;
    private SearchEditListener searchEditListener;
    private final Runnable settled = () -> {
        if (searchEditListener != null) {
            searchEditListener.onTextSubmitted(getText() == null ? "" : getText().toString());
        }
    };

    public interface SearchEditListener {
        void onTextChanged(String text);

        void onTextSubmitted(String text);
    }

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchEditListener != null) {
                    searchEditListener.onTextChanged(s.toString());
                }
                // Removing the pending post before posting again restarts the delay: edits 100 ms
                // apart giving a, ab, abc produce three changes and one submit of abc, 300 ms
                // after the last edit.
                removeCallbacks(settled);
                postDelayed(settled, SETTLE_DELAY);
            }
        });
    }

    public void setSearchEditListener(SearchEditListener listener) {
        this.searchEditListener = listener;
    }
}
