/*
 * Builds and extends a chase tree rooted at one atom. chase applies rules recursively from the
 * root, marks as a frontier any atom that a rule repeats up to isomorphism on its branch, and then
 * passes every atom through Utils.unfreeze. reinitialize maps a chased template onto a new root
 * through a homomorphism. append grafts such a copy under a frontier atom of a copied tree and
 * files its frontiers at a higher block level. A running null count is carried through all of
 * these, so each fresh null in a tree gets a new number.
 */
package tortatia.chasestepper.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tortatia.chasestepper.util.Factory;
import tortatia.chasestepper.util.Utils;

import uk.ac.ox.cs.chaseBench.model.Atom;
import uk.ac.ox.cs.chaseBench.model.Rule;

public class Tree {
    private int id;
    private Node root;
    /**
     * Holds every atom placed in the tree, and the chase drops any newly produced atom already in
     * this set.
     */
    private Set<Atom> producedAtoms;
    /**
     * Frontier atoms grouped by block level: index 0 comes from the initial chase or a remap, and
     * higher indexes come from append.
     */
    private List<List<Atom>> frontiers;
    /**
     * The number of labeled nulls created so far; the next null takes this value plus one.
     */
    private int nullCount;

    public Tree(int id, Atom rootAtom) {
        this(id, rootAtom, 0);
    }

    public Tree(int id, Atom rootAtom, int nullCount) {
        this.id = id;
        this.root = new Node(rootAtom, null, false);
        this.producedAtoms = new HashSet<>();
        this.frontiers = new ArrayList<>();
        this.nullCount = nullCount;
        this.producedAtoms.add(rootAtom);
    }

    /**
     * The node structure and the produced set are new, but each frontier level list is the
     * original's own object. Frontiers added to an existing level through the copy therefore
     * appear in both trees.
     */
    public Tree(Tree original) {
        this.id = original.id;
        this.root = new Node(original.root);
        this.producedAtoms = new HashSet<>();
        this.frontiers = new ArrayList<>();
        this.nullCount = original.nullCount;

        /* Copy produced atoms. */
        for (Atom atom : original.producedAtoms) {
            producedAtoms.add(atom);
        }
        /* Copy frontiers. */
        for (List<Atom> frontierList : original.frontiers) {
            frontiers.add(frontierList);
        }
    }

    public int getId() { return id; }

    public Node getRoot() { return root; }

    /**
     * Returns null when no frontier was ever filed at this level, which callers treat as nothing
     * left to extend.
     */
    public List<Atom> getFrontiers(int blockLevel) {
        if (blockLevel >= frontiers.size()) { return null; }
        return frontiers.get(blockLevel);
    }

    public int getNullCount() { return nullCount; }

    public void chase(List<Rule> rules) {
        AncestorSet ancestors = new AncestorSet();
        chaseStep(root.getAtom(), rules, ancestors);
        solidify();
    }

    public String serialize() {
        return root.toGraphViz();
    }

    /* This method should be called on a deep Tree. The block level should be determined by the calling function. */
    public Tree append(Tree subTree, Atom parentAtom, int blockLevel) {
        // Searching the copy by reference works because copied nodes keep the same atom objects.
        Tree copy = new Tree(this);
        Node parentNode = search(parentAtom, copy.getRoot());
        // Null when parentAtom is not an atom object held in this tree.
        if (parentNode == null) { return null; }
        parentNode.addChildrenNodes(subTree.getRoot().getChildren());
        if (subTree.getFrontiers(0) != null) {
            for (Atom newFrontier : subTree.getFrontiers(0)) {
                copy.insertFrontier(newFrontier, blockLevel);
            }
        }
        // The subtree started from this tree's null count and advanced it, so taking its count
        // keeps later nulls fresh.
        copy.nullCount = subTree.nullCount;
        return copy;
    }

    public Rule toRule() {
        // The body is the root atom renamed with a src_ prefix, so R(a,b) gives src_R(a,b). The
        // head lists every other atom in depth-first pre-order.
        Atom[] body = new Atom[] { Factory.createAtom(Factory.createPredicate("src_" + this.root.getAtom().getPredicate().getName()),
                this.root.getAtom().getArguments()) };
        List<Atom> head = new ArrayList<>();
        for (Node child : root.getChildren()) {
            addAtom(child, head);
        }
        Atom[] headArray = new Atom[head.size()];
        return Factory.createRule(head.toArray(headArray), body);
    }

