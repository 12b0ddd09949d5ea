/*
 * Converts objects to and from JSON objects one field at a time. An ObjectConstructor makes the
 * empty instance, and a name-keyed map of BoundField entries does each field's own reading and
 * writing. write emits the fields marked serialized in the map's iteration order. read builds the
 * instance first, then fills only the names it finds in the map that are marked deserialized.
 */
package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

public final class ReflectiveTypeAdapter<T> extends TypeAdapter<T> {
   private final ObjectConstructor<T> constructor;
   private final Map<String, BoundField> boundFields;

   ReflectiveTypeAdapter(ObjectConstructor<T> constructor, Map<String, BoundField> boundFields) {
      this.constructor = constructor;
      this.boundFields = boundFields;
   }

   @Override
   public void write(JsonWriter out, T value) throws IOException {
      if(value == null) {
         out.nullValue();
      } else {
         out.beginObject();

         try {
            // A field not marked serialized is left out completely, name included, so the output
            // object holds only the serialized fields.
            for (BoundField boundField : this.boundFields.values()) {
               if(boundField.serialized) {
                  out.name(boundField.name);
                  boundField.write(out, value);
               }
            }
         } catch (IllegalAccessException ex) {
            throw new AssertionError();
         }

         out.endObject();
      }
   }

   @Override
   public T read(JsonReader in) throws IOException {
      T instance;
      if(in.peek() == JsonToken.NULL) {
         in.nextNull();
         instance = null;
      } else {
         // The instance exists before any field is read, so an empty object {} yields a
         // constructed instance with no field set.
         instance = this.constructor.construct();

         try {
            in.beginObject();

            while(in.hasNext()) {
               String name = in.nextName();
               BoundField field = this.boundFields.get(name);
               if(field != null && field.deserialized) {
                  field.read(in, instance);
               } else {
                  // skipValue consumes the whole value, nested objects and arrays included, so the
                  // reader stays positioned on the next name.
                  in.skipValue();
               }
            }
         } catch (IllegalStateException ex) {
            // JsonReader throws IllegalStateException when the next token is not the kind
            // requested, and that is reported here as a syntax error.
            throw new JsonSyntaxException(ex);
         } catch (IllegalAccessException ex) {
            throw new AssertionError(ex);
         }

         in.endObject();
      }

      return instance;
   }
}
