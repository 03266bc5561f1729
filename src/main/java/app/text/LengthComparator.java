/*
 * Orders strings longest first, comparing b's length with a's.
 */
package app.text;

import java.util.Comparator;

public final class LengthComparator implements Comparator {

  @Override
  public int compare(Object a, Object b) {
    return Integer.compare(((String) b).length(), ((String) a).length());
  }
}
