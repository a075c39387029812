/*
 * Wraps a single name string with no success flag or message; pullSuccess does the same as calling
 * the constructor.
 */
package app.result;

public class NameResult extends base.BaseResult {
    private String name;

    public NameResult(String name) {
        this.name = name;
    }

    public static NameResult pullSuccess(String name) {
        return new NameResult(name);
    }

    public String getName() {
        return name;
    }
}
