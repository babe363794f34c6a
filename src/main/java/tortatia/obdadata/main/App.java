package tortatia.obdadata.main;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import tortatia.obdadata.model.Config;
import tortatia.obdadata.model.MultiTuple;
import tortatia.obdadata.util.Parser;

import uk.ac.ox.cs.chaseBench.model.DatabaseSchema;
import uk.ac.ox.cs.chaseBench.model.PredicateSchema;

public class App {

    private static Random random = new Random();

    private static int UMIN;
    private static int UMAX;
    private static int BMIN;
    private static int BMAX;


    public static void main(String[] args) throws Exception {
        // Arguments are schema path, output directory, config file, config name; fewer than four
        // throws ArrayIndexOutOfBoundsException.
        DatabaseSchema databaseSchema = Parser.loadSchema(args[0]);
        Set<Config> configs = Parser.parseConfig(args[2]);
        // Must run before any generation, since the bounds below are read from the static fields
        // it sets.
        loadConfig(configs, args[3]);

        System.out.println("Generating data...");

        List<PredicateSchema> unarySchema = getUnarySchema(databaseSchema);
        List<PredicateSchema> multiSchema = getMultiSchema(databaseSchema);
        Map<PredicateSchema, Integer> unaryTupleCounts = assignLimits(unarySchema);
        // Multi-ary files are written before unary ones; if a predicate name yields the same file
        // in both, the unary write overwrites it.
        generateMultiTuples(args[1], multiSchema, unaryTupleCounts);
        writeUnaryTuples(args[1], unaryTupleCounts);

        System.out.println("Data generation complete");
    }

    /**
     * Loads configuration not specified via arguments from a config object
     *
     * @param configs    available configurations
     * @param configName name of the configuration to use
     */
    private static void loadConfig(Set<Config> configs, String configName) throws Exception {
        List<Config> configList = configs.stream()
                .filter(c -> c.name()
                        .equals(configName)).collect(Collectors.toList());
        if (configList.size() == 0) {
            throw new Exception("No configuration option named '" + configName + "' specified in supplied config file");
        }
        // When several configs share the name, whichever the stream yields first is used.
        Config config = configList.get(0);
        UMIN = config.minUnaryTuples();
        UMAX = config.maxUnaryTuples();
        BMIN = config.minBinaryTuples();
        BMAX = config.maxBinaryTuples();
    }

    /**
     * Filters only unary predicates from the database schema
     * @param databaseSchema
     * @return list of unary predicate schemas
     */
    private static List<PredicateSchema> getUnarySchema(DatabaseSchema databaseSchema) {
        return databaseSchema.getPredicates().stream()
                .map(p -> databaseSchema.getPredicateSchema(p))
                .filter(p -> p.getArity() == 1)
                .collect(Collectors.toList());
    }

    /**
     * Filters only multi-ary predicates from the database schema
     * @param databaseSchema
     * @return list of multi-ary predicate schemas
     */
    private static List<PredicateSchema> getMultiSchema(DatabaseSchema databaseSchema) {
        return databaseSchema.getPredicates().stream()
                .map(p -> databaseSchema.getPredicateSchema(p))
                .filter(p -> p.getArity() != 1)
                .collect(Collectors.toList());
    }

    /**
     * Assigns random number of tuples to unary predicate schemas
     * @param predicateSchemas
     * @return map from each unary predicate schema to its tuple count
     */
    private static Map<PredicateSchema, Integer> assignLimits(List<PredicateSchema> predicateSchemas) {
        Map<PredicateSchema, Integer> tupleCounts = new HashMap<>();
        // Counts are uniform in UMIN to UMAX inclusive; UMIN greater than UMAX+1 or UMAX equal to
        // Integer.MAX_VALUE makes nextInt throw.
        predicateSchemas.forEach(p -> tupleCounts.put(p, ThreadLocalRandom.current().nextInt(UMIN, UMAX + 1)));
        return tupleCounts;
    }

