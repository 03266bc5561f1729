package app.timeago;

import gc.c_2;

public final class Decade extends c_2 {
  public Decade() {
    // 10 × 31,556,925,974.7 = 315,569,259,747 ms, one decade.
    this.b = 315569259747L;
  }

  public String c() {
    return "Decade";
  }
}
