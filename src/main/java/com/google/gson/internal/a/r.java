package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

public final class r<T> extends com.google.gson.z<T> {
   private final com.google.gson.internal.y<T> a;
   private final Map<String, s> b;

   r(com.google.gson.internal.y<T> constructor, Map<String, s> boundFields) {
      this.a = constructor;
      this.b = boundFields;
   }

   @Override
   public void a(JsonWriter out, T value) throws IOException {
      if(value == null) {
         out.nullValue();
      } else {
         out.beginObject();

         try {
            for (s boundField : this.b.values()) {
               if(boundField.h) {
                  out.name(boundField.g);
                  boundField.a(out, value);
               }
            }
         } catch (IllegalAccessException ex) {
            throw new AssertionError();
         }

         out.endObject();
      }
   }

   @Override
   public T b(JsonReader in) throws IOException {
      Object instance;
      if(in.peek() == JsonToken.NULL) {
         in.nextNull();
         instance = null;
      } else {
         instance = this.a.a();

         try {
            in.beginObject();

            while(in.hasNext()) {
               String name = in.nextName();
               s field = this.b.get(name);
               if(field != null && field.i) {
                  field.a(in, instance);
               } else {
                  in.skipValue();
               }
            }
         } catch (IllegalStateException ex) {
            throw new JsonSyntaxException(ex);
         } catch (IllegalAccessException ex) {
            throw new AssertionError(ex);
         }

         in.endObject();
      }

      return (T) instance;
   }
}
