/*
 * Wraps an okhttp3 Headers object that may be null, so callers can read headers without checking
 * for null themselves. When the headers are missing, size gives 0 and toString gives an empty
 * string, while get, names, toMultimap and values return null. Otherwise each method forwards to
 * the wrapped object.
 */
package com.zalvotia.box.api;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class Headers {
    okhttp3.Headers mHeaders;

    public Headers(okhttp3.Headers headers) {
        mHeaders = headers;
    }

    public String get(String name) {
        if (mHeaders == null) {
            return null;
        }
        return mHeaders.get(name);
    }

    public Set<String> names() {
        if (mHeaders == null) {
            return null;
        }
        return mHeaders.names();
    }

    public int size() {
        if (mHeaders == null) {
            return 0;
        }
        return mHeaders.size();
    }

    public Map<String, List<String>> toMultimap() {
        if (mHeaders == null) {
            return null;
        }
        return mHeaders.toMultimap();
    }

    @Override
    public String toString() {
        if (mHeaders == null) {
            return "";
        }
        return mHeaders.toString();
    }

    public List<String> values(String name) {
        if (mHeaders == null) {
            return null;
        }
        return mHeaders.values(name);
    }
}
