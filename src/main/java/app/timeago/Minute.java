package app.timeago;

import gc.c_2;

public final class Minute extends c_2 {
  public Minute() {
    // 60 × 1000 = 60,000 ms, one minute.
    this.b = 60000L;
  }

  public String c() {
    return "Minute";
  }
}
