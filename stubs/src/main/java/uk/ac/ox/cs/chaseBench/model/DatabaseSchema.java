// Stand-in for the chaseBench library (not served by any registry): only what this project calls.
package uk.ac.ox.cs.chaseBench.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The declared predicates, in the order of their declarations.
 */
public class DatabaseSchema {

    private final Map<Predicate, PredicateSchema> predicateSchemas = new LinkedHashMap<>();

    public void addPredicateSchema(PredicateSchema predicateSchema) {
        predicateSchemas.put(predicateSchema.getPredicate(), predicateSchema);
    }

    public Set<Predicate> getPredicates() { return predicateSchemas.keySet(); }

    public PredicateSchema getPredicateSchema(Predicate predicate) { return predicateSchemas.get(predicate); }
}
