// Stand-in for the chaseBench library (not served by any registry): only what this project calls.
package uk.ac.ox.cs.chaseBench.parser;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import uk.ac.ox.cs.chaseBench.model.Atom;
import uk.ac.ox.cs.chaseBench.model.Constant;
import uk.ac.ox.cs.chaseBench.model.Domain;
import uk.ac.ox.cs.chaseBench.model.Predicate;
import uk.ac.ox.cs.chaseBench.model.PredicateSchema;
import uk.ac.ox.cs.chaseBench.model.Rule;
import uk.ac.ox.cs.chaseBench.model.Term;
import uk.ac.ox.cs.chaseBench.model.Variable;
import uk.ac.ox.cs.chaseBench.processors.InputCollector;

/**
 * Reads the common format, one statement after another:
 * schema {@code P { a : STRING, b : INTEGER }}, rule {@code P(?x) -> Q(?x, ?y) .},
 * query {@code q(?x) <- P(?x), R(?x) .} and fact {@code P("a") .}.
 */
public class CommonParser {

    private final Reader reader;
    private String input;
    private int position;

    public CommonParser(Reader reader) {
        this.reader = reader;
    }

    /**
     * Hands every statement to the collector; throws IllegalArgumentException on a syntax error.
     */
    public void parse(InputCollector collector) throws IOException {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[8192];
        for (int read; (read = reader.read(buffer)) != -1;) {
            builder.append(buffer, 0, read);
        }
        input = builder.toString();
        position = 0;
        while (hasMore()) {
            int start = position;
            String name = identifier();
            if (accept("{")) {
                collector.processPredicateSchema(new PredicateSchema(Predicate.create(name), columnNames()));
                continue;
            }
            position = start;
            Atom[] first = atoms();
            if (accept("->")) {
                Atom[] head = atoms();
                expect(".");
                collector.processRule(Rule.create(head, first));
            } else if (accept("<-")) {
                Atom[] body = atoms();
                expect(".");
                collector.processRule(Rule.create(first, body));
            } else {
                expect(".");
                for (Atom fact : first) {
                    collector.processFact(fact);
                }
            }
        }
    }

    /**
     * Reads {@code name : TYPE} pairs up to the closing brace; the types are not kept.
     */
    private String[] columnNames() {
        List<String> names = new ArrayList<>();
        if (!accept("}")) {
            do {
                names.add(identifier());
                expect(":");
                identifier();
            } while (accept(","));
            expect("}");
        }
        return names.toArray(new String[0]);
    }

    /**
     * Reads comma-separated atoms; none when the statement ends here.
     */
    private Atom[] atoms() {
        List<Atom> atoms = new ArrayList<>();
        if (!hasMore() || input.charAt(position) != '.') {
            do {
                atoms.add(atom());
            } while (accept(","));
        }
        return atoms.toArray(new Atom[0]);
    }

    private Atom atom() {
        Predicate predicate = Predicate.create(identifier());
        expect("(");
        List<Term> terms = new ArrayList<>();
        if (!accept(")")) {
            do {
                terms.add(term());
            } while (accept(","));
            expect(")");
        }
        return Atom.create(predicate, terms.toArray(new Term[0]));
    }

    private Term term() {
        if (accept("?")) {
            return Variable.create(identifier());
        }
        expect("\"");
        int end = input.indexOf('"', position);
        if (end < 0) {
            throw error("closing \"");
        }
        String lexicalForm = input.substring(position, end);
        position = end + 1;
        return Constant.create(lexicalForm, Domain.STRING);
    }

    private String identifier() {
        hasMore();
        int start = position;
        while (position < input.length()
                && (Character.isLetterOrDigit(input.charAt(position)) || input.charAt(position) == '_')) {
            position++;
        }
        if (start == position) {
            throw error("a name");
        }
        return input.substring(start, position);
    }

    private boolean accept(String token) {
        if (hasMore() && input.startsWith(token, position)) {
            position += token.length();
            return true;
        }
        return false;
    }

    private void expect(String token) {
        if (!accept(token)) {
            throw error("'" + token + "'");
        }
    }

    /**
     * Skips white space; true when input is left.
     */
    private boolean hasMore() {
        while (position < input.length() && Character.isWhitespace(input.charAt(position))) {
            position++;
        }
        return position < input.length();
    }

    private IllegalArgumentException error(String expected) {
        int line = 1;
        for (int i = 0; i < position; i++) {
            line += input.charAt(i) == '\n' ? 1 : 0;
        }
        return new IllegalArgumentException("Syntax error at line " + line + ": expected " + expected);
    }
}
