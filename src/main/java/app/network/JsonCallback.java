/*
 * Adapts OkHttp's Callback to typed callbacks by parsing the response body with Gson. 2xx bodies
 * become R and go to onSuccess; bodies of code 400 or higher become E and go to onError. Transport
 * failures and any exception thrown while parsing or in the callbacks go to onFailure(Throwable).
 */
package app.network;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class JsonCallback<R, E> implements Callback {
    /**
     * Reads both type arguments from the concrete subclass's generic superclass, so a subclass
     * must extend JsonCallback directly with concrete types; otherwise the cast to
     * ParameterizedType throws when the object is constructed.
     */
    public Type errorType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
    public Type successType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    @Override
    public final void onFailure(Call call, IOException e) {
        onFailure(e);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            ResponseBody responseBody = response.body();
            // A missing body ends here with no callback at all.
            if (responseBody == null) {
                return;
            }
            if (response.isSuccessful()) {
                R jsonObject = new Gson().fromJson(responseBody.string(), successType);
                onSuccess(jsonObject);
            } else if (response.code() >= 400) {
                E errorJsonObject = new Gson().fromJson(responseBody.string(), errorType);
                onError(errorJsonObject);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            onFailure(t);
        }
    }

    public abstract void onSuccess(R data);

    public abstract void onError(E error);

    public abstract void onFailure(Throwable t);
}
