/*
 * Carries a single immutable name string, built through either pullSuccess or the constructor,
 * which do the same thing.
 */
package app.result;

import base.BaseResult;

public class NameResult3 extends BaseResult {

    private final String name;

    public NameResult3(String name) {

        this.name = name;
    }
    public static NameResult3 pullSuccess(String name) {

        return new NameResult3(name);
    }

    public String getName() {
        return name;
    }
}
