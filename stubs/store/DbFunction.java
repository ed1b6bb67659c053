/*
 * Stands in for Google datatransport's SQLiteEventStore.Function: work on an open database or
 * cursor that returns a result.
 */
package store;

public interface DbFunction {
    Object apply(Object input);
}
