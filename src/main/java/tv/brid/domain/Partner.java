/*
 * Program nests the partner's own mobile tags, the same AdTagVO type the schedule slots carry;
 * either level may be null.
 */
package tv.brid.domain;

import androidx.annotation.Keep;
import java.util.List;

/** The publisher account; its program holds the ad tags that it sells itself. */
@Keep
public class Partner {
    private int id;
    private Program program;

    public int getId() { return id; }
    public Program getProgram() { return program; }

    @Keep
    public static class Program {
        private List<AdTagVO> mobile;

        public List<AdTagVO> getMobile() { return mobile; }
    }
}
