package model;

import g6.b_2;

import java.util.List;

public final class ErrorBody {

    @b_2("message")
    private String message;
    @b_2("params")
    private List<String> params;

    public ErrorBody(Builder builder) {
        this.message = builder.message;
        // This constructor always leaves params null; only message is taken from the builder.
        this.params = null;
    }

    public static final class Builder {
        public String message;
    }
}
