// Stand-in for the chaseBench library (not served by any registry): only what this project calls.
package uk.ac.ox.cs.chaseBench.model;

/**
 * A predicate with the names of its columns, as declared in a schema file.
 */
public class PredicateSchema {

    private final Predicate predicate;
    private final String[] columnNames;

    public PredicateSchema(Predicate predicate, String[] columnNames) {
        this.predicate = predicate;
        this.columnNames = columnNames.clone();
    }

    public Predicate getPredicate() { return predicate; }

    public int getArity() { return columnNames.length; }

    public String getColumnName(int index) { return columnNames[index]; }
}
