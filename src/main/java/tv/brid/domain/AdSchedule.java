/*
 * @Keep keeps the class and its field names through shrinking. The fields have no setters, so they
 * are filled reflectively or stay null, and any list may be null.
 */
package tv.brid.domain;

import androidx.annotation.Keep;
import java.util.List;

/** The ad breaks of a player: before, during (at data.midrollData) and after each video. */
@Keep
public class AdSchedule {
    private List<AdSlot> prerolls;
    private List<AdSlot> midrolls;
    private List<AdSlot> postrolls;
    private Data data;

    public List<AdSlot> getPrerolls() { return prerolls; }
    public List<AdSlot> getMidrolls() { return midrolls; }
    public List<AdSlot> getPostrolls() { return postrolls; }
    public Data getData() { return data; }

    @Keep
    public static class Data {
        /**
         * The midroll timing sits one level down, under data, rather than on the schedule.
         */
        private MidrollData midrollData;

        public MidrollData getMidrollData() { return midrollData; }
    }
}
