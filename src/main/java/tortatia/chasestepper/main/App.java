/*
 * Reads source-to-target rules, target rules and a query from the three paths given as arguments,
 * then builds one chase tree for each distinct first body atom of the target rules. These
 * first-block trees are chased in parallel and written out. chaseToDepth then uses them as
 * templates, grafting re-rooted copies onto frontier atoms one block level at a time until the
 * query's body-atom count is reached. Each resulting tree becomes a rule, and those rules are
 * written out together with the source-to-target rules.
 */
package tortatia.chasestepper.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import tortatia.chasestepper.model.Tree;
import tortatia.chasestepper.util.Parser;
import tortatia.chasestepper.util.Serializer;
import tortatia.chasestepper.util.Utils;

import uk.ac.ox.cs.chaseBench.model.Atom;
import uk.ac.ox.cs.chaseBench.model.Rule;

public class App 
{
    public static void main( String[] args )
    {
        // The argument order is fixed: source-to-target rules, target rules, then query. A parse
        // failure gives an empty list rather than stopping the run.
        List<Rule> sourceTargetRules = getRules(args[0]);
        List<Rule> targetRules = getRules(args[1]);
        // Keeps one atom for each isomorphism class, and an atom's position in this list becomes
        // the id of the tree built from it.
        List<Atom> atoms = filterIsomorphicAtoms(targetRules);

        // A null query, from a parse failure or an empty file, stops the run before any chasing.
        Rule query = getQuery(args[2]);
        if (query == null) {
            throw new IllegalArgumentException("No query read from " + args[2]);
        }

        System.out.println(query);

        /* Chase to creating initial list of trees. */
        /* The indexing of trees in this list corresponds to the indexing of atoms in atoms list. */
        long start = System.currentTimeMillis();
        List<Tree> firstBlock = chaseFirstBlockParallel(targetRules, atoms);
        System.out.println("Parallel chase: " + (System.currentTimeMillis() - start));

        /* Serialize first block to folder determined by second argument plus /trees/ directory. */
        Serializer.serialize(firstBlock, args[1].replace("dependencies/t-tgds.txt", "trees"));

        /* Chase to the depth of the query. */
        start = System.currentTimeMillis();
        // The query's body-atom count sets the depth. For example, 3 body atoms gives grafting at
        // block levels 1 and 2 only.
        List<Tree> generatedTrees = chaseToDepth(query.getNumberOfBodyAtoms(), firstBlock);
        System.out.println("Deep chase: " + (System.currentTimeMillis() - start));

        List<Rule> outRules = generatedTrees.stream().map(x -> x.toRule()).collect(Collectors.toList());
        outRules.addAll(sourceTargetRules);
        // The rules file sits beside the query file, with .txt replaced by -tgds.rule.
        Serializer.serializeRules(outRules, args[2].replace(".txt", "-tgds.rule"));
    }

