/*
 * Groups the episodes of one season for the details screen: season holds the numeric key,
 * nameSeason its text name, and epis the episode list, stored by reference without copying.
 */
package net.cymevo.app.model.pojo.serie;

import java.util.List;

/** A season as the series details screen lists it: its key in SerieInfo's episodes and its episodes. */
public class SerieSeason {

    private int season;
    private String nameSeason;
    private List<SerieEpi> epis;

    public void setSeason(int season) {
        this.season = season;
    }

    public String getNameSeason() {
        return nameSeason;
    }

    public void setNameSeason(String nameSeason) {
        this.nameSeason = nameSeason;
    }

    public List<SerieEpi> getEpis() {
        return epis;
    }

    public void setEpis(List<SerieEpi> epis) {
        this.epis = epis;
    }
}
