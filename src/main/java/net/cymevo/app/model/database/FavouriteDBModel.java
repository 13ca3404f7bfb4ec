/*
 * Holds one favourite or recent entry as the database code reads and writes it: a text category
 * id, a stream id and, for series, the series id, season and episode number, plus a time. The
 * accessors copy values in and out unchecked.
 */
package net.cymevo.app.model.database;

/**
 * A favourite or recently watched entry of DatabaseHandler. For a series recent, streamID is the
 * episode id and serieId the series id.
 */
public class FavouriteDBModel {

    private String categoryID;
    private int streamID;
    private int serieId;
    private int season;
    private int epinum;
    /**
     * Boxed, so it stays null until set; unboxing an unset value into a long throws
     * NullPointerException.
     */
    private Long currenttime;

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public int getStreamID() {
        return streamID;
    }

    public void setStreamID(int streamID) {
        this.streamID = streamID;
    }

    public int getSerieId() {
        return serieId;
    }

    public void setSerieId(int serieId) {
        this.serieId = serieId;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public int getEpinum() {
        return epinum;
    }

    public void setEpinum(int epinum) {
        this.epinum = epinum;
    }

    public Long getCurrenttime() {
        return currenttime;
    }

    public void setCurrenttime(Long currenttime) {
        this.currenttime = currenttime;
    }
}
