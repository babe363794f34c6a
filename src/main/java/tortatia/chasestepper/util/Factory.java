package tortatia.chasestepper.util;

import uk.ac.ox.cs.chaseBench.model.Atom;
import uk.ac.ox.cs.chaseBench.model.Constant;
import uk.ac.ox.cs.chaseBench.model.Domain;
import uk.ac.ox.cs.chaseBench.model.LabeledNull;
import uk.ac.ox.cs.chaseBench.model.Predicate;
import uk.ac.ox.cs.chaseBench.model.Rule;
import uk.ac.ox.cs.chaseBench.model.Term;

//TODO is it best to use a factory or a constructor like Atom(Predicate, Term)?
public class Factory {

    /**
     * Constructs immutable atom object.
     *
     * @return Atom instance
     */
    public static Atom createAtom(Predicate predicate, Term[] terms) {
        // Builds the atom through the library factory; the terms array is passed as given.
        return Atom.create(predicate, terms);
    }

    /**
     * Constructs a constant.
     *
     * @return Constant instance
     */
    public static Constant createConstant(String lexicalValue) {
        // Every constant made here is put in the STRING domain, so two constants built from the
        // same lexical value always get the same domain.
        return Constant.create(lexicalValue, Domain.STRING);
    }

    /**
     * Constructs a labeled null object.
     *
     * @return LabeledNull object
     */
    public static LabeledNull createLabeledNull(String name) {
        return LabeledNull.create(name);
    }

    /**
     * Constructs a rule.
     *
     * @return Rule instance
     */
    public static Rule createRule(Atom[] head, Atom[] body) {
        // Head comes before body here, matching the library's argument order, so callers must not
        // swap them.
        return Rule.create(head, body);
    }

    /**
     * Constructs an immutable predicate
     *
     * @return Predicate instance
     */
    public static Predicate createPredicate(String name) {
        // Predicates are identified by name alone; no arity is supplied at this point.
        return Predicate.create(name);
    }


}
