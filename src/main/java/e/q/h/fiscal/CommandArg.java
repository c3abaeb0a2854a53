/*
 * Holds a named command argument; the one-argument constructor leaves value as an empty string.
 */
package e.q.h.fiscal;

public class CommandArg {
    public String name;
    public String value = "";

    public CommandArg(String name) {
        this.name = name;
    }


    public CommandArg(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
