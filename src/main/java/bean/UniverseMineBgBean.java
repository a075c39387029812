/*
 * Serializable, read-only pairing of an int id with a URL, both exposed only through getters.
 */
package bean;

import java.io.Serializable;

public class UniverseMineBgBean implements Serializable {
    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
