/*
 * Mutable holder for one item: an int id, a title, text content and a URL, each with a plain
 * getter and setter that store values without any check.
 */
package bean;

public class PkItem {
    /**
     * Stays 0 until setId is called.
     */
    private int id;
    private String title;
    private String content;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
