/*
 * Declares a public class with no fields or methods, so it holds no state.
 */
package com.tellelor.ares_hud.compat;

public class TcrCoreCompat {
}
