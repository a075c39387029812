/*
 * Immutable result whose name is set once in the constructor and may be null.
 */
package app.result;

import base.BaseResult;

/**
 * Carries only a name.
 */
public class NameResult2 extends BaseResult {

    private final String name;

    public NameResult2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
