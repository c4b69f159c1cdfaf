/*
 * The nesting mirrors the response: slot, then mobile, then adSources, then ad. Reaching a tag
 * takes three getters, and any of them may return null.
 */
package tv.brid.domain;

import androidx.annotation.Keep;
import java.util.List;

/** One ad break of a schedule; its mobile config lists the ad sources tried in turn. */
@Keep
public class AdSlot {
    private Mobile mobile;

    public Mobile getMobile() { return mobile; }

    @Keep
    public static class Mobile {
        private List<AdSource> adSources;

        public List<AdSource> getAdSources() { return adSources; }
    }

    @Keep
    public static class AdSource {
        private AdTagVO ad;

        public AdTagVO getAd() { return ad; }
    }
}
