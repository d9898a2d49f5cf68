/*
 * Callback handed to HttpBuilder that also parses the response body into T through the serializer.
 */
package com.hfd.common.net;

import java.lang.reflect.ParameterizedType;

import okhttp3.Call;

public abstract class GenericsCallback<T> {
    private final JsonGenericsSerializator serializator;

    public GenericsCallback(JsonGenericsSerializator serializator) {
        this.serializator = serializator;
    }

    T parseNetworkResponse(String body) {
        // T is read from the generic superclass, so callers must subclass with a concrete class
        // argument, as QuitDialog does; a generic argument such as List<X> fails the cast to
        // Class.
        return serializator.transform(body, (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
