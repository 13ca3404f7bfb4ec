/*
 * Serves two purposes. Gson fills it from one element of the get_series list reply, and it can
 * also be built from a stored row through the setters. SerializedName maps the panel's keys, while
 * fields without one, such as name, cover, plot or rating, are read by their own names. idAuto is
 * a row id only, with no JSON key. num and seriesId are ints and rating5based is a double, so a
 * missing key leaves 0, not null.
 */
package net.cymevo.app.model.pojo;

import com.google.gson.annotations.SerializedName;

/** A series of the player API's get_series reply, and a row of iptv_serie_availble. */
public class Serie {

    private int idAuto;
    @SerializedName("num")
    private int num;
    private String name;
    @SerializedName("series_id")
    private int seriesId;
    private String cover;
    private String plot;
    private String cast;
    private String director;
    private String genre;
    /**
     * Unlike the other keys this one is camelCase, matching the reply's releaseDate exactly as
     * written.
     */
    @SerializedName("releaseDate")
    private String releaseDate;
    /**
     * Has no setter: only Gson fills it from the reply, so objects built through the setters leave
     * it null.
     */
    @SerializedName("last_modified")
    private String lastModified;
    /**
     * rating is kept as text, while rating5based is numeric, so only the latter can be compared or
     * averaged without parsing.
     */
    private String rating;
    @SerializedName("rating_5based")
    private double rating5based;
    @SerializedName("youtube_trailer")
    private String youtubeTrailer;
    @SerializedName("episode_run_time")
    private String episodeRunTime;
    @SerializedName("category_id")
    private String categoryId;

    public void setIdAuto(int idAuto) {
        this.idAuto = idAuto;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPlot() {
        return plot;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public double getRating5based() {
        return rating5based;
    }

    public void setRating5based(double rating5based) {
        this.rating5based = rating5based;
    }

    public String getYoutubeTrailer() {
        return youtubeTrailer;
    }

    public void setYoutubeTrailer(String youtubeTrailer) {
        this.youtubeTrailer = youtubeTrailer;
    }

    public String getEpisodeRunTime() {
        return episodeRunTime;
    }

    public void setEpisodeRunTime(String episodeRunTime) {
        this.episodeRunTime = episodeRunTime;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
