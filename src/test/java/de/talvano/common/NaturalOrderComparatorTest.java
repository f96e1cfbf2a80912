/*
 * Checks natural sorting: runs of digits compare by value, letters ignore case, and digits sort
 * before other characters, which sort before letters. The file comparator orders by file name only
 * and puts null first.
 */
package de.talvano.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class NaturalOrderComparatorTest {

  @SuppressWarnings("unchecked")
  private static List<String> sorted(String... strings) {
    // Sorts the array in place and returns a list view of it.
    Arrays.sort(strings, new NaturalOrderStringComparator());
    return Arrays.asList(strings);
  }

  @Test
  void numbersCompareByValue() {
    assertEquals(Arrays.asList("abc2", "abc10", "abc100"), sorted("abc10", "abc100", "abc2"));
  }

  @Test
  void lettersIgnoreCase() {
    assertEquals(Arrays.asList("a", "B", "c"), sorted("c", "B", "a"));
    assertEquals(0, NaturalOrderStringComparator.compareStrings("Datei", "dATEI"));
  }

  @Test
  void digitsBeforeOtherCharactersBeforeLetters() {
    assertEquals(Arrays.asList("1", "_", "a"), sorted("a", "_", "1"));
  }

  @Test
  @SuppressWarnings("unchecked")
  void fileNamesSortTheSameWayNullsFirst() {
    // x/bild10 sorts after y/Bild2 although x comes before y, so the folder plays no part.
    File[] files = {new File("x/bild10.png"), null, new File("y/Bild2.png")};
    Arrays.sort(files, new NaturalOrderFileNameComparator());
    assertEquals(Arrays.asList(null, new File("y/Bild2.png"), new File("x/bild10.png")), Arrays.asList(files));
  }
}
