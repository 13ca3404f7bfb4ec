package net.cymevo.app.model.database;

/** An entry of an expandable category menu. */
public class ExpandedMenuModel {

}
