/*
 * Runs the data-generating App on a schema and a one-line config and checks the CSV files it
 * writes, one per predicate, into a fresh output folder. The config named small asks for 3 to 5
 * rows per unary predicate and 4 to 6 per binary one, in the field order Parser.parseConfig reads.
 * The tests check row counts, the names of the generated values and that an unknown config name
 * ends in an exception.
 */
package tortatia.obdadata.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Passes schema file, output folder, config file and config name in that order; any exception
     * from App.main reaches the caller.
     */
    private File generate(String schema, String configName) throws Exception {
        Path schemaFile = folder.newFile().toPath();
        Files.write(schemaFile, schema.getBytes());
        Path configFile = folder.newFile().toPath();
        Files.write(configFile, "small,3,5,4,6\n".getBytes());
        File out = folder.newFolder();
        App.main(new String[] { schemaFile.toString(), out.getPath(), configFile.toString(), configName });
        return out;
    }

    @Test
    public void binaryRowsAreDrawnFromTheUnaryPools() throws Exception {
        // The resource path is relative to the working directory; the schema is expected to
        // declare unary student and course and binary takes and supervises.
        File out = generate(new String(Files.readAllBytes(new File("src/test/resources/scenario/schema/s-schema.txt").toPath())), "small");

        Set<String> pool = new HashSet<>();
        for (String unary : new String[] { "student", "course" }) {
            List<String> lines = Files.readAllLines(new File(out, unary + ".csv").toPath());
            assertTrue(lines.size() >= 3 && lines.size() <= 5);
            for (int i = 0; i < lines.size(); i++) {
                // Each unary value is the predicate name plus an index counting from 0, one per
                // line: with 4 rows, student_0 to student_3.
                assertEquals(unary + "_" + i, lines.get(i));
            }
            // The pool merges both unary predicates, so a binary value may come from either one,
            // whatever its column.
            pool.addAll(lines);
        }
        for (String binary : new String[] { "takes", "supervises" }) {
            List<String> rows = Files.readAllLines(new File(out, binary + ".csv").toPath());
            assertTrue(rows.size() >= 4 && rows.size() <= 6);
            for (String row : rows) {
                String[] values = row.split(",");
                // Each row holds exactly two comma-separated values, with no header line.
                assertEquals(2, values.length);
                assertTrue(row, pool.contains(values[0]) && pool.contains(values[1]));
            }
        }
    }

    @Test
    public void withoutUnaryPoolsEachColumnGetsItsOwnConstants() throws Exception {
        // With no unary predicate in the schema, values are built from the predicate and column
        // names instead.
        File out = generate("knows { a : STRING, b : STRING }\n", "small");

        List<String> rows = Files.readAllLines(new File(out, "knows.csv").toPath());
        assertTrue(rows.size() >= 4 && rows.size() <= 6);
        for (String row : rows) {
            // The index stays within 0 to 5, matching at most 6 rows.
            assertTrue(row, row.matches("knows_a_[0-5],knows_b_[0-5]"));
        }
    }

    @Test
    public void unknownConfigNameIsRefused() throws Exception {
        try {
            generate("knows { a : STRING, b : STRING }\n", "nosuch");
        } catch (Exception e) {
            // Only the start of the message is fixed, so text after the quoted name may change.
            assertTrue(e.getMessage().startsWith("No configuration option named 'nosuch'"));
            return;
        }
        // Reached only when generate returns normally, since the catch returns; AssertionError is
        // an Error, so it is not caught above.
        throw new AssertionError("no exception");
    }
}
