/*
 * Carries one import-status row between the database code and its callers. Every field is plain
 * text, set and read through accessors with no checks or conversion. A caller that writes a
 * category name must therefore also write the matching id itself.
 */
package net.cymevo.app.model.database;

/** The state and date of one import (category "Channels" id "1", "EPG" id "2"). */
public class DatabaseUpdatedStatusDBModel {

    private int idAuto;
    private String dbUpadatedStatusState;
    private String dbLastUpdatedDate;
    private String dbCategory;
    private String dbCategoryID;

    public void setIdAuto(int idAuto) {
        this.idAuto = idAuto;
    }

    public String getDbUpadatedStatusState() {
        return dbUpadatedStatusState;
    }

    public void setDbUpadatedStatusState(String dbUpadatedStatusState) {
        this.dbUpadatedStatusState = dbUpadatedStatusState;
    }

    public String getDbLastUpdatedDate() {
        return dbLastUpdatedDate;
    }

    public void setDbLastUpdatedDate(String dbLastUpdatedDate) {
        this.dbLastUpdatedDate = dbLastUpdatedDate;
    }

    public String getDbCategory() {
        return dbCategory;
    }

    public void setDbCategory(String dbCategory) {
        this.dbCategory = dbCategory;
    }

    /**
     * Returns dbCategoryID, the value written by setDbCategoryID, under the name
     * getGetDbCategoryID that callers must use.
     */
    public String getGetDbCategoryID() {
        return dbCategoryID;
    }

    public void setDbCategoryID(String dbCategoryID) {
        this.dbCategoryID = dbCategoryID;
    }
}
