/*
 * Adapts a splash card listener to the Bridge interface. call maps 112102 to click, 112103 to
 * close and 121201 to ready-to-show, and wraps the ready event's first value in a new event
 * object. It then passes every call, known or unknown, to the protected hook r. A null listener
 * makes call return null without running the hook.
 */
package com.bytedance.sdk.openadsdk.z.r.r.r;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.CSJSplashAd;

import d.a.a.a.a.a.b;

public class z implements Bridge {

    private final CSJSplashAd.SplashCardListener z;
    private ValueSet r;

    public z(CSJSplashAd.SplashCardListener listener) {
        this.z = listener;
        this.r = b.b_3;
    }

    @Override
    public <T> T call(int i, ValueSet valueSet2, Class<T> cls) {
        if (this.z == null) {
            return null;
        }
        if (i == 112102) {
            this.z.onSplashCardClick();
        } else if (i == 112103) {
            this.z.onSplashCardClose();
        } else if (i == 121201) {
            this.z.onSplashCardReadyToShow(new com.bytedance.sdk.openadsdk.lr.r.r.z(valueSet2.objectValue(0, Bridge.class)));
        }
        r(i,valueSet2, cls);
        return null;
    }

    // Hook for subclasses, invoked after every dispatched call
    protected void r(int i,ValueSet valueSet2, Class cls){

    }

    @Override
    public ValueSet values() {
        return this.r;
    }

}
