/*
 * Declares an empty final class with no members or constants.
 */
package com.ralbevia.android;

public final class AppConstants {
}
