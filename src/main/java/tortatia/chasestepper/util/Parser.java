package tortatia.chasestepper.util;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import uk.ac.ox.cs.chaseBench.model.Atom;
import uk.ac.ox.cs.chaseBench.model.DatabaseSchema;
import uk.ac.ox.cs.chaseBench.model.Rule;
import uk.ac.ox.cs.chaseBench.parser.CommonParser;
import uk.ac.ox.cs.chaseBench.processors.InputCollector;

//TODO refactor out common "parse" functionality; too much duplication here
public class Parser {


    /**
     * Parses dependencies from dependency file. Filters dependencies to only have a single body atom
     *
     * @param dependencyFilepath path to dependency file
     * @return parsed dependencies as list of rule objects
     * @throws Exception.
     */
    public static List<Rule> parseRules(String dependencyFilepath) throws Exception {
        // Linked sets keep rules in file order and drop exact duplicates before filtering.
        Set<Rule> rules = new LinkedHashSet<>();
        Set<Atom> facts = new LinkedHashSet<>();
        // No schema is passed, so the collector is given null and the file is read without schema
        // checks.
        loadCommonFile(null, new File(dependencyFilepath), rules, facts);
        // Rules whose body has zero or more than one atom are dropped here, so the returned list
        // may be shorter than the file.
        return filterRules(rules);
    }

    /**
     * Parses queries from query file.
     *
     * @param queryFilepath path to query file
     * @return parsed queries as list of rule objects
     * @throws Exception.
     */
    public static List<Rule> parseQueries(String queryFilepath) throws Exception {
        Set<Rule> rules = new LinkedHashSet<>();
        // Facts in a query file are collected into a throwaway set and discarded.
        loadCommonFile(null, new File(queryFilepath), rules, new LinkedHashSet<>());
        return new ArrayList<>(rules);
    }

    /**
     * Loads rules and facts from a file using chasebench parser.
     *
     * @param databaseSchema schema passed to the input collector, may be null
     * @param file           file where rules are
     * @param rules          set to be populated
     * @param facts          set to be populated
     * @throws Exception
     */
    private static void loadCommonFile(DatabaseSchema databaseSchema, File file, Set<Rule> rules, Set<Atom> facts) throws Exception {
        // The reader is closed in the finally block even when parsing throws, and the exception
        // still reaches the caller.
        Reader reader = new FileReader(file);
        try {
            CommonParser parser = new CommonParser(reader);
            parser.parse(new InputCollector(databaseSchema, rules, facts));
        } finally {
            reader.close();
        }
    }

    /**
     * Filters rules to contain only a single body atom
     *
     * @param rules rules to filter
     * @return rules with exactly one body atom
     */
    private static List<Rule> filterRules(Set<Rule> rules) {
        // Only rules with exactly one body atom pass; for example a rule with a two-atom body is
        // discarded.
        return rules.stream().filter(rule -> rule.getNumberOfBodyAtoms() == 1).collect(Collectors.toList());
    }


}
