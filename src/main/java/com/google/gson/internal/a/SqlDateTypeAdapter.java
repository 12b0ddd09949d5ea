/*
 * Converts java.sql.Date to and from a JSON string that gives month name, day and year, and maps
 * JSON null to null in both directions. Both directions share one SimpleDateFormat and hold the
 * instance lock while they use it. FACTORY is what hands this adapter to Gson for java.sql.Date.
 */
package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends TypeAdapter<Date> {
   /**
    * Shared by every Gson that registers it, but each create call for java.sql.Date builds a new
    * adapter, so every adapter has its own format and its own lock.
    */
   public static final TypeAdapterFactory FACTORY = new SqlDateTypeAdapterFactory();
   /**
    * Formats dates like "Jan 5, 2015", with month names in the default locale. SimpleDateFormat
    * holds state while parsing, so every use goes through the synchronized methods.
    */
   private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

   public SqlDateTypeAdapter() {
   }

   @Override
   public synchronized Date read(JsonReader in) throws IOException {
      if(in.peek() == JsonToken.NULL) {
         in.nextNull();
         return null;
      } else {
         try {
            // Text that does not parse surfaces as JsonSyntaxException instead of ParseException.
            long time = this.format.parse(in.nextString()).getTime();
            // Only the millisecond value is kept, so the result is midnight of the parsed day as
            // the format's default time zone reads it.
            return new Date(time);
         } catch (ParseException ex) {
            throw new JsonSyntaxException(ex);
         }
      }
   }

   @Override
   public synchronized void write(JsonWriter out, Date value) throws IOException {
      // A null Date is passed on as a null String, which JsonWriter writes as JSON null.
      out.value(value == null?null:this.format.format(value));
   }
}
