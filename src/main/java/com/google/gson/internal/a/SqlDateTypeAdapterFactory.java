/*
 * Answers only for the exact raw class java.sql.Date. Subclasses and java.util.Date get null, so
 * Gson goes on to its other factories for them.
 */
package com.google.gson.internal.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * The factory for SqlDateTypeAdapter: it gives the adapter for java.sql.Date and leaves every
 * other type to Gson.
 */
final class SqlDateTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // The unchecked cast holds because T can only be java.sql.Date when this branch is taken.
        return type.getRawType() == java.sql.Date.class ? (TypeAdapter<T>) new SqlDateTypeAdapter() : null;
    }
}
