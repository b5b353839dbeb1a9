/*
 * Plugs into Retrofit as its body converter. Every response body is parsed by Gson into the
 * declared type. Only String request bodies are converted: the string is split into name and value
 * pairs and sent as a form body. For any other request type the factory declines.
 */
package com.zalvotia.box.api;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Replies are read with Gson into the declared type. A String body is the form the caller built
 * ("a=b&c=d", values already encoded) and goes out as that form.
 */
public class JsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    private JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static JsonConverterFactory create(Gson gson) {
        return new JsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Offered for every type, so this factory takes every response it is asked about.
        return (Converter<ResponseBody, Object>) body -> {
            try {
                return gson.fromJson(body.charStream(), type);
            } finally {
                // The body is closed even when parsing throws.
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type != String.class) {
            // Returning null tells Retrofit that this factory can't convert the type, so Retrofit
            // tries the next factory.
            return null;
        }
        return (Converter<String, RequestBody>) JsonConverterFactory::toForm;
    }

    private static RequestBody toForm(String params) throws IOException {
        FormBody.Builder builder = new FormBody.Builder();
        // Empty pieces, such as those from "a=1&&b=2" or a trailing "&", are skipped.
        for (String pair : params.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            // A piece without "=" becomes a name with an empty value, so "flag" gives flag="".
            // Only the first "=" splits, so "a=b=c" gives a the value "b=c".
            if (eq < 0) {
                builder.addEncoded(pair, "");
            } else {
                builder.addEncoded(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return builder.build();
    }
}
