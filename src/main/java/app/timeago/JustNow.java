package app.timeago;

import gc.c_2;

public final class JustNow extends c_2 {
  public JustNow() {
    // Sets a, not b, to 60,000 ms, one minute.
    this.a = 60000L;
  }

  public String c() {
    return "JustNow";
  }
}
