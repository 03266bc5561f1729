/*
 * Gson model of a server error with message and params; the Builder supplies only the message, and
 * params stays null.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ErrorBody {

    @SerializedName("message")
    private String message;
    @SerializedName("params")
    private List<String> params;

    public ErrorBody(Builder builder) {
        this.message = builder.message;
        this.params = null;
    }

    public static final class Builder {
        public String message;
    }
}
