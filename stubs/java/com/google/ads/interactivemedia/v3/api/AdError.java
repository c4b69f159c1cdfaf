// Stand-in for the IMA SDK's AdError (the IMA SDK is not served here): a plain replacement
// written from this project's callers, not the vendor's code.
package com.google.ads.interactivemedia.v3.api;

/** Why ads failed to load or play: an error code (VAST/IMA numbering) and a message. */
public class AdError extends Exception {
    /** The failures the stand-in reports, with their public VAST/IMA numbers. */
    public enum AdErrorCode {
        VAST_MALFORMED_RESPONSE(100),
        VAST_LOAD_TIMEOUT(301),
        VIDEO_PLAY_ERROR(400),
        VAST_LINEAR_ASSET_MISMATCH(403),
        UNKNOWN_ERROR(900),
        VAST_EMPTY_RESPONSE(1009),
        ADS_REQUEST_NETWORK_ERROR(1012);

        private final int number;

        AdErrorCode(int number) {
            this.number = number;
        }

        public int getErrorNumber() {
            return number;
        }
    }

    private final AdErrorCode errorCode;

    public AdError(AdErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public AdErrorCode getErrorCode() {
        return errorCode;
    }

    public int getErrorCodeNumber() {
        return errorCode.getErrorNumber();
    }

    @Override
    public String toString() {
        return "AdError " + errorCode.getErrorNumber() + " " + errorCode + ": " + getMessage();
    }
}
