package app.timeago;

import java.io.Serializable;
import java.util.Comparator;

import ec.e_2;

/**
 * Sorts ascending by b(). Comparing explicitly instead of subtracting avoids long overflow.
 */
public final class SpanComparator implements Comparator, Serializable {
  public int compare(Object first, Object second) {
    long firstMillis = ((e_2) first).b();
    long secondMillis = ((e_2) second).b();
    if (firstMillis < secondMillis) {
      return -1;
    }
    return firstMillis > secondMillis ? 1 : 0;
  }
}
