// Stand-in for the chaseBench library (not served by any registry): only what this project calls.
package uk.ac.ox.cs.chaseBench.model;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

/**
 * Atom P(t1, ..., tn); one shared instance per predicate and arguments, so equal atoms are the
 * same object.
 */
public class Atom {

    private static final ConcurrentMap<List<Object>, Atom> INSTANCES = new ConcurrentHashMap<>();

    private final Predicate predicate;
    private final Term[] arguments;

    private Atom(Predicate predicate, Term[] arguments) {
        this.predicate = predicate;
        this.arguments = arguments;
    }

    public static Atom create(Predicate predicate, Term[] arguments) {
        return INSTANCES.computeIfAbsent(List.of(predicate, List.of(arguments)), key -> new Atom(predicate, arguments.clone()));
    }

    public Predicate getPredicate() { return predicate; }

    public Term[] getArguments() { return arguments.clone(); }

    public Term getArgument(int index) { return arguments[index]; }

    public int getNumberOfArguments() { return arguments.length; }

    @Override
    public String toString() {
        return Arrays.stream(arguments).map(String::valueOf).collect(Collectors.joining(", ", predicate.getName() + "(", ")"));
    }
}
