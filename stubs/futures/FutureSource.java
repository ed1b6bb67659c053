/*
 * Stands in for AndroidX concurrent-futures' CallbackToFutureAdapter.Resolver: starts the work
 * that completes the given completion, and returns a label for it.
 */
package futures;

public interface FutureSource {
    Object attach(FutureCompletion completion) throws Exception;
}
