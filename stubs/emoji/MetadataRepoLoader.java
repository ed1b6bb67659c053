/*
 * Stands in for AndroidX emoji2's MetadataRepoLoader: loads the emoji font and reports to the
 * callback.
 */
package emoji;

public interface MetadataRepoLoader {
    void load(MetadataRepoLoaderCallback callback);
}
