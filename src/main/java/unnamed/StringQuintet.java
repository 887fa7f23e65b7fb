/*
 * Holds five strings, any of which may be null, and defines equality and hashing over all five
 * fields, so instances can serve as map or set keys.
 */
package unnamed;

/**
 * An immutable group of five strings, compared by value.
 */
public class StringQuintet {

    public final String first;
    public final String second;
    public final String third;
    public final String fourth;
    public final String fifth;

    public StringQuintet(final String first, final String second, final String third, final String fourth,
                         final String fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // The class must match exactly, so a subclass instance never equals a StringQuintet even
        // when it holds the same strings.
        if (other == null || StringQuintet.class != other.getClass()) {
            return false;
        }
        final StringQuintet otherKeyPair = (StringQuintet) other;
        // This negated OR of mismatches is true only when every field pair is equal, and
        // Util.areEqual treats two nulls as equal.
        return !((!com.google.android.exoplayer2.util.Util.areEqual((Object) first, (Object) otherKeyPair.first)) ||
                (!com.google.android.exoplayer2.util.Util.areEqual((Object) second, (Object) otherKeyPair.second)) ||
                (!com.google.android.exoplayer2.util.Util.areEqual((Object) third, (Object) otherKeyPair.third)) ||
                (!com.google.android.exoplayer2.util.Util.areEqual((Object) fourth, (Object) otherKeyPair.fourth)) ||
                (!com.google.android.exoplayer2.util.Util.areEqual((Object) fifth, (Object) otherKeyPair.fifth)));
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starting at 17 and multiplying by 31 for each field makes field order matter, and a null
        // field adds 0. For example, when all fields are null the result is 17 * 31^5 = 486695567.
        int result = 17;
        result = prime * result + ((first == null) ? 0 : first.hashCode());
        result = prime * result + ((second == null) ? 0 : second.hashCode());
        result = prime * result + ((third == null) ? 0 : third.hashCode());
        result = prime * result + ((fourth == null) ? 0 : fourth.hashCode());
        result = prime * result + ((fifth == null) ? 0 : fifth.hashCode());
        return result;
    }

}
