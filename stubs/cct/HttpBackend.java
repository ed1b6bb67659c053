/*
 * Stands in for Google datatransport's CCT upload backend: decorates events with the device's
 * SDK level, model and maker, and uploads a batch as gzip JSON to the URL it was given, following
 * up to five redirects (TaskDispatcher.send does each request).
 */
package cct;

import android.os.Build;

import backend.BackendResponse;
import backend.TransportBackend;

import events.EventRecord;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import json.EncoderConfig;
import logging.Logging;
import metrics.UsageMetrics;
import requests.BatchRequest;
import transport.backend.TaskDispatcher;
import wrap.DataEncoder;

public final class HttpBackend implements TransportBackend {
    public final URL endpoint;
    public final String apiKey;
    public final int readTimeout;
    public final DataEncoder encoder = new DataEncoder(EncoderConfig.forRequests());

    public HttpBackend(URL endpoint, String apiKey, int readTimeout) {
        this.endpoint = endpoint;
        this.apiKey = apiKey;
        this.readTimeout = readTimeout;
    }

    @Override
    public EventRecord decorate(EventRecord event) {
        return event.toBuilder()
                .addMetadata("sdk-version", String.valueOf(Build.VERSION.SDK_INT))
                .addMetadata("model", String.valueOf(Build.MODEL))
                .addMetadata("manufacturer", String.valueOf(Build.MANUFACTURER))
                .build();
    }

    @Override
    public BackendResponse send(List<EventRecord> events, UsageMetrics metrics) {
        BatchRequest body = new BatchRequest(events, metrics);
        TaskDispatcher poster = new TaskDispatcher(0, this);
        try {
            HttpResponse response = poster.send(new HttpRequest(endpoint, body, apiKey));
            for (int redirects = 0; response.redirect != null && redirects < 5; redirects++) {
                response = poster.send(new HttpRequest(response.redirect, body, apiKey));
            }
            if (response.code == 200) {
                return new BackendResponse(BackendResponse.OK, response.waitMillis);
            }
            if (response.code >= 500 || response.code == 404) {
                return new BackendResponse(BackendResponse.TRANSIENT_ERROR, 0L);
            }
            if (response.code == 400) {
                return new BackendResponse(BackendResponse.INVALID_PAYLOAD, 0L);
            }
            return new BackendResponse(BackendResponse.FATAL_ERROR, 0L);
        } catch (IOException e) {
            Logging.logError("CctTransportBackend");
            return new BackendResponse(BackendResponse.TRANSIENT_ERROR, 0L);
        }
    }
}
