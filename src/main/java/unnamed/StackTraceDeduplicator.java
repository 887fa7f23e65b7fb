/*
 * Shortens stack traces by cutting back runs of frames that repeat back to back, as recursion or
 * loops produce. Each run is kept at most maxRepeats times in a row.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * StackTrace缩减
 * 对一些递归、循环等情况下产生的相似堆栈信息缩减
 */
public class StackTraceDeduplicator implements StackTraceFilter {

    private final int maxRepeats;

    public StackTraceDeduplicator(int maxRepeats) {
        this.maxRepeats = maxRepeats;
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] stack) {
        StackTraceElement[] reducedStack = removeRepeats(stack, maxRepeats);
        // The original array is returned whenever nothing was removed.
        if (reducedStack.length < stack.length) {
            return reducedStack;
        } else {
            return stack;
        }
    }

    private static StackTraceElement[] removeRepeats(
            StackTraceElement[] array, int maxRepeats) {
        // lastIndex records where each frame was last seen. When a frame recurs at i, and the
        // block from that position up to i repeats starting at i, the block is copied only while
        // repeats is below maxRepeats and is then skipped. For A,B,A,B,A,B,C with maxRepeats 2,
        // the result is A,B,A,B,C.
        Map<StackTraceElement, Integer> lastIndex = new HashMap<>();
        StackTraceElement[] result = new StackTraceElement[array.length];
        int length = 0;
        int repeats = 1;
        int i = 0;
        while (i < array.length) {
            StackTraceElement current = array[i];
            Integer prev = lastIndex.get(current);
            int next;
            if (prev == null || !isRepeatAt(array, prev, i)) { // no repeating sequence here
                // preserve original
                result[length] = array[i];
                length++;
                // A frame that does not start a repeat resets the count, so a later run is counted
                // afresh.
                repeats = 1;
                next = i;
            } else { // repeating sequence
                int repeatLen = i - prev;
                if (repeats < maxRepeats) {
                    System.arraycopy(array, i, result, length, repeatLen);
                    length += repeatLen;
                    repeats++;
                }
                // next stops one short of the block's end because the loop adds 1.
                next = i + repeatLen - 1;
            }
            lastIndex.put(current, i);
            i = next + 1;
        }
        StackTraceElement[] ret = new StackTraceElement[length];
        System.arraycopy(result, 0, ret, 0, ret.length);
        return ret;
    }

    private static boolean isRepeatAt(StackTraceElement[] array, int a, int b) {
        // Compares the len frames from a with those from b; a second block that would run past the
        // end is not a repeat.
        int len = b - a;
        if (b + len > array.length) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            if (!array[a + i].equals(array[b + i])) {
                return false;
            }
        }
        return true;
    }
}
