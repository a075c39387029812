/*
 * Mutable bean for one day entry, holding an int id and two URL strings, img_url and git_url,
 * filled through setters; id and git_url also have getters.
 */
package signbean;

public class SignDayBean {
    private int id;
    private String img_url;
    private String git_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getGit_url() {
        return git_url;
    }

    public void setGit_url(String git_url) {
        this.git_url = git_url;
    }
}
