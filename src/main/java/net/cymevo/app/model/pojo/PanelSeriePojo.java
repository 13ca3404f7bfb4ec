package net.cymevo.app.model.pojo;

/** A category of the player API's get_series_categories reply. */
public class PanelSeriePojo extends PanelLivePojo {

}
