/*
 * Gson fills a category from the reply's category_id, category_name and parent_id. PanelMoviePojo
 * and PanelSeriePojo extend this class without adding fields, so every category list parses the
 * same keys and can be handled by one piece of code.
 */
package net.cymevo.app.model.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A category of the player API's get_live_categories reply; get_vod_categories and
 * get_series_categories send the same fields.
 */
public class PanelLivePojo {

    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("parent_id")
    private int parentId;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getParentId() {
        return parentId;
    }
}
