// Stand-in for the Pangle/CSJ ad SDK, which no registry serves: only the members the app calls.
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    <T> T call(int code, ValueSet valueSet, Class<T> cls);

    ValueSet values();
}
