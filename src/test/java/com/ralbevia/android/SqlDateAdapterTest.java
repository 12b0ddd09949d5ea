/*
 * Serialises a java.sql.Date through the bundled adapter's factory, parses the same text back,
 * writes a null field with serializeNulls, and then feeds it an ISO date. The test passes only if
 * every assert holds and that last parse throws JsonSyntaxException.
 */
package com.ralbevia.android;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.a.SqlDateTypeAdapter;

import org.junit.Test;

import java.sql.Date;
import java.util.Locale;

/** The bundled java.sql.Date adapter, through its factory on a GsonBuilder. */
public class SqlDateAdapterTest {

    @Test(expected = JsonSyntaxException.class)
    public void writesAndReadsMonthDayYear() {
        // The default locale is pinned so that the month is written as "Mar".
        Locale.setDefault(Locale.US);
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(SqlDateTypeAdapter.FACTORY).create();
        Date date = Date.valueOf("2026-03-12");
        assertEquals("\"Mar 12, 2026\"", gson.toJson(date));
        assertEquals(date, gson.fromJson("\"Mar 12, 2026\"", Date.class));
        assertEquals("{\"when\":null}", new GsonBuilder().registerTypeAdapterFactory(SqlDateTypeAdapter.FACTORY).serializeNulls().create().toJson(new Holder()));
        // The ISO form is not the adapter's format, so this parse must throw.
        gson.fromJson("\"2026-03-12\"", Date.class);
    }

    static class Holder {
        Date when;
    }
}
