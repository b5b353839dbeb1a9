/*
 * Wraps one Retrofit call together with an HttpCallbackAdapter. call enqueues the request, and
 * both outcomes are posted to the main thread so the callback can touch views. cancel stops the
 * underlying call.
 */
package com.zalvotia.box.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs a Retrofit call and hands its result to the callback on the main thread.
 */
public class RequestExecutor<T> {

    /**
     * One handler on the main looper, shared by all executors.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Call<T> call;
    private final HttpCallbackAdapter<T> callback;

    public RequestExecutor(Call<T> call, HttpCallbackAdapter<T> callback) {
        this.call = call;
        this.callback = callback;
    }

    public RequestExecutor<T> call() {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                // Headers are wrapped on the callback thread before posting; body, code and
                // message are read when the posted task runs.
                Headers headers = new Headers(response.headers());
                mainHandler.post(() -> callback.onCompleted(response.body(), headers, response.code(), response.message()));
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                mainHandler.post(() -> callback.onFailure(t));
            }
        });
        // Returns itself, so the caller can keep the executor and cancel the call later.
        return this;
    }

    public void cancel() {
        call.cancel();
    }
}
