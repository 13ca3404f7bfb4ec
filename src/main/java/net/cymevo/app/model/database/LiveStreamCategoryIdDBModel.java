/*
 * Holds one category row as text ids and a display name, plus an int parent id and a row id, all
 * set and read unchecked. Because the id is text, pseudo ids such as "0" and "-1" fit beside the
 * panel's own.
 */
package net.cymevo.app.model.database;

/**
 * A live, movie or series category row; the screens also make pseudo categories ("0" all, "-1"
 * favourites ...).
 */
public class LiveStreamCategoryIdDBModel {

    private int id;
    private String liveStreamCategoryID;
    private String liveStreamCategoryName;
    /**
     * Defaults to 0 when the reply or row never sets it.
     */
    private int parentId;

    public void setId(int id) {
        this.id = id;
    }

    public String getLiveStreamCategoryID() {
        return liveStreamCategoryID;
    }

    public void setLiveStreamCategoryID(String liveStreamCategoryID) {
        this.liveStreamCategoryID = liveStreamCategoryID;
    }

    public String getLiveStreamCategoryName() {
        return liveStreamCategoryName;
    }

    public void setLiveStreamCategoryName(String liveStreamCategoryName) {
        this.liveStreamCategoryName = liveStreamCategoryName;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
