// Stand-in for OneSignal's API response handler type (the OneSignal SDK is not served here).
// The project only names the type, as the callback of InfluenceStore.saveEvent.
package com.onesignal;

public interface OneSignalApiResponseHandler {
}
