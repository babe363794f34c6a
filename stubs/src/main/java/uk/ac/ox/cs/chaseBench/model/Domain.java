// Stand-in for the chaseBench library (not served by any registry): only what this project calls.
package uk.ac.ox.cs.chaseBench.model;

/**
 * Datatype of a constant.
 */
public enum Domain {
    STRING
}
