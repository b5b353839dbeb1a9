/*
 * Joins a map into key=value pairs separated by "&", with keys in natural String order so that
 * equal maps give equal strings; values are URL-encoded as UTF-8 and keys are left as they are.
 * Example: {b:"x y", a:null} gives "a=&b=x+y", and an empty map gives "".
 */
package com.zalvotia.box.utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 将参数按key排序后拼接成URL查询字符串
 */
public class UrlParamBuilder {

    public static String buildQueryString(Map<String, String> params) {
        // 获取所有key并排序
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        String prestr = "";
        // 拼接key与value
        for (int i=0; i<keys.size(); i++) {
            String key = keys.get(i);
            // A null value is sent empty rather than as the text "null".
            String value = params.get(key) == null ? "" : params.get(key);
            try {
                // URLEncoder turns a space into "+"; if encoding throws, the raw value is used.
                value = URLEncoder.encode(value, "UTF-8");
            } catch (Exception e) {
            }

            // The last pair gets no trailing "&".
            if (i == keys.size()-1) {
                prestr = prestr + key + "=" + value;
            } else {
                prestr = prestr + key + "=" + value + "&";
            }
        }
        return prestr;
    }
}
