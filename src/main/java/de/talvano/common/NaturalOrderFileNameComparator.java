package de.talvano.common;

import java.io.File;
import java.util.Comparator;

/**
 * Compares FileNames in natural order.
 */
public final class NaturalOrderFileNameComparator implements Comparator {

    /**
     * Compares FileNames in natural order.
     *
     * @param o1 Object extending File
     * @param o2 Object extending File to compare with o1
     * @return  0 if objects are equal,
     *          >0 if o1 greater than o2,
     *          <0 if o2 greater than o1
     * @see NaturalOrderStringComparator#compareStrings
     */
    public final int compare(Object o1, Object o2) {
        // An argument that is not a File throws ClassCastException here.
        File f1 = (File) o1;
        File f2 = (File) o2;
        // A null file sorts before any non-null file, and two nulls compare equal.
        if (f1 == null) {
            if (f2 == null) {
                return 0;
            }
            return -1;
        }
        if (f2 == null) {
            return 1;
        }
        // Only the last path element is compared, so equal names in different directories compare
        // as equal.
        return NaturalOrderStringComparator.compareStrings(f1.getName(), f2.getName());
    }
}
