package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class t extends com.google.gson.z {
   public static final com.google.gson.aa a = new u_2();
   /**
    * Formats dates like "Jan 5, 2015", with month names in the default locale. SimpleDateFormat
    * holds state while parsing, so every use goes through the synchronized methods.
    */
   private final DateFormat b = new SimpleDateFormat("MMM d, yyyy");

   public t() {
   }

   public synchronized Date a(JsonReader in) throws IOException {
      if(in.peek() == JsonToken.NULL) {
         in.nextNull();
         return null;
      } else {
         try {
            // Text that does not parse surfaces as JsonSyntaxException instead of ParseException.
            long time = this.b.parse(in.nextString()).getTime();
            return new Date(time);
         } catch (ParseException ex) {
            throw new JsonSyntaxException(ex);
         }
      }
   }

   @Override
   public void a(JsonWriter out, Object value) throws IOException {
      this.a(out, (Date) value);
   }

   public synchronized void a(JsonWriter out, Date value) throws IOException {
      out.value(value == null?null:this.b.format(value));
   }

   @Override
   public Object b(JsonReader in) throws IOException {
      return this.a(in);
   }
}
