// Thin layer: Gson's internals under the shortened names the bundled adapters use, handing on to the real Gson.
package com.google.gson;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson's TypeAdapter under the shortened name the bundled adapters in com.google.gson.internal.a
 * use: a thin layer over the real TypeAdapter, a writing and b reading.
 */
public abstract class z<T> extends TypeAdapter<T> {

    public abstract void a(JsonWriter out, T value) throws IOException;

    public abstract T b(JsonReader in) throws IOException;

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        a(out, value);
    }

    @Override
    public T read(JsonReader in) throws IOException {
        return b(in);
    }
}
