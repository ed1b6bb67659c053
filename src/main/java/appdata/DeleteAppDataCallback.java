/*
 * Receives what DeleteAppDataDialog's ticks ask to delete: anything from cache or preferences and
 * database, the cache, the preferences and database, the files. Cancel gives all false.
 */
package appdata;

public interface DeleteAppDataCallback {

    void onDeleteSelected(boolean cacheOrPrefAndDb, boolean cache, boolean prefAndDb, boolean files);

}
