package app.timeago;

import gc.c_2;

public final class Month extends c_2 {
  public Month() {
    // 31,556,925,960 / 12 = 2,629,743,830 ms, one twelfth of Year.
    this.b = 2629743830L;
  }

  public String c() {
    return "Month";
  }
}
