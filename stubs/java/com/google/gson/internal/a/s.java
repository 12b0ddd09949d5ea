// Thin layer: Gson's internals under the shortened names the bundled adapters use, handing on to the real Gson.
package com.google.gson.internal.a;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson's reflective bound field under the shortened names the bundled adapter r uses: g is the
 * JSON name, h whether it is written, i whether it is read.
 */
abstract class s {

    final String g;
    final boolean h;
    final boolean i;

    s(String name, boolean serialized, boolean deserialized) {
        this.g = name;
        this.h = serialized;
        this.i = deserialized;
    }

    abstract void a(JsonWriter out, Object value) throws IOException, IllegalAccessException;

    abstract void a(JsonReader in, Object value) throws IOException, IllegalAccessException;
}
