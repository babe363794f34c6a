/*
 * Finds a term mapping from one atom onto another, then applies it to further atoms, creating
 * labeled nulls for terms that have no image yet.
 */
package tortatia.chasestepper.model;

import java.util.HashMap;
import java.util.Map;

import tortatia.chasestepper.util.Factory;

import uk.ac.ox.cs.chaseBench.model.Atom;
import uk.ac.ox.cs.chaseBench.model.Constant;
import uk.ac.ox.cs.chaseBench.model.Term;

public class Homomorphism {

    /**
     * The mapping grows during apply, so a variable first seen there keeps the same fresh null
     * across later apply calls on this object, for example across all head atoms of one rule.
     */
    private Map<Term, Term> mapping;

    private Homomorphism(Map<Term, Term> mapping) {
        this.mapping = mapping;
    }

    /* Maps from source atom to target atom. */
    public Application apply(Atom atom, int id, int nullCount) {

        Term[] newTerms = new Term[atom.getNumberOfArguments()];

        for (int i = 0; i < newTerms.length; i++) {
            Term term = atom.getArgument(i);
            if (term instanceof Constant) {
                newTerms[i] = term;
            } else {
                if (!mapping.containsKey(term)) {
                    // The count is incremented before use. With id 3 and count 4, the new null is
                    // named "35" and 5 is returned as the new count.
                    mapping.put(term, Factory.createLabeledNull(String.valueOf(id) + (++nullCount)));
                }
                newTerms[i] = mapping.get(term);
            }
        }

        Atom newAtom = Factory.createAtom(atom.getPredicate(), newTerms);

        return new Application(newAtom, nullCount);

    }

    /**
     * Constants in first must equal the term at the same position in second, and all other terms
     * must map consistently. R(x,x) onto R(a,b) gives null because x would need both a and b.
     * Differing predicates or arities also give null.
     */
    public static Homomorphism find(Atom first, Atom second) {
        Map<Term, Term> mapping = new HashMap<>();

        if (!first.getPredicate().equals(second.getPredicate())) {
            return null;
        }

        Term[] firstTerms = first.getArguments();
        Term[] secondTerms = second.getArguments();
        if (firstTerms.length != secondTerms.length) {
            return null;
        }
        for (int i = 0; i < firstTerms.length; i++) {
            Term firstTerm = firstTerms[i];
            Term secondTerm = secondTerms[i];
            if (firstTerm instanceof Constant) {
                if (!firstTerm.equals(secondTerm)) {
                    return null;
                }
            } else {
                if (mapping.containsKey(firstTerm)) {
                    if (! mapping.get(firstTerm).equals(secondTerm)) {
                        return null;
                    }
                } else {
                    mapping.put(firstTerm, secondTerm);
                }
            }
        }

        return new Homomorphism(mapping);
    }

}
