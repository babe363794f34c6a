// Stand-in for the chaseBench library (not served by any registry): only what this project calls.
package uk.ac.ox.cs.chaseBench.model;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

/**
 * Rule body -> head; one shared instance per head and body, so equal rules are the same object.
 */
public class Rule {

    private static final ConcurrentMap<List<List<Atom>>, Rule> INSTANCES = new ConcurrentHashMap<>();

    private final Atom[] head;
    private final Atom[] body;

    private Rule(Atom[] head, Atom[] body) {
        this.head = head;
        this.body = body;
    }

    public static Rule create(Atom[] head, Atom[] body) {
        return INSTANCES.computeIfAbsent(List.of(List.of(head), List.of(body)), key -> new Rule(head.clone(), body.clone()));
    }

    public Atom[] getHeadAtoms() { return head.clone(); }

    public Atom getBodyAtom(int index) { return body[index]; }

    public int getNumberOfBodyAtoms() { return body.length; }

    @Override
    public String toString() {
        return join(body) + " -> " + join(head) + " .";
    }

    private static String join(Atom[] atoms) {
        return Arrays.stream(atoms).map(String::valueOf).collect(Collectors.joining(", "));
    }
}
