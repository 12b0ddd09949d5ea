// Thin layer: Gson's internals under the shortened names the bundled adapters use, handing on to the real Gson.
package com.google.gson;

/**
 * Gson's TypeAdapterFactory under the shortened name the bundled adapters use.
 */
public interface aa extends TypeAdapterFactory {
}
