// Thin layer: Gson's internals under the shortened names the bundled adapters use, handing on to the real Gson.
package com.google.gson.b;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Gson's TypeToken under the shortened name the bundled adapters use: a thin layer holding the
 * real TypeToken.
 */
public class a<T> {

    public final TypeToken<T> token;

    private a(TypeToken<T> token) {
        this.token = token;
    }

    public static a<?> a(Type type) {
        return new a<Object>((TypeToken<Object>) TypeToken.get(type));
    }
}
