package app.timeago;

import gc.c_2;

public final class Second extends c_2 {
  public Second() {
    // One second is 1000 ms.
    this.b = 1000L;
  }

  public String c() {
    return "Second";
  }
}
