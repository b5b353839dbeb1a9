// Stand-in for the Pangle/CSJ ad SDK, which no registry serves: only the members the app calls.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
    <T> T objectValue(int key, Class<T> cls);

    int intValue(int key);
}