    private static List<Rule> getRules(String rulesPath) {
        try {
            List<Rule> rules = Parser.parseRules(rulesPath);
            System.out.println("Parsed " + rules.size() + " rules");
            return rules;
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Looks only at body atom 0 of each rule and keeps it unless it is isomorphic to an atom
     * already kept. Every candidate is compared against all atoms kept so far.
     */
    private static List<Atom> filterIsomorphicAtoms(List<Rule> rules) {
        List<Atom> filtered = new ArrayList<>(rules.size());
        for (Rule rule : rules) {
            Atom bodyAtom = rule.getBodyAtom(0);
            boolean exists = false;
            for (Atom filteredAtom : filtered) {
                if (Utils.isIsomorphic(filteredAtom, bodyAtom)) { exists = true; break; }
            }
            if (!exists) {
                filtered.add(bodyAtom);
            }
        }
        System.out.println("Filtered " + filtered.size() + " distinct atoms");
        return filtered;
    }

    /**
     * Returns the last query in the file, or null when the file holds none or parsing throws.
     */
    private static Rule getQuery(String filePath) {
        try {
            List<Rule> queries = Parser.parseQueries(filePath);
            Rule out = null;
            for (Rule rule : queries) {
                out = rule;
            }
            return out;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static List<Tree> chaseFirstBlock(List<Rule> rules, List<Atom> atoms) {
        List<Tree> firstBlock = new ArrayList<>(atoms.size());

        /* Build initial trees. */
        atoms.stream().forEach(atom -> {
            int i = atoms.indexOf(atom);
            System.out.println("Chasing " + i);
            Tree tree = new Tree(i, Utils.freeze(atom));
            tree.chase(rules);
            firstBlock.add(i, tree);
        });

        return firstBlock;
    }

    /**
     * Trees are built concurrently, so each is keyed by its atom's index. It is then placed in the
     * array slot for that key, which restores the atoms list order whatever order the threads
     * finish in.
     */
    private static List<Tree> chaseFirstBlockParallel(List<Rule> rules, List<Atom> atoms) {
        Map<Integer, Tree> firstBlock = new ConcurrentHashMap<>();

        /* Build initial trees. */
        atoms.parallelStream().forEach(atom -> {
            int i = atoms.indexOf(atom);
            // The progress output is 1-based, while tree ids stay 0-based.
            System.out.println("Chasing " + (i + 1));
            Tree tree = new Tree(i, Utils.freeze(atom));
            tree.chase(rules);
            firstBlock.put(i, tree);
        });

        Tree[] trees = new Tree[firstBlock.size()];
        for (Map.Entry<Integer, Tree> entry : firstBlock.entrySet()) {
            trees[entry.getKey()] = entry.getValue();
        }
        return Arrays.asList(trees);
    }

    /**
     * Grows copies of the first block, so the originals stay unchanged as templates for
     * reinitialize. A tree is flagged done the first time it has no frontiers at a level.
     */
    private static List<Tree> chaseToDepth(int depthLimit, List<Tree> firstBlock) {
        /* Build initial tree list. */
        int numTrees = firstBlock.size();
        List<Tree> outputTrees = new ArrayList<>(numTrees);
        for (Tree tree : firstBlock) {
            outputTrees.add(new Tree(tree));
        }

        /* Build deep trees. */
        /* Flags marking trees that have no frontiers left to chase. */
        boolean[] done = new boolean[numTrees];
        System.out.println("Depth limit is " + depthLimit);
        for (int level = 1; level < depthLimit; level++) {
            System.out.println("Checking depth " + level);
            for (int i = 0; i < numTrees; i++) {
                if (done[i]) { continue; }

                Tree tree = outputTrees.get(i);
                // Frontiers filed at block level-1 are the graft points for this level. Null means
                // the tree gained none there, so it is skipped at every later level.
                List<Atom> frontiers = tree.getFrontiers(level - 1);
                if (frontiers == null) {
                    System.out.println("No frontiers for tree " + i + " at level " + level);
                    done[i] = true;
                    continue;
                }

                int id = tree.getId();
                /* For every frontier add the result of chasing on the first block from them. */
                for (Atom frontier : frontiers) {
                    for (Tree firstBlockTree : firstBlock) {
                        // Re-roots a template onto the frontier, or gives null when the template's
                        // root atom has no homomorphism onto it. The tree's current null count is
                        // passed so that fresh nulls continue its numbering.
                        Tree subTree = Tree.reinitialize(firstBlockTree, frontier, id, tree.getNullCount());
                        if (subTree == null) {
                            continue;
                        }
                        // Yields a new tree with the subtree's children under the frontier, the
                        // subtree's level-0 frontiers filed at this level, and its null count,
                        // which the next template in this loop starts from.
                        tree = tree.append(subTree, frontier, level);
                    }
                }

                // Replaces the stored tree at the same index with the grown one.
                outputTrees.remove(i);
                outputTrees.add(i, tree);
            }
        }

        return outputTrees;
    }
}
