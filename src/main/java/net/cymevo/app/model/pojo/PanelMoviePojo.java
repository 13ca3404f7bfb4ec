package net.cymevo.app.model.pojo;

/** A category of the player API's get_vod_categories reply. */
public class PanelMoviePojo extends PanelLivePojo {

}
