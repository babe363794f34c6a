// Stand-in for the chaseBench library (not served by any registry): only what this project calls.
package uk.ac.ox.cs.chaseBench.model;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Variable, printed as ?name; one shared instance per name.
 */
public class Variable implements Term {

    private static final ConcurrentMap<String, Variable> INSTANCES = new ConcurrentHashMap<>();

    private final String name;

    private Variable(String name) {
        this.name = name;
    }

    public static Variable create(String name) {
        return INSTANCES.computeIfAbsent(name, Variable::new);
    }

    public String getName() { return name; }

    @Override
    public String toString() {
        return "?" + name;
    }
}
