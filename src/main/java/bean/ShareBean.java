/*
 * Serializable, read-only share data: a name, an image, two text fields and three ids kept as
 * strings. It has no setters and no constructor, so every field stays null unless serialization or
 * reflection fills it.
 */
package bean;

import java.io.Serializable;

public class ShareBean implements Serializable {
    private String name;
    private String img;
    private String content;
    private String other_content;
    private String comic_id;
    private String chapter_id;
    private String create_book_id;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }

    public String getOther_content() {
        return other_content;
    }

    public String getComic_id() {
        return comic_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getCreate_book_id() {
        return create_book_id;
    }
}
