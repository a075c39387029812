/*
 * Serializable vote option with an id, text, an image and a count; only the count has a setter, so
 * it can be changed in place while the other fields stay as read.
 */
package bean;

import java.io.Serializable;

public class VoteOption implements Serializable {
    private int id;
    private String content;
    private String img;
    private int count;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
