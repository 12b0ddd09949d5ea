/*
 * Serializes each value with an adapter picked for its runtime class when the declared type is
 * Object, a type variable or a plain class, and always reads with the declared delegate. write
 * asks Gson for the adapter of the runtime type. It keeps the delegate when that adapter is
 * reflective and the delegate is not, so an adapter written for the declared type is not replaced
 * by field-by-field reflection of a subclass.
 */
package com.google.gson.internal.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Wraps a delegate and, when writing, may switch to an adapter chosen for the value's runtime
 * class.
 */
final class TypeAdapterRuntimeTypeWrapper<T> extends TypeAdapter<T> {
   private final Gson context;
   private final TypeAdapter<T> delegate;
   private final Type declaredType;

   TypeAdapterRuntimeTypeWrapper(Gson gson, TypeAdapter<T> delegate, Type declaredType) {
      this.context = gson;
      this.delegate = delegate;
      this.declaredType = declaredType;
   }

   @Override
   public void write(JsonWriter out, T value) throws IOException {
      TypeAdapter chosen = this.delegate;
      Type runtimeType = this.getRuntimeTypeIfMoreSpecific(this.declaredType, value);
      // This is a reference comparison. The helper returns the same declaredType object for null
      // values and parameterized types, and a value whose class is exactly the declared class
      // gives the same Class object. In those cases no adapter lookup is made.
      if(runtimeType != this.declaredType) {
         chosen = this.context.getAdapter(TypeToken.get(runtimeType));
         // A reflective adapter found for the runtime class does not replace a delegate that is
         // not reflective.
         if(chosen instanceof ReflectiveTypeAdapter && !(this.delegate instanceof ReflectiveTypeAdapter)) {
            chosen = this.delegate;
         }
      }

      chosen.write(out, value);
   }

   @Override
   public T read(JsonReader in) throws IOException {
      // Reads always use the declared delegate, because the runtime type is unknown before
      // parsing.
      return this.delegate.read(in);
   }

   private Type getRuntimeTypeIfMoreSpecific(Type type, Object value) {
      // Null values and non-class declared types keep the declared type. Declared Object with a
      // String value gives String.class.
      return value != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class)?value.getClass():type;
   }
}
