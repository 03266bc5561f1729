package app.timeago;

import gc.c_2;

public final class Century extends c_2 {
  public Century() {
    // 100 × 31,556,925,974.7 = 3,155,692,597,470 ms, a century.
    this.b = 3155692597470L;
  }

  public String c() {
    return "Century";
  }
}
