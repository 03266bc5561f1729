package app.timeago;

import java.io.Serializable;
import java.util.Comparator;

import org.ocpsoft.prettytime.TimeUnit;

/**
 * Sorts ascending by getMillisPerUnit(). Comparing explicitly instead of subtracting avoids long overflow.
 */
public final class SpanComparator implements Comparator, Serializable {
  public int compare(Object first, Object second) {
    long firstMillis = ((TimeUnit) first).getMillisPerUnit();
    long secondMillis = ((TimeUnit) second).getMillisPerUnit();
    if (firstMillis < secondMillis) {
      return -1;
    }
    return firstMillis > secondMillis ? 1 : 0;
  }
}
