/*
 * Collects the three category lists of one import. Each stage stores its reply list through a
 * setter, and each getter returns null until its stage has run. The lists are kept by reference,
 * not copied, so later changes to a list show through here.
 */
package net.cymevo.app.model.pojo;

import java.util.ArrayList;

/** The live, movie and series categories the import's stages fill in turn. */
public class PanelCategoriesPojo {

    private ArrayList<PanelLivePojo> live;
    private ArrayList<PanelMoviePojo> movie;
    private ArrayList<PanelSeriePojo> serie;

    public ArrayList<PanelLivePojo> getLive() {
        return live;
    }

    public void setLive(ArrayList<PanelLivePojo> live) {
        this.live = live;
    }

    public ArrayList<PanelMoviePojo> getMovie() {
        return movie;
    }

    public void setMovie(ArrayList<PanelMoviePojo> movie) {
        this.movie = movie;
    }

    public ArrayList<PanelSeriePojo> getSerie() {
        return serie;
    }

    public void setSerie(ArrayList<PanelSeriePojo> serie) {
        this.serie = serie;
    }
}
