/*
 * Gson fills Info from the reply's "info" object: snake_case keys are mapped through
 * SerializedName, the rest match field names exactly, and every value is kept as sent.
 */
package net.cymevo.app.model.callback;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The panel's get_vod_info answer: the movie's "info" object. */
public class VodInfoCallback {

    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        @SerializedName("movie_image")
        private String movieImage;
        private String director;
        private String cast;
        private String releasedate;
        /**
         * rating is text, not a number; readers convert it themselves.
         */
        private String rating;
        private String plot;
        private String genre;
        @SerializedName("youtube_trailer")
        private String youtubeTrailer;
        /**
         * backdrop_path must be a JSON array; a reply sending a single string there makes Gson
         * fail the whole parse.
         */
        @SerializedName("backdrop_path")
        private ArrayList<String> backdropPath;

        public String getMovieImage() {
            return movieImage;
        }

        public String getDirector() {
            return director;
        }

        public String getCast() {
            return cast;
        }

        public String getReleasedate() {
            return releasedate;
        }

        public String getRating() {
            return rating;
        }

        public String getPlot() {
            return plot;
        }

        public String getGenre() {
            return genre;
        }

        public String getYoutube_trailer() {
            return youtubeTrailer;
        }

        public ArrayList<String> getBackdrop_path() {
            return backdropPath;
        }
    }
}
