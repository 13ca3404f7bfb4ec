/*
 * Carries one live channel or movie between the database and the screens. Every column except the
 * row id is kept as text exactly as received, so numbers such as num, streamId or
 * tvArchiveDuration must be parsed by the reader, and a value never set stays null. Apart from
 * idAuto, the fields match PanelAvailableChannelsPojo one for one, so a panel stream can be copied
 * into a row field by field.
 */
package net.cymevo.app.model.database;

/** A row of iptv_live_streams: one live channel or movie of a playlist. */
public class LiveStreamsDBModel {

    /**
     * The only field with no counterpart in PanelAvailableChannelsPojo, and the only one held as
     * an int rather than text.
     */
    private int idAuto;
    private String num;
    private String name;
    private String streamType;
    /**
     * Text, not a number: compare it with equals, and parse it before passing it where an int id
     * is needed, such as vodInfo's vod_id.
     */
    private String streamId;
    private String streamIcon;
    /**
     * Copied as text from the panel's epg_channel_id; it is null when never set.
     */
    private String epgChannelId;
    private String added;
    private String categoryId;
    /**
     * tvArchive and tvArchiveDuration stay text as the panel sends them; parse them before any
     * arithmetic.
     */
    private String tvArchive;
    private String directSource;
    private String tvArchiveDuration;
    private String typeName;
    private String categoryName;
    private String seriesNo;
    /**
     * Holds "1" or "0" as PanelAvailableChannelsPojo.getLive gives it once the presenter has
     * marked the stream, so compare it as text.
     */
    private String live;
    private String containerExtension;
    private String customSid;

    public int getIdAuto() {
        return idAuto;
    }

    public void setIdAuto(int idAuto) {
        this.idAuto = idAuto;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    public void setStreamIcon(String streamIcon) {
        this.streamIcon = streamIcon;
    }

    public String getEpgChannelId() {
        return epgChannelId;
    }

    public void setEpgChannelId(String epgChannelId) {
        this.epgChannelId = epgChannelId;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTvArchive() {
        return tvArchive;
    }

    public void setTvArchive(String tvArchive) {
        this.tvArchive = tvArchive;
    }

    public String getDirectSource() {
        return directSource;
    }

    public void setDirectSource(String directSource) {
        this.directSource = directSource;
    }

    public String getTvArchiveDuration() {
        return tvArchiveDuration;
    }

    public void setTvArchiveDuration(String tvArchiveDuration) {
        this.tvArchiveDuration = tvArchiveDuration;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSeriesNo() {
        return seriesNo;
    }

    public void setSeriesNo(String seriesNo) {
        this.seriesNo = seriesNo;
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    /**
     * The accessors for containerExtension are spelled getContaiinerExtension and
     * setContaiinerExtension, and callers must use exactly these names.
     */
    public String getContaiinerExtension() {
        return containerExtension;
    }

    public void setContaiinerExtension(String containerExtension) {
        this.containerExtension = containerExtension;
    }

    public void setCustomSid(String customSid) {
        this.customSid = customSid;
    }
}
