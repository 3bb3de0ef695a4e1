/*
 * Declares a public helper class that has no fields or methods.
 */
package com.garretro.gnews.finestwebview.helpers;

public class ConnectivityHelper {
}
