// Stand-in for Gson's reflective bound field, which Gson keeps package-private inside ReflectiveTypeAdapterFactory.
package com.google.gson.internal.a;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * One field that ReflectiveTypeAdapter writes and reads: name is the JSON name, serialized whether
 * it is written, deserialized whether it is read.
 */
abstract class BoundField {

    final String name;
    final boolean serialized;
    final boolean deserialized;

    BoundField(String name, boolean serialized, boolean deserialized) {
        this.name = name;
        this.serialized = serialized;
        this.deserialized = deserialized;
    }

    abstract void write(JsonWriter out, Object value) throws IOException, IllegalAccessException;

    abstract void read(JsonReader in, Object value) throws IOException, IllegalAccessException;
}
