// Thin layer: Gson's internals under the shortened names the bundled adapters use, handing on to the real Gson.
package com.google.gson.internal.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * Gson's factory for the java.sql.Date adapter t, under the shortened name t uses: it gives t
 * for java.sql.Date and leaves every other type to Gson.
 */
final class u_2 implements com.google.gson.aa {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        return type.getRawType() == java.sql.Date.class ? (TypeAdapter<T>) new t() : null;
    }
}
