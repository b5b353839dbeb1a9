/*
 * Receives suggested search words, or a call telling it that nothing matched.
 */
package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;
import com.zalvotia.box.model.bean.DataSearchWord;

import java.util.List;

public interface SearchWordView extends PageView {
    void showSearchWords(List<DataSearchWord> searchWordList);

    void showSearchEmpty();

}
