// Stand-in for the chaseBench library (not served by any registry): only what this project calls.
package uk.ac.ox.cs.chaseBench.processors;

import java.util.Set;

import uk.ac.ox.cs.chaseBench.model.Atom;
import uk.ac.ox.cs.chaseBench.model.DatabaseSchema;
import uk.ac.ox.cs.chaseBench.model.PredicateSchema;
import uk.ac.ox.cs.chaseBench.model.Rule;

/**
 * Receives what the parser reads: rules and facts go into the given sets, schema declarations into
 * the schema unless it is null.
 */
public class InputCollector {

    private final DatabaseSchema databaseSchema;
    private final Set<Rule> rules;
    private final Set<Atom> facts;

    public InputCollector(DatabaseSchema databaseSchema, Set<Rule> rules, Set<Atom> facts) {
        this.databaseSchema = databaseSchema;
        this.rules = rules;
        this.facts = facts;
    }

    public void processPredicateSchema(PredicateSchema predicateSchema) {
        if (databaseSchema != null) {
            databaseSchema.addPredicateSchema(predicateSchema);
        }
    }

    public void processRule(Rule rule) {
        rules.add(rule);
    }

    public void processFact(Atom fact) {
        facts.add(fact);
    }
}
