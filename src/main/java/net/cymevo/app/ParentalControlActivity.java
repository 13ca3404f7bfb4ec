/*
 * Reads the stored IPTV username and loads every live category, then shows their names in a
 * multiple-choice list whose checks follow each category's stored password status. A tap writes
 * the row's new state back, updating the existing record or adding one when the update reports
 * false. A list position indexes both names and categories, so the two must stay in the same
 * order.
 */
package net.cymevo.app;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import net.cymevo.app.model.database.LiveStreamCategoryIdDBModel;
import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.app.model.database.PasswordStatusDBModel;

/**
 * Parental control, opened from SettingFlat behind the parental password: lists the live
 * categories and locks ("1") or unlocks ("0") each for the stored IPTV username.
 */
public class ParentalControlActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parental_control);
        String username = getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE).getString("usernameIPTV", "");
        LiveStreamDBHandler liveStreamDBHandler = new LiveStreamDBHandler(this);
        List<LiveStreamCategoryIdDBModel> categories = liveStreamDBHandler.getAllliveCategories();
        List<String> names = new ArrayList<>();
        for (LiveStreamCategoryIdDBModel category : categories) {
            names.add(category.getLiveStreamCategoryName());
        }
        ListView list = findViewById(R.id.categories);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < categories.size(); i++) {
            // The lock is looked up per user and category, once for each row.
            PasswordStatusDBModel lock = liveStreamDBHandler.getPasswordStatus(username, categories.get(i).getLiveStreamCategoryID());
            // Only a status of exactly "1" checks the row; "0" or any other value leaves it
            // unchecked.
            list.setItemChecked(i, "1".equals(lock.getPasswordStatus()));
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            String categoryId = categories.get(position).getLiveStreamCategoryID();
            // isItemChecked reads the row's state as the list holds it after this tap, so it is
            // the value to store.
            String status = list.isItemChecked(position) ? "1" : "0";
            // A false result means nothing was updated, so a new record with the same user,
            // category and status is added instead.
            if (!liveStreamDBHandler.updatePasswordStatus(username, categoryId, status)) {
                PasswordStatusDBModel lock = new PasswordStatusDBModel();
                lock.setPasswordStatusCategoryId(categoryId);
                lock.setPasswordStatusUserDetail(username);
                lock.setPasswordStatus(status);
                liveStreamDBHandler.addPasswordStatus(lock);
            }
        });
    }
}
