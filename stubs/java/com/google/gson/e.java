// Thin layer: Gson's internals under the shortened names the bundled adapters use, handing on to the real Gson.
package com.google.gson;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson itself under the shortened name the bundled adapters use: a thin layer over a real Gson,
 * a(type) handing back the adapter that Gson chooses for that type.
 */
public final class e {

    private final Gson gson;

    public e(Gson gson) {
        this.gson = gson;
    }

    @SuppressWarnings("unchecked")
    public <T> z<T> a(com.google.gson.b.a<T> type) {
        final TypeAdapter<T> adapter = gson.getAdapter(type.token);
        if (adapter instanceof z) {
            return (z<T>) adapter;
        }
        return new z<T>() {
            @Override
            public void a(JsonWriter out, T value) throws IOException {
                adapter.write(out, value);
            }

            @Override
            public T b(JsonReader in) throws IOException {
                return adapter.read(in);
            }
        };
    }
}
