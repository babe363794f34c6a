/*
 * Holds one generated row's constant names and renders them as a single CSV line, joined by commas
 * without quoting or escaping.
 */
package tortatia.obdadata.model;

import java.util.List;

public class MultiTuple {

    List<String> arguments;

    public MultiTuple(List<String> arguments) {
        this.arguments = arguments;
    }

    @Override
    public String toString() {
        // An empty list yields an empty line, and a single argument is returned with no comma.
        if (arguments.size() == 0) {
            return "";
        } else if (arguments.size() == 1) {
            return arguments.get(0);
        }
        StringBuilder output = new StringBuilder();
        for (int i = 0; i < arguments.size() - 1; i++) {
            output.append(arguments.get(i)).append(",");
        }
        output.append(arguments.get(arguments.size() - 1));
        return output.toString();
    }
}
