// Stand-in for the chaseBench library (not served by any registry): only what this project calls.
package uk.ac.ox.cs.chaseBench.model;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Labelled null made by the chase, printed as _:name; one shared instance per name.
 */
public class LabeledNull implements Term {

    private static final ConcurrentMap<String, LabeledNull> INSTANCES = new ConcurrentHashMap<>();

    private final String name;

    private LabeledNull(String name) {
        this.name = name;
    }

    public static LabeledNull create(String name) {
        return INSTANCES.computeIfAbsent(name, LabeledNull::new);
    }

    public String getName() { return name; }

    @Override
    public String toString() {
        return "_:" + name;
    }
}
