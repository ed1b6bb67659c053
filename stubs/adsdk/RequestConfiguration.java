/*
 * Stands in for the Mobile Ads SDK's RequestConfiguration: settings applied to every ad request,
 * here only the list of test device ids it is built with.
 */
package adsdk;

import java.util.ArrayList;
import java.util.List;

public final class RequestConfiguration {
    public final List<String> testDeviceIds;

    public RequestConfiguration(ArrayList<String> testDeviceIds) {
        this.testDeviceIds = new ArrayList<>(testDeviceIds);
    }
}
