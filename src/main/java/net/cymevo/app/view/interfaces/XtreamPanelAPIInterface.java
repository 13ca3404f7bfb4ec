/*
 * Receives panel API results and series lists, each with the username it was requested for. Panel
 * results also carry a type string, and each of the two has its own failure callback carrying a
 * message.
 */
package net.cymevo.app.view.interfaces;

import java.util.List;

import net.cymevo.app.model.callback.XtreamPanelAPICallback;
import net.cymevo.app.model.pojo.Serie;

public interface XtreamPanelAPIInterface extends BaseInterface{
    void panelAPI(XtreamPanelAPICallback data,String username,String type);
    void serieAPI(List<Serie>data,String username);
    void panelApiFailed(String message);
    void serieApiFailed(String message);
}
