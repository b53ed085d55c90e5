package com.zalvania.ar_grocerylist;

/**
 * One item of the list as stored in the database. deleted is kept in memory only: a deleted row
 * stays in the list, collapsed, until the list is loaded again.
 */
public class DataModel {

    int _id;
    private String content;
    private boolean doneFlag;
    private boolean deleted;

    public DataModel(int id, String content, boolean doneFlag) {
        this._id = id;
        this.content = content;
        this.doneFlag = doneFlag;
    }

    public int getId() {
        return _id;
    }

    public String getContent() {
        return content;
    }

    public boolean getDoneFlag() {
        return doneFlag;
    }

    public void setDoneFlag(boolean doneFlag) {
        this.doneFlag = doneFlag;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
