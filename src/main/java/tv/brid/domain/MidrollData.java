/*
 * cuepoints stays one unparsed string whose units follow adTimeType.
 */
package tv.brid.domain;

import androidx.annotation.Keep;

/** When midrolls play: adTimeType "%" (percent of duration), "s" (seconds) or "i" (interval). */
@Keep
public class MidrollData {
    private String cuepoints;
    private String adTimeType;

    public String getCuepoints() { return cuepoints; }
    public String getAdTimeType() { return adTimeType; }
}
