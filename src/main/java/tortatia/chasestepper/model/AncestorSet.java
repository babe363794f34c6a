/*
 * Records, for each rule, the atoms that rule produced along one branch of the chase. This lets
 * the chase stop when a rule yields an atom isomorphic to one it already produced on that branch.
 */
package tortatia.chasestepper.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tortatia.chasestepper.util.Utils;

import uk.ac.ox.cs.chaseBench.model.Atom;
import uk.ac.ox.cs.chaseBench.model.Rule;

public class AncestorSet {

    private Map<Rule, List<Atom>> mapping;

    public AncestorSet() {
        mapping = new HashMap<>();
    }

    /**
     * Builds new per-rule lists, so inserting into the copy leaves the original's lists unchanged.
     */
    public AncestorSet(AncestorSet original) {
        this();
        for (Map.Entry<Rule, List<Atom>> entry : original.mapping.entrySet()) {
            List<Atom> newList = new ArrayList<>(entry.getValue().size());
            for (Atom atom : entry.getValue()) { newList.add(atom); }
            put(entry.getKey(), newList);
        }
    }

    /**
     * True only when this same rule produced an isomorphic ancestor; atoms recorded under other
     * rules never match.
     */
    public boolean equivalent(Atom atom, Rule rule) {
        if (mapping.containsKey(rule)) {
            for (Atom ancestor : mapping.get(rule)) {
                if (Utils.isIsomorphic(atom, ancestor)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void insertAncestor(Rule rule, Atom atom) {
        List<Atom> atoms = new ArrayList<>();
        if (mapping.containsKey(rule)) {
            for (Atom oldAtom : mapping.get(rule)) { atoms.add(oldAtom); }
        }
        atoms.add(atom);
        mapping.put(rule, atoms);
    }

    private void put(Rule rule, List<Atom> atoms) {
        mapping.put(rule, atoms);
    }

}
