package de.talvano.common;

import java.util.Comparator;

/**
 * Compares Strings in natural order.
 */
public final class NaturalOrderStringComparator implements Comparator {

    /**
     * Compares Strings in natural order.
     * <p>
     * Natural order means that the number following text is compared as one
     * number, and not as text:
     * <code>abc2, abc10</code> results in:<br>
     * <code>[</code><em>abc2, abc10</em><code>]</code>
     * <p>
     * <b>trying the same with <code>String.compareTo()</code>
     * results in:</b> <br>
     * <code>[</code><em>abc10, abc2</em><code>]</code>
     *
     * @param o1 first object to compare
     * @param o2 object to compare with o1
     * @return  0 if Strings are equal,
     *          >0 if o1 greater than o2,
     *          <0 if o2 greater than o1
     * @see #compareStrings
     */
    public final int compare(Object o1, Object o2) {
        // An argument that is not a String throws ClassCastException here.
        String s1 = (String) o1;
        String s2 = (String) o2;
        return compareStrings(s1,s2);
    }

    /** Compares the two given strings respecting the semantics of
     * numbered strings as described at
     * {@link #compare(Object, Object)}.
     *
     * @param s1 string 1
     * @param s2 string 2
     * @return  0 if Strings are equal,
     *          >0 if s1 is greater than s2,
     *          <0 if s2 is greater than s1
     * @see #compare(Object, Object)
     */
    public static int compareStrings(final String s1, final String s2) {
        // Null sorts before any string, and two nulls compare equal.
        if (s1 == null) {
            if (s2 == null) {
                return 0;
            }
            return -1;
        }
        if (s2 == null) {
            return 1;
        }

        int l1 = s1.length();
        int l2 = s2.length();
        int r = 0;
        int p1 = 0;
        int p2 = 0;
        char c1, c2;
        // Both positions advance together, except inside a digit run. There compareNumbers moves
        // each position through its own number, so the two strings can sit at different offsets.
        while(r == 0 && p1 < l1 && p2 < l2) {
            c1 = s1.charAt(p1);
            c2 = s2.charAt(p2);
            // Character classes order as digits < other characters < letters. A digit beats
            // anything, and a letter loses to anything that is not a letter.
            if(Character.isDigit(c1)) {
                if(Character.isDigit(c2)) {
                    int[] rep = compareNumbers(s1, s2, l1, l2, p1, p2);
                    r = rep[0];
                    p1 = rep[1];
                    p2 = rep[2];
                } else {
                    r = -1; // numbers sort before non-digits
                }
            } else if(Character.isLetter(c1)) {
                if(Character.isLetter(c2)) {
                    // Letters are compared one at a time, with cmpIgnoreCase set to true.
                    r = compareOther(true, s1, s2, p1, p2);
                } else {
                    r = 1; // letters sort after non-letters
                }
            } else if(Character.isDigit(c2)) {
                r = 1; // c1 is neither letter nor digit -> other chars sort after digits
            } else if(Character.isLetter(c2)) {
                r = -1; // letters sort after other chars
            } else {
                r = compareOther(false, s1, s2, p1, p2);
            }
            // After compareNumbers both positions point at the last digit of their run, so this
            // step moves past the number.
            p1++;
            p2++;
        }
        // If every compared position was equal, the shorter string sorts first. For example, "abc"
        // vs "abc1" gives 3 - 4 = -1.
        if(r == 0) {
            return l1 - l2;
        } else {
            return r;
        }
    }

    /**
     * Compares the digit runs starting at p1 in s1 and p2 in s2 by numeric value. It returns
     * {result, new p1, new p2}, and p1 and p2 must point at digits.
     */
    private static int[] compareNumbers(final String s1,
                                       final String s2,
                                       final int l1,
                                       final int l2,
                                       int p1,
                                       int p2) {
        int end;
        int nzEnd1, nzEnd2;
        int nzZeros1, nzZeros2;
        int lzDiff;
        // find digits, skip leading zeros
        end = p1 + 1;
        while(end < l1 && Character.isDigit(s1.charAt(end))) {
            end++;
        }
        nzZeros1 = 0;
        // Leading zeros are skipped. A run made only of zeros leaves p1 at end, so it has zero
        // significant digits and equals "0" in value.
        while(p1 < end && s1.charAt(p1) == '0') {
            nzZeros1++;
            p1++;
        }
        // now the number at s1 is p1 - end
        nzEnd1 = end;
        // find digits, skip leading zeros
        end = p2 + 1;
        while(end < l2 && Character.isDigit(s2.charAt(end))) {
            end++;
        }
        nzZeros2 = 0;
        while(p2 < end  && s2.charAt(p2) == '0') {
            nzZeros2++;
            p2++;
        }
        // now the number at s2 is p2 - end
        nzEnd2 = end;
        // compare length of numbers
        lzDiff = (nzEnd1 - p1) - (nzEnd2 - p2);
        // More significant digits means a larger value. For example, "10" vs "9" gives 2 - 1 = 1.
        if(lzDiff != 0) {
            return new int[] { lzDiff, p1, p2 };
        }
        // compare numbers from left to right
        while(p1 < nzEnd1 && p2 < nzEnd2) {
            // Runs of equal length are decided by the first differing digit. The result can be
            // larger than 1 in magnitude.
            lzDiff = s1.charAt(p1++) - s2.charAt(p2++);
            if(lzDiff != 0) {
                return new int[] { lzDiff, p1, p2 };
            }
        }
        // Step back onto the last digit, because compareStrings increments both positions after
        // this returns.
        p1--;
        p2--;
        // For equal values, more leading zeros sorts first. For example, "007" vs "7" gives 0 - 2
        // = -2.
        return new int[] { nzZeros2 - nzZeros1, p1, p2 };
    }

    /**
     * Compares the single chars at p1 and p2. Case is ignored only when cmpIgnoreCase is true.
     */
    private static int compareOther(final boolean cmpIgnoreCase,
                                    final String s1,
                                    final String s2,
                                    final int p1,
                                    final int p2) {
        char c1 = s1.charAt(p1);
        char c2 = s2.charAt(p2);
        if (c1 == c2) {
            return 0;
        }

        if (cmpIgnoreCase) {
            return Intl.compareIgnoreCase(String.valueOf(c1), String.valueOf(c2));
        }
        // The result is the difference of the UTF-16 code units.
        return c1-c2;
    }
}
