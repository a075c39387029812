/*
 * Read-only tag entry: a name and whether it is chosen.
 */
package bean;

public class RecommendTagBean {
    private String name;
    private boolean choose;

    public String getName() {
        return name;
    }

    public boolean isChoose() {
        return choose;
    }
}
