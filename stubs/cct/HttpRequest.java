/*
 * Stands in for Google datatransport's CCT HttpRequest: the URL to post to, the request body and
 * the API key (may be null).
 */
package cct;

import java.net.URL;

import requests.BatchRequest;

public final class HttpRequest {
    public final URL url;
    public final BatchRequest requestBody;
    public final String apiKey;

    public HttpRequest(URL url, BatchRequest requestBody, String apiKey) {
        this.url = url;
        this.requestBody = requestBody;
        this.apiKey = apiKey;
    }
}
