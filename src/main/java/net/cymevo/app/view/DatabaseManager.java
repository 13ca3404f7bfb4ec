/*
 * Stores user info records and playlists in a local SQLite database through ORMLite, creating both
 * tables on first open and offering insert, read and clear operations. Each operation catches its
 * own exceptions and only logs them. The insert and clear methods therefore give callers no
 * failure signal, while the two read methods return null instead. ORMLite's getDao supplies the
 * per-class DAO used inside each call.
 */
package net.cymevo.app.view;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.List;

import net.cymevo.app.model.pojo.Playlist;
import net.cymevo.app.model.pojo.UserInfo;

public class DatabaseManager extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "iptvuser.db";
    /**
     * Raising this number makes Android call onUpgrade when it opens a database created with a
     * lower version.
     */
    private static final int DATABASE_VERSION = 5;
    public DatabaseManager(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, UserInfo.class);
            TableUtils.createTable(connectionSource, Playlist.class);
            Log.i("DATABASE", "onCreate invoked");
        } catch (Exception e) {
            Log.e("DATABASE", "Can't create Database", e);
        }
    }


    /**
     * Drops the UserInfo table, ignoring errors if it is absent, then runs onCreate to build the
     * tables again, so existing user info rows are discarded on upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, UserInfo.class, true);
            onCreate(database, connectionSource);
            Log.i("DATABASE", "onUpgrade invoked");
        } catch (Exception e) {
            Log.e("DATABASE", "Can't upgrade Database", e);
        }
    }
    /**
     * Adds one UserInfo row through its DAO; an exception is logged and not passed on to the
     * caller.
     */
    public void insertScore(UserInfo userInfo){
        try {
            Dao<UserInfo, Integer> userInfoDao = getDao(UserInfo.class);
            userInfoDao.create(userInfo);
            Log.i("DATABASE", "insertScore invoked");
        }
        catch (Exception e) {
            Log.e("DATABASE", "Can't insert score into Database", e);
        }
    }

    /**
     * Creates one Playlist row per list element, in list order. An exception stops the loop and is
     * only logged, and rows already created stay in place.
     */
    public void insertusers(List<Playlist> playlists){
        try {
            for (int i=0;i<playlists.size();i++){
                Dao<Playlist, Integer> playlistDao = getDao(Playlist.class);
                playlistDao.create(playlists.get(i));
            }

            Log.i("DATABASE", "insertScore invoked");
        }
        catch (Exception e) {
            Log.e("DATABASE", "Can't insert score into Database", e);
        }
    }

    /**
     * Deletes all rows from both tables but keeps the tables themselves; if clearing UserInfo
     * throws, the Playlist table is left untouched.
     */
    public void remove(){
        try {
            TableUtils.clearTable(connectionSource, UserInfo.class);
            TableUtils.clearTable(connectionSource, Playlist.class);
        }
        catch (Exception e) {
            Log.e("DATABASE", "Can't insert score into Database", e);
        }
    }

    /**
     * Returns every stored Playlist, or null when the query throws, so callers must handle null as
     * well as an empty list.
     */
    public List<Playlist> readUsers(){
        List<Playlist> playlists = null;
        try {
            Dao<Playlist, Integer> playlistDao = getDao(Playlist.class);
            playlists  = playlistDao.queryForAll();
            Log.i("DATABASE", "readScores invoked");
        }
        catch (Exception e) {
            Log.e("DATABASE", "Can't insert score into Database", e);
            return null;
        }
        return playlists;
    }
    /**
     * Returns every stored UserInfo row, or null when the query throws.
     */
    public List<UserInfo> readUserInfos(){
        List<UserInfo> userInfos = null;
        try {
            Dao<UserInfo, Integer> userInfoDao = getDao(UserInfo.class);
            userInfos  = userInfoDao.queryForAll();
            Log.i("DATABASE", "readScores invoked");
        }
        catch (Exception e) {
            Log.e("DATABASE", "Can't insert score into Database", e);
            return null;
        }
        return userInfos;
    }
}
