/*
 * A chase tree node holding an atom, the rule that produced it (null at the root), a frontier flag
 * and its children. The copy constructor rebuilds the node structure but shares the atom and rule
 * objects, so reference comparisons on atoms still find matches in a copied tree.
 */
package tortatia.chasestepper.model;

import java.util.ArrayList;
import java.util.List;

import tortatia.chasestepper.util.Utils;

import uk.ac.ox.cs.chaseBench.model.Atom;
import uk.ac.ox.cs.chaseBench.model.Rule;

public class Node {

    private Atom atom;
    private Rule rule;
    private boolean isFrontier;
    private List<Node> children;

    public Node(Atom atom, Rule rule, boolean frontier) {
        this.atom = atom;
        this.rule = rule;
        this.isFrontier = frontier;
        this.children = new ArrayList<>();
    }

    public Node(Node original) {
        this.atom = original.atom;
        this.rule = original.rule;
        this.isFrontier = original.isFrontier;
        this.children = new ArrayList<>();
        for (Node child : original.children) {
            this.children.add(new Node(child));
        }
    }

    public Atom getAtom() { return atom; }

    public Rule getRule() { return rule; }

    public boolean isFrontier() { return isFrontier; }

    public List<Node> getChildren() { return children; }

    public void addChild(Atom atom, Rule rule, boolean isFrontier) {
        children.add(new Node(atom, rule, isFrontier));
    }

    /**
     * Attaches the given node objects themselves, not copies, so they are also still reachable
     * from their previous parent.
     */
    public void addChildrenNodes(List<Node> children) {
        this.children.addAll(children);
    }

    public void solidify() {
        atom = Utils.unfreeze(atom);
    }

    /**
     * Emits GraphViz DOT statements that use each node's hash code as its id. Double quotes in
     * atoms become single quotes, frontier nodes are coloured red, and each edge is labelled with
     * the child's rule.
     */
    public String toGraphViz() {
        String string = "";
        string += hashCode() + " [label = \"" + atom.toString().replaceAll("\"", "\'") + "\"];\n";
        if (isFrontier()) {
            string += hashCode() + " [color = red];\n";
        }
        for (Node child : children) {
            string += hashCode() + " -> " + child.hashCode() + " [label = \"" + child.getRule().toString() + "\"];\n";
            string += child.toGraphViz();
        }
        return string;
    }

}
