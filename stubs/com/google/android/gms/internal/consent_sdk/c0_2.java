/*
 * Stands in for the consent SDK's record of request times: g holds the times of form loads, i
 * those of "load and show if required" requests.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

public final class c0_2 {
    public final AtomicReference<Queue<Long>> g = new AtomicReference<>(new ConcurrentLinkedQueue<>());
    public final AtomicReference<Queue<Long>> i = new AtomicReference<>(new ConcurrentLinkedQueue<>());
}
