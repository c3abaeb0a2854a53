package app.model;

import com.priratix.db.litepal.GroupParam;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of pickable tags (e.g. the order memos of MemoDialog): key and name of the group, its tags (params),
 * whether several tags may be picked at once, and the state of its header row.
 */
public class GroupConfig {
    public String key;
    public String name;
    public String value;
    /** the group is complete: its header label is not shown */
    public boolean finished;
    /** the group's tags are fixed (they come from synced data): shown with the mark on the right */
    public boolean flagged;
    public boolean multiSelect;
    public long timestamp;
    private List<GroupParam> params = new ArrayList<>();

    public GroupConfig() {
    }

    public GroupConfig(String key, String name) {
        this.key = key;
        this.name = name;
        this.timestamp = System.currentTimeMillis();
    }

    /** Marks the group's tags as fixed. */
    public GroupConfig seal() {
        flagged = true;
        return this;
    }

    /** Marks the group as complete. */
    public GroupConfig finish() {
        finished = true;
        return this;
    }

    public List<GroupParam> getParams() {
        return params;
    }

    public void setParams(List<GroupParam> params) {
        this.params = params == null ? new ArrayList<GroupParam>() : params;
    }
}
