/*
 * Stands in for Google datatransport's CCT HttpRequest, with the field names TaskDispatcher.send
 * uses: first is the URL to post to, second the request body, third the API key (may be null).
 */
package builder;

import java.net.URL;

import requests.BatchRequest;

public final class FieldBuilder {
    public final URL first;
    public final BatchRequest second;
    public final String third;

    public FieldBuilder(URL url, BatchRequest body, String apiKey) {
        this.first = url;
        this.second = body;
        this.third = apiKey;
    }
}
