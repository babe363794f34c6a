// Stand-in for the chaseBench library (not served by any registry): only what this project calls.
package uk.ac.ox.cs.chaseBench.model;

/**
 * Argument of an atom: a constant, a variable or a labelled null.
 */
public interface Term {
}
