package com.google.gson;

/**
 * Gson's TypeAdapterFactory under the shortened name the bundled adapters use.
 */
public interface aa extends TypeAdapterFactory {
}
