package app.timeago;

import gc.c_2;

public final class Year extends c_2 {
  public Year() {
    // 31,556,925,960 ms, about 365.2422 days.
    this.b = 31556925960L;
  }

  public String c() {
    return "Year";
  }
}
