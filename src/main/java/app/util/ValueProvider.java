/*
 * Single-method supplier that returns an untyped Object from get.
 */
package app.util;

public interface ValueProvider {
    Object get();
}
