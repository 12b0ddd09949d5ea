package com.google.gson.internal.a;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Wraps a delegate and, when writing, may switch to an adapter chosen for the value's runtime
 * class.
 */
final class x<T> extends com.google.gson.z<T> {
   private final com.google.gson.e a_3;
   private final com.google.gson.z<T> b;
   private final Type c;

   x(com.google.gson.e gson, com.google.gson.z<T> delegate, Type declaredType) {
      this.a_3 = gson;
      this.b = delegate;
      this.c = declaredType;
   }

   @Override
   public void a(JsonWriter out, T value) throws IOException {
      com.google.gson.z chosen = this.b;
      Type runtimeType = this.a(this.c, value);
      if(runtimeType != this.c) {
         chosen = this.a_3.a(com.google.gson.b.a.a(runtimeType));
         // A reflective r found for the runtime class does not replace a delegate that is not an
         // r.
         if(chosen instanceof r && !(this.b instanceof r)) {
            chosen = this.b;
         }
      }

      chosen.a(out, value);
   }

   @Override
   public T b(JsonReader in) throws IOException {
      // Reads always use the declared delegate, because the runtime type is unknown before
      // parsing.
      return this.b.b(in);
   }

   private Type a(Type type, Object value) {
      // Null values and non-class declared types keep the declared type. Declared Object with a
      // String value gives String.class.
      return value != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class)?value.getClass():type;
   }
}
