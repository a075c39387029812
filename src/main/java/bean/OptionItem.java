/*
 * Holds a titled text option and a flag for whether it is added; only the title can be read back,
 * the content and flag are set-only.
 */
package bean;

public class OptionItem {
    private String title;
    private String content;
    private boolean add;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
