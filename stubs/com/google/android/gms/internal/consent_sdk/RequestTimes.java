/*
 * Stands in for the consent SDK's record of request times: formLoads holds the times of form
 * loads, loadAndShowRequests those of "load and show if required" requests.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

public final class RequestTimes {
    public final AtomicReference<Queue<Long>> formLoads = new AtomicReference<>(new ConcurrentLinkedQueue<>());
    public final AtomicReference<Queue<Long>> loadAndShowRequests = new AtomicReference<>(new ConcurrentLinkedQueue<>());
}
