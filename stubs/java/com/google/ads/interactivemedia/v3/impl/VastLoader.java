// Part of the IMA SDK stand-in (the IMA SDK and ExoPlayer's extension-ima are not served here):
// fetches a VAST ad tag and takes its first <MediaFile>; shared by the stand-in AdsLoader and the
// stand-in ImaAdsLoader. Written from this project's callers, not the vendor's code.
package com.google.ads.interactivemedia.v3.impl;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdError.AdErrorCode;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/** Loads a VAST tag on a background thread and reports the result on the main looper. */
public final class VastLoader {
    private static final String TAG = "VastLoader";

    public interface Callback {
        /** The first ad's media file URL, or null when the ad has no media file. */
        void onLoaded(String mediaFileUrl);

        void onError(AdError error);
    }

    private VastLoader() {
    }

    public static void load(String tagUrl, int timeoutMs, Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Runnable report;
            try {
                String mediaFileUrl = parse(fetch(tagUrl, timeoutMs));
                Log.i(TAG, "ad tag " + tagUrl + " -> media file " + mediaFileUrl);
                report = () -> callback.onLoaded(mediaFileUrl);
            } catch (AdError error) {
                Log.i(TAG, "ad tag " + tagUrl + " -> " + error);
                report = () -> callback.onError(error);
            }
            main.post(report);
        }, "vast-loader").start();
    }

    private static String fetch(String tagUrl, int timeoutMs) throws AdError {
        try {
            URLConnection connection = new URL(tagUrl).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            if (connection instanceof HttpURLConnection) {
                int status = ((HttpURLConnection) connection).getResponseCode();
                if (status / 100 != 2) {
                    throw new AdError(AdErrorCode.ADS_REQUEST_NETWORK_ERROR, "HTTP " + status + " from " + tagUrl);
                }
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (SocketTimeoutException e) {
            throw new AdError(AdErrorCode.VAST_LOAD_TIMEOUT, "Ad tag timed out: " + tagUrl);
        } catch (IOException e) {
            throw new AdError(AdErrorCode.ADS_REQUEST_NETWORK_ERROR, "Ad tag failed to load: " + e);
        } catch (RuntimeException e) {
            throw new AdError(AdErrorCode.UNKNOWN_ERROR, "Ad tag failed: " + e);
        }
    }

    /** The first <MediaFile> URL of a VAST document (null when the ad has none). */
    static String parse(String xml) throws AdError {
        Document doc;
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler()); // throws on fatal errors, prints nothing
            doc = builder.parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            throw new AdError(AdErrorCode.VAST_MALFORMED_RESPONSE, "Ad response is not XML: " + e.getMessage());
        }
        if (!"VAST".equals(doc.getDocumentElement().getTagName())) {
            throw new AdError(AdErrorCode.VAST_MALFORMED_RESPONSE, "Ad response is not VAST");
        }
        if (doc.getElementsByTagName("Ad").getLength() == 0) {
            throw new AdError(AdErrorCode.VAST_EMPTY_RESPONSE, "VAST response has no ad");
        }
        NodeList mediaFiles = doc.getElementsByTagName("MediaFile");
        String url = mediaFiles.getLength() == 0 ? "" : mediaFiles.item(0).getTextContent().trim();
        return url.isEmpty() ? null : url;
    }
}
