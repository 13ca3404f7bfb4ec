/*
 * Gson reads one episode from a season's array in SerieInfo's episodes. SerializedName maps
 * episode_num and container_extension, and season and episodeNum stay 0 when absent.
 */
package net.cymevo.app.model.pojo.serie;

import com.google.gson.annotations.SerializedName;

/** One episode of SerieInfo's episodes. */
public class SerieEpi {

    private String id;
    @SerializedName("episode_num")
    private int episodeNum;
    private int season;
    @SerializedName("container_extension")
    private String containerExtension;

    public String getId() {
        return id;
    }

    public int getEpisodeNum() {
        return episodeNum;
    }

    public int getSeason() {
        return season;
    }

    public String getContainerExtension() {
        return containerExtension;
    }
}
