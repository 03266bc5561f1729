package app.timeago;

import gc.c_2;

public final class Millennium extends c_2 {
  public Millennium() {
    // 1000 × 31,556,926,000 = 31,556,926,000,000 ms, one millennium.
    this.b = 31556926000000L;
  }

  public String c() {
    return "Millennium";
  }
}
