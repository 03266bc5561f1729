package callback;

import android.content.Context;

import com.galritec.chatomat.keyboard.GifKeyboardLayout;
import com.galritec.chatomat.model.GifPack;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.db.ChatDatabase;
import app.prefs.PreferenceStore;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores the GIF packs the server sends (a JSON array of {_id, type, thumbUrl, title}), records the
 * update time and rebuilds the keyboard's tabs. A failed call leaves the stored packs as they are.
 */
public final class GifPackUpdateCallback implements Callback<ResponseBody> {
    public final GifKeyboardLayout layout;
    public final Context context;

    public GifPackUpdateCallback(GifKeyboardLayout layout, Context context) {
        this.layout = layout;
        this.context = context;
    }

    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        if (!response.isSuccessful() || response.body() == null) {
            return;
        }
        try {
            // The packs come as the "filePacks" array of the answer, beside its message and update time.
            GifPack[] packs = new Gson().fromJson(new JSONObject(response.body().string()).getJSONArray("filePacks").toString(), GifPack[].class);
            List<GifPack> gifPacks = new ArrayList<>(Arrays.asList(packs));
            ChatDatabase chatDatabase = new ChatDatabase(context);
            for (GifPack gifPack : gifPacks) {
                chatDatabase.insertGifPack(gifPack);
            }
            PreferenceStore.putLong(context, "gifPackUpdateTime", new Date().getTime());
            layout.setupTabs(context, gifPacks);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(final Call<ResponseBody> call, final Throwable throwable) {
    }
}
