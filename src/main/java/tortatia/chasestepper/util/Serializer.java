package tortatia.chasestepper.util;

import com.google.common.collect.Lists;

import java.io.FileWriter;
import java.util.List;

import tortatia.chasestepper.model.Tree;

import uk.ac.ox.cs.chaseBench.model.Rule;

public class Serializer {

    public static void serialize(List<Tree> trees, String filepath) {
        chunkImages(trees, filepath);
    }

    public static void serializeRules(List<Rule> rules, String filepath) {
        try {
            // An existing file is overwritten; write errors are rethrown, so the caller stops.
            FileWriter writer = new FileWriter(filepath);
            for (Rule rule : rules) {
                writer.write(rule.toString() + "\n");
            }
            writer.flush();
            writer.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void chunkImages(List<Tree> trees, String filepath) {
        // Groups of ten trees per file, so 25 trees give chunks of 10, 10 and 5 written to
        // suffixes -0, -1 and -2.
        List<List<Tree>> chunks = Lists.partition(trees, 10);
        for (int i = 0; i < chunks.size(); i++) {
            serializeTrees(chunks.get(i), filepath + "-" + i + ".txt");
        }
    }


    private static void serializeTrees(List<Tree> trees, String filepath) {
        // All trees in a chunk share one digraph block, so their serializations must be bare node
        // and edge statements.
        String serialization = "digraph G {\n";
        for (Tree tree : trees) {
            serialization += tree.serialize();
        }
        serialization += "}\n";
        writeGraphViz(serialization, filepath);
    }


    /**
     * Writes graphviz output to file. Overwrites content if it already exists.
     *
     * @param serialization content to be written
     * @param filepath      path to write to
     */
    private static void writeGraphViz(String serialization, String filepath) {
        try {
            FileWriter writer = new FileWriter(filepath);
            writer.write(serialization);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
