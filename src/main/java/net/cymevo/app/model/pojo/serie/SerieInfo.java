/*
 * Gson reads the reply's info object into the nested Info class. It keeps episodes as a raw
 * JsonObject, because its keys are season numbers that differ from series to series. A caller must
 * walk the entries of episodes and turn each season's array into SerieEpi objects itself. Info is
 * a static nested class, so Gson can create it without an enclosing SerieInfo.
 */
package net.cymevo.app.model.pojo.serie;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/** The panel's get_series_info answer: the series' "info" and its "episodes" by season number. */
public class SerieInfo {

    private Info info;
    /** Season number (as text) to that season's episodes, read as SerieEpi lists. */
    private JsonObject episodes;

    public Info getInfo() {
        return info;
    }

    public JsonObject getEpisodes() {
        return episodes;
    }

    public static class Info {
        private String name;
        private String genre;
        private String director;
        private String cast;
        private String rating;
        private String releaseDate;
        private String plot;
        private String cover;
        /**
         * Boxed Float: null when the key is missing, so unboxing it without a null check throws.
         */
        @SerializedName("rating_5based")
        private Float rating5based;
        @SerializedName("youtube_trailer")
        private String youtubeTrailer;

        public String getName() {
            return name;
        }

        public String getGenre() {
            return genre;
        }

        public String getDirector() {
            return director;
        }

        public String getCast() {
            return cast;
        }

        public String getRating() {
            return rating;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public String getPlot() {
            return plot;
        }

        public String getCover() {
            return cover;
        }

        public Float getRating5based() {
            return rating5based;
        }

        public String getYoutubeTrailer() {
            return youtubeTrailer;
        }
    }
}
