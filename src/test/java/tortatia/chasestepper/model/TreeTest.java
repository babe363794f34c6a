/*
 * Unit tests for Tree's chase and for the isomorphism and homomorphism checks, on rules parsed
 * from short texts written to temporary files. The first body atom of a parsed rule serves as
 * input, frozen where the test needs it.
 */
package tortatia.chasestepper.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tortatia.chasestepper.util.Parser;
import tortatia.chasestepper.util.Utils;

import uk.ac.ox.cs.chaseBench.model.Atom;

public class TreeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the text to a fresh temporary file and parses it, so rules come back in text order
     * and get(i) is the i-th rule.
     */
    private List<uk.ac.ox.cs.chaseBench.model.Rule> rules(String text) throws Exception {
        Path file = folder.newFile().toPath();
        Files.write(file, text.getBytes());
        return Parser.parseRules(file.toString());
    }

    @Test
    public void siblingsAreNotAncestorsOfEachOther() throws Exception {
        List<uk.ac.ox.cs.chaseBench.model.Rule> rules = rules(
                "S(?x) -> P(?y), Q(?x, ?z) .\nQ(?x, ?y) -> S(?y) .\nP(?x) -> W(?x) .\n");
        // Tree 0 is rooted at the frozen S(?x), the body of the first rule.
        Tree tree = new Tree(0, Utils.freeze(rules.get(0).getBodyAtom(0)));
        tree.chase(rules);

        // Trace: S(?x) yields P(?01) and Q(?x, ?02); P(?01) yields W(?01); Q yields S(?02), which
        // is unfolded once more into P(?03), W(?03), Q(?02, ?04) and S(?04), where the chase
        // stops.
        assertEquals("src_S(?x) -> P(?01), W(?01), Q(?x, ?02), S(?02), P(?03), W(?03), Q(?02, ?04), S(?04) .",
                tree.toRule().toString());
        assertEquals(1, tree.getFrontiers(0).size());
    }

    @Test
    public void isomorphismNeedsHomomorphismsBothWaysAndEqualConstants() throws Exception {
        List<uk.ac.ox.cs.chaseBench.model.Rule> rules = rules(
                "P(?x, ?x) -> A(?x) .\nP(?x, ?y) -> A(?x) .\nP(?y, ?z) -> A(?y) .\nQ(?x, ?y) -> A(?x) .\n");
        Atom same = rules.get(0).getBodyAtom(0);
        Atom distinct = rules.get(1).getBodyAtom(0);

        // P(?x, ?y) maps onto P(?x, ?x) by sending both variables to ?x, but the reverse would
        // have to send ?x to both ?x and ?y, so they are not isomorphic.
        assertFalse(Utils.isIsomorphic(same, distinct));
        // Renaming ?x to ?y and ?y to ?z maps one atom onto the other, and the inverse renaming
        // maps it back.
        assertTrue(Utils.isIsomorphic(distinct, rules.get(2).getBodyAtom(0)));
        // The predicates P and Q differ, so no mapping exists and find gives null.
        assertNull(Homomorphism.find(distinct, rules.get(3).getBodyAtom(0)));
        // Once frozen, the same pair that was isomorphic above must have no homomorphism, so
        // frozen terms only match equal ones.
        assertNull(Homomorphism.find(Utils.freeze(distinct), Utils.freeze(rules.get(2).getBodyAtom(0))));
    }
}
