package app.api;

import app.model.e0_2;

public interface GistService {

    /**
     * The path is relative to the base URL in GistRetrofitProvider, so this interface must be
     * created from that instance.
     */
    @kc.f_2("ts1")
    ic.b_2<e0_2> getTs1();

}
