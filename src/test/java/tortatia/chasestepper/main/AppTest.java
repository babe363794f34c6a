/*
 * Runs the chase-stepping App end to end on a scenario copied into a temporary folder, once with
 * the scenario's own query and once with a one-atom query. Both runs share that folder, so the
 * test can then read the DOT tree file and both rule files written beside the queries. It checks
 * their format, the rule count and how the result grows with the query.
 */
package tortatia.chasestepper.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tortatia.chasestepper.util.Parser;

public class AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesTreesAndRulesThatGrowWithTheQuery() throws Exception {
        Path scenario = folder.getRoot().toPath();
        // These source paths resolve against the working directory, so the test must run from the
        // project root.
        for (String file : new String[] { "dependencies/st-tgds.txt", "dependencies/t-tgds.txt", "queries/q.txt" }) {
            // Files.copy does not create missing parent folders, so dependencies/ and queries/ are
            // made first.
            Files.createDirectories(scenario.resolve(file).getParent());
            Files.copy(Paths.get("src/test/resources/scenario", file), scenario.resolve(file));
        }
        // A single-atom query, to compare against the scenario's q.txt.
        Files.write(scenario.resolve("queries/q1.txt"), "q(?x) <- Student(?x) .\n".getBytes());

        App.main(new String[] { scenario + "/dependencies/st-tgds.txt", scenario + "/dependencies/t-tgds.txt",
                scenario + "/queries/q.txt" });
        App.main(new String[] { scenario + "/dependencies/st-tgds.txt", scenario + "/dependencies/t-tgds.txt",
                scenario + "/queries/q1.txt" });

        String trees = new String(Files.readAllBytes(scenario.resolve("trees-0.txt")));
        assertTrue(trees.startsWith("digraph G {\n") && trees.endsWith("}\n"));
        // Only checks that some DOT attribute is red, not which node or edge has it.
        assertTrue(trees.contains("[color = red];"));

        // Six distinct body atoms (the two-atom rule is dropped), then the three source-target rules.
        List<String> deep = Files.readAllLines(scenario.resolve("queries/q-tgds.rule"));
        List<String> shallow = Files.readAllLines(scenario.resolve("queries/q1-tgds.rule"));
        // Parsing the written file back proves the output is valid rule syntax, and counts rules
        // rather than text lines.
        assertEquals(9, Parser.parseRules(scenario + "/queries/q-tgds.rule").size());
        // The first rule's body is the root atom with the src_ prefix; head variables missing from
        // the body get numbered names such as ?02.
        assertTrue(deep.get(0).startsWith("src_Student(?x) -> Person(?x), hasParent(?x, ?02), "));
        assertEquals("student(?s) -> Student(?s) .", deep.get(6));
        // The two-atom query grafts a second level onto the frontiers, the one-atom query does not.
        assertTrue(deep.get(0).length() > shallow.get(0).length());
        // The source-target rule at index 6 comes out the same whichever query produced the file.
        assertEquals(deep.get(6), shallow.get(6));
    }
}
