/*
 * The lifecycle calls that a page forwards to its presenter; attach hands over the context and the
 * page, typed as any PageView.
 */
package com.zalvotia.box.base;

import android.content.Context;
import android.os.Bundle;

/**
 * Lifecycle of a presenter, driven by its page.
 */
public interface Presenter {

    <T extends PageView> void attach(Context context, T view);

    void onCreate(Bundle savedInstanceState);

    void onDestroyView();

    void onStart();

    void onStop();

    void onDestroy();

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle savedInstanceState);

    void onDetach();
}
