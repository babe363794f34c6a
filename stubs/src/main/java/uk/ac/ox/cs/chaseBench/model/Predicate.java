// Stand-in for the chaseBench library (not served by any registry): only what this project calls.
package uk.ac.ox.cs.chaseBench.model;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Predicate identified by its name; one shared instance per name.
 */
public class Predicate {

    private static final ConcurrentMap<String, Predicate> INSTANCES = new ConcurrentHashMap<>();

    private final String name;

    private Predicate(String name) {
        this.name = name;
    }

    public static Predicate create(String name) {
        return INSTANCES.computeIfAbsent(name, Predicate::new);
    }

    public String getName() { return name; }

    @Override
    public String toString() {
        return name;
    }
}
