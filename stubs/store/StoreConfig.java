/*
 * Stands in for Google datatransport's EventStoreConfig: how many events one upload takes and how
 * old (ms) an event may get before clean-up drops it.
 */
package store;

public final class StoreConfig {
    public static final StoreConfig DEFAULT = new StoreConfig(200, 7L * 24 * 60 * 60 * 1000);

    public final int loadBatchSize;
    public final long eventCleanUpAge;

    public StoreConfig(int loadBatchSize, long eventCleanUpAge) {
        this.loadBatchSize = loadBatchSize;
        this.eventCleanUpAge = eventCleanUpAge;
    }
}
