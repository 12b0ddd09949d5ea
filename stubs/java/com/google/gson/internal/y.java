// Thin layer: Gson's internals under the shortened names the bundled adapters use, handing on to the real Gson.
package com.google.gson.internal;

/**
 * Gson's ObjectConstructor under the shortened name the bundled adapters use: a() makes a new
 * instance.
 */
public interface y<T> {

    T a();
}
