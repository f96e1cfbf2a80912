/*
 * Enumerates the distribution variants, each holding a type string that toString returns and a
 * prefix that may be null. QUESTOR and QUESTOR_PRO share the prefix "qp". Two static arrays group
 * the zensus variants, one of them with both questor kinds added.
 */
package de.talvano.common;

import org.jetbrains.annotations.NonNls;

public enum DistributionType {
  ZENSUS_ZENTRAL("zensus", "zz"),
  ZIAB("zensusdirekt", null),
  KLAUS("klaus", "k"),
  UNIZENSUS("unizensus", null),
  QUESTOR("qiab", "qp"),
  QUESTOR_OLD("questor", null),
  QUESTOR_PRO("questorpro", "qp"),
  FRED("fred", "f");

  @NonNls
  private String type;

  @NonNls
  private String intlPrefix;

  DistributionType(@NonNls String type, @NonNls String intlPrefix) {
    this.type = type;
    this.intlPrefix = intlPrefix;
  }

  /**
   * The arrays are public and mutable, so callers share and could change their contents.
   */
  public static final DistributionType[] ZENSUS_FAMILY = new DistributionType[]{ZENSUS_ZENTRAL, ZIAB, UNIZENSUS};
  public static final DistributionType[] ZENSUS_FAMILY_AND_QUESTOR_PRO = new DistributionType[]{ZENSUS_ZENTRAL, ZIAB, QUESTOR, UNIZENSUS, QUESTOR_PRO};

  /**
   * @return the distribution type
   */
  @Override
  public final String toString() {
    return type;
  }
}