    /**
     * For each multi-ary predicate will generate tuples by randomly selecting pairs of constants from each of the unary tuple "pools"
     * @param databasePath
     * @param multiaryPredicateSchemas
     * @param unaryTupleCounts
     */
    private static void generateMultiTuples(String databasePath, List<PredicateSchema> multiaryPredicateSchemas, Map<PredicateSchema, Integer> unaryTupleCounts) {
        List<PredicateSchema> unarySchema = new ArrayList<>(unaryTupleCounts.keySet());
        multiaryPredicateSchemas.forEach(m -> {
            // Inclusive range BMIN to BMAX, e.g. bounds 5 and 7 give 5, 6 or 7 tuples.
            int numTuples = ThreadLocalRandom.current().nextInt(BMIN, BMAX + 1);
            List<MultiTuple> multiTuples = new ArrayList<>(numTuples);
            for (int i = 0; i < numTuples; i++) {
                List<String> args = new ArrayList<>();
                // With unary pools each tuple always has exactly two arguments, whatever the
                // predicate's arity.
                if (unarySchema.size() != 0) {
                    PredicateSchema a = unarySchema.get(random.nextInt(unarySchema.size()));
                    PredicateSchema b = unarySchema.get(random.nextInt(unarySchema.size()));
                    // The index lies in 0 to count minus one, so it names a constant the unary
                    // file also contains; a count of zero makes nextInt throw.
                    args.add(formatPredicateSchema(a, random.nextInt(unaryTupleCounts.get(a))));
                    args.add(formatPredicateSchema(b, random.nextInt(unaryTupleCounts.get(b))));
                } else {
                    for (int j = 0; j < m.getArity(); j++) {
                        // Without unary pools, each column gets an index below BMAX; BMAX of zero
                        // or less makes nextInt throw.
                        args.add(formatPredicateString(m, m.getColumnName(j), random.nextInt(BMAX)));
                    }
                }
                multiTuples.add(i, new MultiTuple(args));
            }
            List<String> tupleStrings = multiTuples.stream().map(MultiTuple::toString).collect(Collectors.toList());
            // Each predicate's file is overwritten, not appended.
            writeCSV(new File(databasePath, m.getPredicate().getName() + ".csv"), tupleStrings);
        });
    }

    /**
     * Formats predicate string according to c_n format
     * @param predicateSchema
     * @param index
     * @return formatted constant
     */
    private static String formatPredicateSchema(PredicateSchema predicateSchema, int index) {
        // For example predicate Person with index 3 gives Person_3.
        return predicateSchema.getPredicate().getName() + "_" + index;
    }

    /**
     * Formats predicate string according to PredicateName_ColumnName_Index format
     * @param predicateSchema
     * @param columnName
     * @param index
     * @return formatted constant
     */
    private static String formatPredicateString(PredicateSchema predicateSchema, String columnName, int index) {
        // For example predicate Knows, column c0, index 2 gives Knows_c0_2.
        return predicateSchema.getPredicate().getName() + "_" + columnName + "_" + index;
    }

    private static void writeUnaryTuples(String path, Map<PredicateSchema, Integer> unaryLimitMap) {
        unaryLimitMap.forEach((p, l) -> {
            List<String> objects = new ArrayList<>(l);
            // Writes indices 0 to l minus one, exactly the range sampled by the multi-ary tuples.
            for (int i = 0; i < l; i++) {
                objects.add(formatPredicateSchema(p, i));
            }
            //TODO: attempt FileWriter in own class and have a safe write method with a File arg
            writeCSV(new File(path, p.getPredicate().getName() + ".csv"), objects);
        });
    }

    private static void writeCSV(File file, List<String> body) {
        try {
            // Failures are rethrown, so generation stops without reporting completion.
            FileWriter writer = new FileWriter(file);
            for (String item : body) {
                writer.write(item + "\n");
            }
            writer.flush();
            writer.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
