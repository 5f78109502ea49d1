/*
 * Sorts longer strings first and breaks length ties with String.compareTo, so "abc" comes before
 * "ab", and "ab" before "ba".
 */
package app.nordetro;

import java.util.Comparator;

public class LengthThenAlphaComparator implements Comparator<String> {
    @Override
    public int compare(String s1, String s2) {
        if (s2.length()  > s1.length()) return 1;
        if (s1.length()  > s2.length()) return -1;

        return s1.compareTo(s2);
    }
};
