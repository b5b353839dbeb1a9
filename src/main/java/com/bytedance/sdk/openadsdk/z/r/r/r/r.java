package com.bytedance.sdk.openadsdk.z.r.r.r;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.CSJSplashAd;

import d.a.a.a.a.a.b;

public class r implements Bridge {

    private final CSJSplashAd.SplashAdListener z;
    private ValueSet r;

    public r(CSJSplashAd.SplashAdListener listener) {
        this.z = listener;
        this.r = b.b_3;
    }

    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> cls) {
        if (z == null) {
            return null;
        }
        if (i == 111101) {
            com.bytedance.sdk.openadsdk.lr.r.r.z event = new com.bytedance.sdk.openadsdk.lr.r.r.z(valueSet.objectValue(0, Bridge.class));
            this.z.onSplashAdShow(event);
        } else if (i == 111102) {
            com.bytedance.sdk.openadsdk.lr.r.r.z event = new com.bytedance.sdk.openadsdk.lr.r.r.z(valueSet.objectValue(0, Bridge.class));
            this.z.onSplashAdClick(event);
        } else if (i == 111103) {
            com.bytedance.sdk.openadsdk.lr.r.r.z event = new com.bytedance.sdk.openadsdk.lr.r.r.z(valueSet.objectValue(0, Bridge.class));
            int intValue = valueSet.intValue(1);
            this.z.onSplashAdClose(event,intValue);
        }
        r(i, valueSet, cls);
        return null;
    }

    // Hook for subclasses, invoked after every dispatched call
    protected void r(int i, ValueSet valueSet, Class cls) {

    }

    @Override
    public ValueSet values() {
        return this.r;
    }
}
