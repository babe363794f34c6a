package tortatia.chasestepper.util;

import tortatia.chasestepper.model.Homomorphism;

import uk.ac.ox.cs.chaseBench.model.Atom;
import uk.ac.ox.cs.chaseBench.model.Constant;
import uk.ac.ox.cs.chaseBench.model.LabeledNull;
import uk.ac.ox.cs.chaseBench.model.Term;
import uk.ac.ox.cs.chaseBench.model.Variable;

public class Utils {

    /**
     * Freeze variable of an atom into a constant with the same name
     *
     * @param atom atom whose arguments are all variables
     * @return Frozen atom
     */
    public static Atom freeze(Atom atom) {
        Term[] oldTerms = atom.getArguments();
        Constant[] newTerms = new Constant[oldTerms.length];
        for (int i = 0; i < oldTerms.length; i++) {
            // The cast throws ClassCastException if any argument is not a variable.
            Variable var = (Variable) oldTerms[i];
            newTerms[i] = Factory.createConstant(var.getName());
        }
        return Factory.createAtom(atom.getPredicate(), newTerms);
    }

    /**
     * Unfreezes atom into a rigid body atom being a chase atom
     * Constants and labelled nulls are turned to variables
     *
     * @param atom Atom to unfreeze
     * @return unfrozen atom
     */
    public static Atom unfreeze(Atom atom) {
        int numArgs = atom.getNumberOfArguments();
        Term[] newTerms = new Term[numArgs];
        for (int i = 0; i < numArgs; i++) {
            Term term = atom.getArgument(i);
            // Constants use their lexical form as the variable name, so a constant "x" and a
            // labelled null "x" both become variable x.
            if (term instanceof Constant) {
                Constant c = (Constant) term;
                newTerms[i] = Variable.create(c.getLexicalForm());
            } else if (term instanceof LabeledNull) {
                LabeledNull ln = (LabeledNull) term;
                newTerms[i] = Variable.create(ln.getName());
            } else {
                // Variables and any other terms are kept unchanged.
                newTerms[i] = term;
            }
        }
        return Factory.createAtom(atom.getPredicate(), newTerms);
    }


    /**
     * Checks whether two atoms are isomorphic using homomorphism check in both directions
     *
     * @param first  atom
     * @param second atom
     * @return true if there is a homomorphism from first to second and one from second to first
     */
    public static boolean isIsomorphic(Atom first, Atom second) {
        Homomorphism hom1 = Homomorphism.find(first, second);
        Homomorphism hom2 = Homomorphism.find(second, first);
        // Both directions must succeed; a one-way homomorphism alone returns false.
        if (hom1 != null && hom2 != null) {
            return true;
        }
        return false;
    }
}
