/*
 * Gson reads each element of a stream-list reply into this class. It maps the panel's snake_case
 * keys onto fields through SerializedName and reads num, name, added and live by their own names.
 * Every value is kept as text, so absent keys come through as null. Only live has a setter; every
 * other field is read-only once parsed.
 */
package net.cymevo.app.model.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A stream of the player API's get_live_streams or get_vod_streams reply; live is "1" or "0" after
 * the presenter marks it.
 */
public class PanelAvailableChannelsPojo {

    /**
     * A position number sent as text: parse it before sorting numerically, because as text "10"
     * sorts before "9".
     */
    private String num;
    private String name;
    @SerializedName("stream_type")
    private String streamType;
    /**
     * stream_id arrives as text even though vodInfo takes the id as an int, so callers parse it
     * first.
     */
    @SerializedName("stream_id")
    private String streamId;
    @SerializedName("stream_icon")
    private String streamIcon;
    @SerializedName("epg_channel_id")
    private String epgChannelId;
    private String added;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("custom_sid")
    private String customSid;
    @SerializedName("tv_archive")
    private String tvArchive;
    @SerializedName("direct_source")
    private String directSource;
    @SerializedName("tv_archive_duration")
    private String tvArchiveDuration;
    @SerializedName("type_name")
    private String typeName;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("series_no")
    private String seriesNo;
    /**
     * Has no SerializedName, so it is filled from a "live" key if the reply has one; otherwise it
     * stays null until setLive.
     */
    private String live;
    @SerializedName("container_extension")
    private String containerExtension;

    public String getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getStreamType() {
        return streamType;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    public String getEpgChannelId() {
        return epgChannelId;
    }

    public String getAdded() {
        return added;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCustomSid() {
        return customSid;
    }

    public String getTvArchive() {
        return tvArchive;
    }

    public String getDirectSource() {
        return directSource;
    }

    public String getTvArchiveDuration() {
        return tvArchiveDuration;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSeriesNo() {
        return seriesNo;
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getContainerExtension() {
        return containerExtension;
    }
}
