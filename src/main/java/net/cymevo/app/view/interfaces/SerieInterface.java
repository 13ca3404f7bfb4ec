/*
 * Receives one SerieInfo result, plus the inherited start, finish and failure callbacks.
 */
package net.cymevo.app.view.interfaces;

import net.cymevo.app.model.pojo.serie.SerieInfo;

public interface SerieInterface extends BaseInterface{
    void serieInfo(SerieInfo data);
}
