/*
 * Serializable vote: its id, title, choice type, whether it has ended, its expiry as raw text and
 * its VoteOption entries. Only the id has a setter, so the rest stay as they were filled.
 */
package bean;

import java.io.Serializable;
import java.util.List;

public class Vote implements Serializable {
    private int voteid;
    private String title;
    /**
     * 0 for a single choice.
     */
    private int type;
    private boolean is_end;
    private String expired_at;
    /**
     * Returned as is by getOptions, so a caller that edits the list edits this vote; null if
     * nothing filled it.
     */
    private List<VoteOption> options;

    public int getVoteid() {
        return voteid;
    }

    public void setVoteid(int voteid) {
        this.voteid = voteid;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isIs_end() {
        return is_end;
    }

    public String getExpired_at() {
        return expired_at;
    }

    public List<VoteOption> getOptions() {
        return options;
    }
}