    /* Re-initializes a Tree from a given source Tree and target Atom. */
    public static Tree reinitialize(Tree baseTree, Atom atom, int rootId, int nullCount) {
        Homomorphism homomorphism = Homomorphism.find(baseTree.getRoot().getAtom(), atom);
        if (homomorphism == null) {
            return null;
        }

        // The new root is the target atom object itself, so remap can find it by reference as the
        // parent of the first inserted children.
        Tree tree = new Tree(rootId, atom, nullCount);
        tree.remap(baseTree.getRoot(), homomorphism, tree.getRoot().getAtom(), rootId);
        tree.solidify();
        return tree;
    }

    /**
     * For each rule whose first body atom maps onto atom, applies that one homomorphism to all
     * head atoms, so a variable shared by several head atoms gets a single null.
     */
    private void chaseStep(Atom atom, List<Rule> rules, AncestorSet ancestors) {
        for (Rule rule : rules) {
            Homomorphism homomorphism = Homomorphism.find(rule.getBodyAtom(0), atom);
            if (homomorphism == null) {
                continue;
            }

            List<Atom> newAtoms = new ArrayList<>();

            for (Atom headAtom : rule.getHeadAtoms()) {
                /* Wrapper to handle inconsistency between the "next logical" nullCount and the one used. */
                Application application = homomorphism.apply(headAtom, this.id, this.nullCount);
                Atom newAtom = application.getAtom();
                this.nullCount = application.getNullCount();
                // Atoms already present anywhere in the tree are dropped before insertion.
                if (!producedAtoms.contains(newAtom)) {
                    newAtoms.add(newAtom);
                }
            }

            for (Atom newAtom : newAtoms) {
                // An atom isomorphic to one the same rule produced earlier on this branch becomes
                // a level-0 frontier and is not chased further. This is what ends the recursion.
                if (ancestors.equivalent(newAtom, rule)) {
                    insert(newAtom, atom, rule, true);
                    continue;
                }

                insert(newAtom, atom, rule, false);

                // Each child gets its own copy, so siblings see only ancestors from their own
                // path, not those added by other branches.
                AncestorSet ancestorsCopy = new AncestorSet(ancestors);
                ancestorsCopy.insertAncestor(rule, newAtom);

                chaseStep(newAtom, rules, ancestorsCopy);
            }
        }
    }

    private boolean insert(Atom atom, Atom parentAtom, Rule rule, boolean isFrontier) {
        return insert(atom, parentAtom, rule, isFrontier, 0);
    }

    private boolean insert(Atom atom, Atom parentAtom, Rule rule, boolean isFrontier, int blockLevel) {
        if (isFrontier) {
            insertFrontier(atom, blockLevel);
        }
        Node parentNode = search(parentAtom);
        if (parentNode == null) { return false; }
        parentNode.addChild(atom, rule, isFrontier);
        producedAtoms.add(atom);

        return true;
    }

    /**
     * A new level list is created only when blockLevel equals the current number of levels, so
     * levels must be filled in order.
     */
    private void insertFrontier(Atom atom, int blockLevel) {
        if (blockLevel == frontiers.size()) { frontiers.add(new ArrayList<>()); }
        frontiers.get(blockLevel).add(Utils.unfreeze(atom));
    }

    private Node search(Atom atom) {
        return search(atom, root);
    }

    private Node search(Atom atom, Node node) {
        // Compares by reference, not equals, so the argument must be the very atom object held by
        // a node. The first match in depth-first order is returned.
        if (node.getAtom() == atom) {
            return node;
        }
        for (Node child : node.getChildren()) {
            Node found = search(atom, child);
            if (found == null) { continue; }
            return found;
        }
        return null;
    }

    /**
     * Walks the template depth-first, rebuilding each child under the image of its parent with the
     * same rule and frontier flag. Template frontiers are filed at level 0 here, and append moves
     * them to the graft level.
     */
    private void remap(Node oldNode, Homomorphism homomorphism, Atom parentAtom, int rootId) {
        for (Node child : oldNode.getChildren()) {
            /* Wrapper to handle inconsistency between the "next logical" nullCount and the one used. */
            Application application = homomorphism.apply(child.getAtom(), this.id, this.nullCount);
            Atom newAtom = application.getAtom();
            insert(newAtom, parentAtom, child.getRule(), child.isFrontier());
            this.nullCount = application.getNullCount();
            remap(child, homomorphism, newAtom, rootId);
        }
    }

    private void solidify() {
        solidify(root);
    }

    private void solidify(Node node) {
        node.solidify();
        for (Node child : node.getChildren()) {
            solidify(child);
        }
    }

    private void addAtom(Node node, List<Atom> head) {
        head.add(node.getAtom());
        for (Node child : node.getChildren()) {
            addAtom(child, head);
        }
    }
}
