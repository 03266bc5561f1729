package app.timeago;

import gc.c_2;

public final class Millisecond extends c_2 {
  public Millisecond() {
    // One millisecond, the smallest unit among these classes.
    this.b = 1L;
  }

  public String c() {
    return "Millisecond";
  }
}
