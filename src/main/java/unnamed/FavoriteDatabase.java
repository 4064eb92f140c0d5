/*
 * Keeps a list of favorite filter ids in a SQLite table and mirrors them in an in-memory map so
 * lookups don't hit the database. The map is filled from the table when the object is built. Each
 * add, update or remove writes to the table, updates the map, and then calls every registered
 * UpdateListener. Queries that need the stored order go to the table through queryFavorites.
 * Lookups such as isFavorite and getFavoriteCount read only the map.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Stores favorite filter ids in the Favorite table and mirrors them in a map for lookups. The map
 * is loaded at construction and then kept in step by add, update and remove.
 */
public final class FavoriteDatabase extends SQLiteOpenHelper {
    /**
     * Each id is stored as both key and value, so the map works as a set. Duplicate rows in the
     * table collapse to one entry.
     */
    private HashMap<Integer, Integer> favorites;
    /**
     * Called in the order they were added.
     */
    private ArrayList<UpdateListener> listeners;

    public FavoriteDatabase(Context context) {
        // The schema is at version 1, and onUpgrade does nothing.
        super(context, "Filter.db", null, 1);
        favorites = new HashMap<Integer, Integer>();
        listeners = new ArrayList<UpdateListener>();
        // The map is loaded here, so the first reload opens the database while the object is still
        // being built.
        reloadFavorites();
    }

    public final void addUpdateListener(UpdateListener listener) {
        listeners.add(listener);
    }

    public final void removeUpdateListener(UpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * A listener must not add or remove listeners from inside update. The ArrayList iterator would
     * throw ConcurrentModificationException on the next step.
     */
    private void notifyListeners() {
        Iterator<UpdateListener> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            ((UpdateListener) iterator.next()).update();
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            // The id column has no key or unique constraint, so the same id can be stored more
            // than once. A failure here is swallowed and leaves the table missing.
            sqLiteDatabase.execSQL("create table Favorite(id integer NOT NULL)");
        } catch (SQLException exception) {
        }
    }

    /**
     * Clears the map before refilling it, so ids no longer in the table disappear. A null or empty
     * query result leaves the map empty.
     */
    private void reloadFavorites() {
        if (favorites != null) {
            favorites.clear();
            List<Integer> queryResults = queryFavorites();

            if (queryResults != null) {
                for (int i = 0; i < queryResults.size(); i++) {
                    Integer favoriteId = queryResults.get(i);

                    if (favoriteId != null) {
                        favorites.put(favoriteId, favoriteId);
                    }
                }
            }
        }

    }

    /**
     * Counts distinct ids, which can be fewer than the number of rows in the table.
     */
    public final int getFavoriteCount() {
        return this.favorites.size();
    }

    public final boolean isFavorite(int filterId) {
        return this.favorites == null ? false:this.favorites.containsKey(Integer.valueOf(filterId));
    }

    /**
     * Returns an empty list, never null, when nothing is stored. On SQLException it returns
     * whatever ids were read before the failure.
     */
    public final List<Integer> queryFavorites() {
        ArrayList<Integer> favoriteIds = new ArrayList<Integer>();

        try {
            SQLiteDatabase database = this.getReadableDatabase();

            if (database != null) {
                Cursor cursor = database.rawQuery("select * from Favorite", null);
                // On an empty table, moveToFirst leaves the cursor after the last row, so the loop
                // body never runs.
                cursor.moveToFirst();

                while(!cursor.isAfterLast()) {
                    // Inserting at index 0 reverses the cursor order. Rows read as 3 then 7 come
                    // back as [7, 3].
                    favoriteIds.add(0, Integer.valueOf(cursor.getInt(0)));
                    cursor.moveToNext();
                }

                cursor.close();
                // The database is closed after every query and reopened on the next call.
                database.close();
            }
        } catch (SQLException exception) {
        }

        return favoriteIds;
    }

    /**
     * Listeners are notified after the map changes, so isFavorite inside update gives the new
     * answer. An existing id gets a second row. Returns true even when no database was
     * returned.
     */
    public final boolean addFavorite(int favoriteId) {
        boolean result = false;

        try {
            SQLiteDatabase database = this.getWritableDatabase();

            if (database != null) {
                database.execSQL("insert into Favorite(id) values (" + favoriteId + ")");
                database.close();
            }

            if (this.favorites != null) {
                this.favorites.put(favoriteId, favoriteId);
            }

            if (database != null) {
                notifyListeners();
            }
            result = true;
        } catch (SQLException exception) {
        }

        return result;
    }

    /**
     * Changes the table and reloads the map from it before listeners are notified.
     */
    public final boolean updateFavorite(int oldId, int newId) {
        boolean result = false;

        try {
            SQLiteDatabase database = this.getWritableDatabase();

            if (database != null) {
                // Changes every row that holds oldId.
                database.execSQL("update Favorite set id = '" + newId + "' where id = '" + oldId + "'");
                database.close();
                // The map is rebuilt from the table because several rows may have changed.
                reloadFavorites();
                this.notifyListeners();
            }

            result = true;
        } catch (SQLException exception) {
        }

        return result;
    }

    /**
     * Deletes every row with this id. Listeners run after the map entry is removed.
     */
    public final boolean removeFavorite(int favoriteId) {
        boolean result = false;

        try {
            SQLiteDatabase database = this.getWritableDatabase();

            if (database != null) {
                // Removes every row with this id, including duplicates.
                database.execSQL("delete from Favorite where id =" + favoriteId + ";");
                database.close();
            }

            if (this.favorites != null) {
                this.favorites.remove(Integer.valueOf(favoriteId));
            }

            if (database != null) {
                notifyListeners();
            }

            result = true;
        } catch (SQLException exception) {
        }

        return result;
    }

    public interface UpdateListener {
        void update();
    }
}
