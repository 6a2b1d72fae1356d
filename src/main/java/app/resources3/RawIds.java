/*
 * Holds eight int raw constants under the upper half 0x7f0d. The values rise in declaration order
 * but skip, for example doc_credits at 0x7f0d0011 and then quiz_complete at 0x7f0d001d.
 */
package app.resources3;

public final class RawIds {
    public static final int diffgame_tick = 0x7f0d000e;
    public static final int diffgame_time_is_up = 0x7f0d000f;
    public static final int diffgame_timer_start = 0x7f0d0010;
    public static final int doc_credits = 0x7f0d0011;
    public static final int quiz_complete = 0x7f0d001d;
    public static final int quiz_correct = 0x7f0d001e;
    public static final int quiz_wrong = 0x7f0d001f;
    public static final int webfonts = 0x7f0d0027;
}
