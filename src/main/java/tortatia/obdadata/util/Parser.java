package tortatia.obdadata.util;

import java.io.FileReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashSet;
import java.util.Set;

import tortatia.obdadata.model.Config;

import uk.ac.ox.cs.chaseBench.model.DatabaseSchema;
import uk.ac.ox.cs.chaseBench.parser.CommonParser;
import uk.ac.ox.cs.chaseBench.processors.InputCollector;

public class Parser {

    /**
     * Loads the predicate declarations of a schema file using chasebench parser.
     *
     * @param schemaFilepath path to schema file
     * @return schema holding every declared predicate
     * @throws Exception.
     */
    public static DatabaseSchema loadSchema(String schemaFilepath) throws Exception {
        DatabaseSchema databaseSchema = new DatabaseSchema();
        try (Reader reader = new FileReader(schemaFilepath)) {
            // Only the schema declarations are kept; rules or facts in the same file are parsed
            // into throwaway sets and dropped. The reader is closed even when parsing throws.
            new CommonParser(reader).parse(new InputCollector(databaseSchema, new LinkedHashSet<>(), new LinkedHashSet<>()));
        }
        return databaseSchema;
    }

    /**
     * Parses configs from config file, one a line:
     * name,minUnaryTuples,maxUnaryTuples,minBinaryTuples,maxBinaryTuples
     *
     * @param configFilepath path to config file
     * @return parsed configs in file order
     * @throws Exception.
     */
    public static Set<Config> parseConfig(String configFilepath) throws Exception {
        // Insertion order is kept, so configs come back in file order.
        Set<Config> configs = new LinkedHashSet<>();
        for (String line : Files.readAllLines(Paths.get(configFilepath))) {
            // Blank lines, such as a trailing empty line, are skipped rather than failing on a
            // missing field.
            if (line.isBlank()) { continue; }
            // A line with fewer than five fields throws ArrayIndexOutOfBoundsException, and a
            // non-integer count throws NumberFormatException. Extra fields are ignored. Example:
            // "small,3,5,4,6" gives name small, 3 to 5 unary tuples and 4 to 6 binary tuples.
            String[] fields = line.split(",");
            configs.add(new Config(fields[0].trim(), Integer.parseInt(fields[1].trim()), Integer.parseInt(fields[2].trim()),
                    Integer.parseInt(fields[3].trim()), Integer.parseInt(fields[4].trim())));
        }
        return configs;
    }
}
