/*
 * Read-only record of an int id, a beizhu string and a created_at value kept as raw text.
 */
package bean;

public class UniverseXHWHistoryBean {
    private int id;
    private String beizhu;
    private String created_at;

    public int getId() {
        return id;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public String getCreated_at() {
        return created_at;
    }
}
