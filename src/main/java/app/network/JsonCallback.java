package app.network;

import f6.i_2;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.model.c0_2;
import app.model.e0_2;
import app.model.f_2;
import app.model.x_2;

public abstract class JsonCallback<R, E> implements f_2 {
    /**
     * Reads the type arguments of the direct subclass. It must be created through a subclass that
     * names R and E, or this cast fails when it is constructed.
     */
    public Type errorType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
    public Type successType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    @Override
    public final void f(x_2 call, IOException e) {
        onFailure(e);
    }

    @Override
    public final void c(x_2 call, c0_2 response) {
        try {
            e0_2 responseBody = response.i;
            // A response without a body invokes no callback at all.
            if (responseBody == null) {
                return;
            }
            if (response.f()) {
                R jsonObject = new i_2().e(responseBody.t(), successType);
                onSuccess(jsonObject);
            } else if (response.e >= 400) {
                E errorJsonObject = new i_2().e(responseBody.t(), errorType);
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
