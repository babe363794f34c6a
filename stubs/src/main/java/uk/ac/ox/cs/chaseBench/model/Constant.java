// Stand-in for the chaseBench library (not served by any registry): only what this project calls.
package uk.ac.ox.cs.chaseBench.model;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Constant, printed in double quotes; one shared instance per lexical form and domain.
 */
public class Constant implements Term {

    private static final ConcurrentMap<List<Object>, Constant> INSTANCES = new ConcurrentHashMap<>();

    private final String lexicalForm;

    private Constant(String lexicalForm) {
        this.lexicalForm = lexicalForm;
    }

    public static Constant create(String lexicalForm, Domain domain) {
        return INSTANCES.computeIfAbsent(List.of(lexicalForm, domain), key -> new Constant(lexicalForm));
    }

    public String getLexicalForm() { return lexicalForm; }

    @Override
    public String toString() {
        return "\"" + lexicalForm + "\"";
    }
}
