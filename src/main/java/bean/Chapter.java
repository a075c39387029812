/*
 * Holds one name, readable through its getter, and declares no setter.
 */
package bean;

public class Chapter {
    private String name;

    public String getName() {
        return name;
    }
}
