/*
 * Declares an empty public class; only its implicit no-argument constructor exists, so instances
 * hold no state.
 */
package de.talvano.zensus;

public class Initializer {
}
