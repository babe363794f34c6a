package tortatia.chasestepper.model;

import uk.ac.ox.cs.chaseBench.model.Atom;

/**
 * Result of applying a homomorphism: the produced atom together with the null count after the application.
 */
public class Application {

    private Atom atom;
    private int nullCount;

    public Application(Atom atom, int nullCount) {
        this.atom = atom;
        this.nullCount = nullCount;
    }

    public Atom getAtom() { return atom; }

    public int getNullCount() { return nullCount; }

}
