/*
 * Adapts a splash click-eye listener to the Bridge interface. call maps the event ids 113101,
 * 113102 and 113103 to the ready-to-show, click and close callbacks, and wraps the ready event's
 * first value in a new event object. It then hands every call, including unknown ids, to the
 * protected hook r. With a null listener, call returns null at once and skips the hook.
 */
package com.bytedance.sdk.openadsdk.z.r.r.r;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.CSJSplashAd;

import d.a.a.a.a.a.b;

public class lr implements Bridge {

    private final CSJSplashAd.SplashClickEyeListener z;
    private ValueSet r;

    public lr(CSJSplashAd.SplashClickEyeListener splashClickEyeListener) {
        this.z = splashClickEyeListener;
        this.r = b.b_3;
    }

    @Override
    public <T> T call(int i, ValueSet valueSet2, Class<T> cls) {
        if (this.z == null) {
            return null;
        }
        if (i == 113101) {
            this.z.onSplashClickEyeReadyToShow(new com.bytedance.sdk.openadsdk.lr.r.r.z(valueSet2.objectValue(0, Bridge.class)));
        } else if (i == 113102) {
            this.z.onSplashClickEyeClick();
        } else if (i == 113103) {
            this.z.onSplashClickEyeClose();
        }
        // call always returns null, whatever id or class it is given.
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
