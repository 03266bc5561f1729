/*
 * Shows one GIF pack as a grid in the keyboard and forwards taps to an outside listener. The pack
 * id selects the source. "recent" and "favorite" are built from App state and the local database,
 * both at view creation and in onResume. "free" uses App.items. Any other non-empty id loads its
 * cached rows from GIFITEM_TABLE and refreshes them from the server when the cache is empty, has
 * no time, or is at least five minutes old. A refresh replaces the pack's rows with unlocked then
 * locked gifs, and any failure shows the cached list. onResume and onPause start and stop the
 * adapter's downloads.
 */
package com.galritec.chatomat.keyboard;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.model.Gif;

import app.api.ChatService;
import app.api.RetrofitProvider;
import app.db.ChatDatabase;
import app.util.AppUtils;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.ResponseBody;

public class GifPackFragment extends Fragment implements GifKeyBoardAdapter.GifEventListener{
    /**
     * Activity from onAttach, cleared in onDetach; onCreateView falls back to requireActivity when
     * it is null.
     */
    private FragmentActivity activityContext;
    public RecyclerView gifKeyboardRv;
    public GifKeyBoardAdapter gifKeyBoardAdapter;
    /**
     * Receives taps forwarded by itemOnClick; it is null until setOnGifActionsListener is called,
     * and taps are dropped until then.
     */
    public GifKeyBoardAdapter.GifEventListener gifEventListener = null;
    /**
     * Pack to show, read from the arguments in onCreate. "recent", "favorite" and "free" are
     * special ids, and an empty id sets up no adapter.
     */
    public String packId="";
    public TextView emptyStateListTv;
    /**
     * True between onResume and onPause; the network callbacks start downloads only while it is
     * set.
     */
    public Boolean onResumeFlag = false;
    public Context context = null;
    public ChatDatabase dataBaseHelper;
    /**
     * Cached rows for a server-backed pack, loaded in onCreateView. The network callbacks fall
     * back to this list, so getGifListInPack must run only after it is loaded.
     */
    public List<Gif> databaseGifPackItems;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activityContext = (FragmentActivity) context;
    }

    /**
     * Stores packId in the arguments Bundle, which the framework restores when it recreates the
     * fragment; a plain field would not survive that.
     */
    public static GifPackFragment newInstance(String packId) {
        GifPackFragment gifPackFragment = new GifPackFragment();
        Bundle args = new Bundle();
        args.putString("packId", packId);
        gifPackFragment.setArguments(args);
        return gifPackFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            packId = getArguments().getString("packId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_gif_pack, container, false);
        if(activityContext != null) {
            context=activityContext;
        } else {
            context=requireActivity();
        }
        emptyStateListTv = rootView.findViewById(R.id.empty_state_list_tv);
        gifKeyboardRv = rootView.findViewById(R.id.gif_keyboard_recycler_view);
        gifKeyboardRv.setHasFixedSize(true);
        // Three columns unless calculateColumnCount succeeds; an exception keeps the default.
        int spanCount=3;
        try {
            spanCount=AppUtils.calculateColumnCount(120,context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GridLayoutManager gridLayoutManager=new GridLayoutManager(context,spanCount);
        gifKeyboardRv.setLayoutManager(gridLayoutManager);
        gifKeyboardRv.setItemAnimator(null);
        dataBaseHelper = new ChatDatabase(context);
        if (Objects.equals(packId, "recent")) {
            List<Gif> giItemList = getRecentGifList();
            // An empty recent list shows the empty-state text in place of the grid.
            if(giItemList.size() != 0) {
                gifKeyBoardAdapter = new GifKeyBoardAdapter(context, giItemList, packId, this);
                gifKeyboardRv.setAdapter(gifKeyBoardAdapter);
            } else {
                emptyStateListTv.setText(R.string.gif_empty_state_message);
                emptyStateListTv.setVisibility(View.VISIBLE);
                gifKeyboardRv.setVisibility(View.GONE);
            }
        } else if (Objects.equals(packId, "favorite")) {
            ArrayList<Gif> giItemList = dataBaseHelper.getFavoriteGifs();
            if(giItemList.size() != 0) {
                gifKeyBoardAdapter = new GifKeyBoardAdapter(context, giItemList, packId, this);
                gifKeyboardRv.setAdapter(gifKeyBoardAdapter);
            } else {

                emptyStateListTv.setText(R.string.gif_empty_favorite_message);
                emptyStateListTv.setVisibility(View.VISIBLE);
                gifKeyboardRv.setVisibility(View.GONE);
            }
        } else if (Objects.equals(packId, "free")) {
            // The free pack shows App.items directly, with no database lookup or refresh.
            gifKeyBoardAdapter = new GifKeyBoardAdapter(context, App.items, packId, this);
            gifKeyboardRv.setAdapter(gifKeyBoardAdapter);
        } else if (!Objects.equals(packId, "")) {
            // Load the pack's cached gifs from the local database
            ArrayList<Gif> packGifList = new ArrayList<>();
            SQLiteDatabase readableDatabase = dataBaseHelper.getReadableDatabase();
            // Ascending ownership puts unlocked gifs (1) before locked ones (2), the values
            // written by getListFromJsonObject.
            Cursor cursor = readableDatabase.rawQuery("SELECT * FROM GIFITEM_TABLE WHERE GIFPACKID=? ORDER BY OWNERSHIPSTATUS",
                    new String[]{String.valueOf(packId)});
            if (cursor.moveToFirst()) {
                do {
                    // Columns are read by position, so this order must match the table's column
                    // order.
                    packGifList.add(new Gif(cursor.getString(0), cursor.getInt(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getInt(5), cursor.getInt(6),
                            cursor.getInt(7), cursor.getString(8), cursor.getInt(9), cursor.getLong(10)));
                } while (cursor.moveToNext());
            }
            cursor.close();
            readableDatabase.close();
            databaseGifPackItems = packGifList;
            // The first row's update time stands for the whole pack, since a refresh stamps all of
            // its rows during the same run.
            long updateTime = 0;
            if (databaseGifPackItems.size() != 0) {
                updateTime = databaseGifPackItems.get(0).getUpdateTime();
                gifKeyBoardAdapter = new GifKeyBoardAdapter(context, databaseGifPackItems, packId,this);
                gifKeyboardRv.setAdapter(gifKeyBoardAdapter);
            }
            // Refresh when nothing is cached or no time was stored.
            if (updateTime == 0 || databaseGifPackItems.size() == 0) {
                getGifListInPack(packId);
            } else {
                long diff =new Date().getTime() - updateTime;
                // convert truncates: 299,999 ms becomes 4 minutes and keeps the cache, while
                // 300,000 ms becomes 5 and triggers a refresh.
                long diffMinutes = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS);
                if(diffMinutes > 4) {
                    getGifListInPack(packId);
                }
            }
        }
        return rootView;
    }

    @Override
    public void itemOnClick(Gif gifItem) {
        if (gifEventListener != null) {
            gifEventListener.itemOnClick(gifItem);
        }
    }

    public void setOnGifActionsListener(GifKeyBoardAdapter.GifEventListener gifActionsListener) {
        gifEventListener = gifActionsListener;
    }

    /**
     * Builds recents in the order of App.stickerPaths. For each id it takes the first match in
     * App.items and also adds the database row when one exists, so an id found in both sources
     * appears twice.
     */
    private List<Gif> getRecentGifList() {
        List<Gif> gifList = new ArrayList<>();
        for (String recentGifId : App.stickerPaths) {
            for (Gif gifItem : App.items) {
                if (recentGifId.equals(gifItem.getId())) {
                    gifList.add(gifItem);
                    break;
                }
            }
            Gif databaseGifItem = dataBaseHelper.getGif(recentGifId);
            if (databaseGifItem != null) {
                gifList.add(databaseGifItem);
            }

        }
        return gifList;
    }


    /**
     * Fetches the pack from the server. On a bad status, a parse error or a network failure, the
     * callback falls back to databaseGifPackItems.
     */
    private void getGifListInPack(String packId) {
        ChatService apiService = RetrofitProvider.getRetrofit(context).create(ChatService.class);
        apiService.getDefaultPaidGifs(packId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        Cursor deleteCursor = dataBaseHelper.getWritableDatabase()
                                .rawQuery("DELETE FROM GIFITEM_TABLE WHERE GIFPACKID=?",
                                        new String[]{String.valueOf(packId)});
                        // rawQuery only prepares the statement; stepping the cursor is what runs
                        // the DELETE, so the old rows are gone before the new ones are inserted.
                        deleteCursor.moveToFirst();
                        deleteCursor.close();
                        // The old rows are already deleted, so an exception from here on leaves
                        // the pack's cache empty or partly refilled until the next refresh, while
                        // the screen falls back to the in-memory list.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        JSONArray unlockedFilesJsonArray = jsonObject.getJSONArray("unlockedFiles");
                        List<Gif> freeGifList = getListFromJsonObject(unlockedFilesJsonArray, 1);
                        JSONArray lockedFilesJsonArray = jsonObject.getJSONArray("lockedFiles");
                        List<Gif> lockedGifList = getListFromJsonObject(lockedFilesJsonArray, 2);
                        // Unlocked gifs come first, matching the order of the cached query.
                        List<Gif> gifPackList = new ArrayList<>(freeGifList);
                        gifPackList.addAll(lockedGifList);
                        gifKeyBoardAdapter = new GifKeyBoardAdapter(context, gifPackList, packId, GifPackFragment.this);
                        gifKeyboardRv.setAdapter(gifKeyBoardAdapter);
                        // Downloads start here only if the fragment is resumed; otherwise the next
                        // onResume starts them for this adapter.
                        if (onResumeFlag) {
                            gifKeyBoardAdapter.startDownloadGif();
                        }
                    } else {
                        // A non-success status keeps the cached list, if it has any rows.
                        if (databaseGifPackItems.size() != 0) {
                            gifKeyBoardAdapter = new GifKeyBoardAdapter(context, databaseGifPackItems, packId, GifPackFragment.this);
                            gifKeyboardRv.setAdapter(gifKeyBoardAdapter);
                            if (onResumeFlag) {
                                gifKeyBoardAdapter.startDownloadGif();
                            }
                        }
                    }

                } catch (Exception e) {
                    if (databaseGifPackItems.size() != 0) {
                        gifKeyBoardAdapter = new GifKeyBoardAdapter(context, databaseGifPackItems, packId, GifPackFragment.this);
                        gifKeyboardRv.setAdapter(gifKeyBoardAdapter);
                        if (onResumeFlag) {
                            gifKeyBoardAdapter.startDownloadGif();
                        }
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (databaseGifPackItems.size() != 0) {
                    gifKeyBoardAdapter = new GifKeyBoardAdapter(context, databaseGifPackItems, packId, GifPackFragment.this);
                    gifKeyboardRv.setAdapter(gifKeyBoardAdapter);
                    if (onResumeFlag) {
                        gifKeyBoardAdapter.startDownloadGif();
                    }
                }
            }
        });
    }

    /**
     * Parses each element with Gson, stamps the ownership passed by the caller and the current
     * time, and inserts it into the database as it goes. An exception stops the loop and returns
     * the gifs parsed so far.
     */
    private List<Gif> getListFromJsonObject(JSONArray gifJSONArray, int ownership) {
        List<Gif> gifList = new ArrayList<>();
        try {
            for (int i = 0; i < gifJSONArray.length(); i++) {
                JSONObject gifJSONObject = gifJSONArray.getJSONObject(i);
                Gif gif = new Gson().fromJson(gifJSONObject.toString(), Gif.class);
                gif.setOwnershipStatus(ownership);
                gif.setUpdateTime(new Date().getTime());
                dataBaseHelper.insertGifItem(gif);
                gifList.add(gif);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gifList;
    }

    private int checkGifInDatabase(Gif gifItem) {
        boolean existFlag = false;
        for (Gif databaseGifItem : databaseGifPackItems) {
            if (gifItem.getId().equals(databaseGifItem.getId())) {
                existFlag = true;
                break;
            }
        }

        if (existFlag) {
            gifItem.setUpdateTime(new Date().getTime());
            dataBaseHelper.updateGifItemOwnership(gifItem);
            return 1;
        } else {
            gifItem.setUpdateTime(new Date().getTime());
            dataBaseHelper.insertGifItem(gifItem);
            return 1;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityContext = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before rebuilding, so network replies that arrive later know to start downloads.
        onResumeFlag = true;
        // Recent and favorite lists are rebuilt on every resume to pick up changes made while
        // paused. Visibility is set both ways because the list may have gone from empty to filled
        // or back.
        if (Objects.equals(packId,"recent")) {
            List<Gif> giItemList = getRecentGifList();
            if (giItemList.size() != 0) {
                gifKeyBoardAdapter = new GifKeyBoardAdapter(context, giItemList, packId, this);
                gifKeyboardRv.setAdapter(gifKeyBoardAdapter);
                gifKeyboardRv.setVisibility(View.VISIBLE);
                emptyStateListTv.setVisibility(View.GONE);
            } else {
                emptyStateListTv.setText(R.string.gif_empty_state_message);
                emptyStateListTv.setVisibility(View.VISIBLE);
                gifKeyboardRv.setVisibility(View.GONE);
            }
        } else if (Objects.equals(packId,"favorite")) {
            ArrayList<Gif> giItemList = dataBaseHelper.getFavoriteGifs();
            if (giItemList.size() != 0) {
                gifKeyBoardAdapter = new GifKeyBoardAdapter(context, giItemList, packId,this);
                gifKeyboardRv.setAdapter(gifKeyBoardAdapter);
                gifKeyboardRv.setVisibility(View.VISIBLE);
                emptyStateListTv.setVisibility(View.GONE);
            } else {
                emptyStateListTv.setText(R.string.gif_empty_favorite_message);
                emptyStateListTv.setVisibility(View.VISIBLE);
                gifKeyboardRv.setVisibility(View.GONE);
            }
        }
        // Starts downloads for whichever adapter is current, including one built in onCreateView
        // or by a network reply.
        if (gifKeyBoardAdapter != null) {
            gifKeyBoardAdapter.startDownloadGif();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared first so that a reply arriving while paused does not start downloads.
        onResumeFlag = false;
        if (gifKeyBoardAdapter != null) {
            gifKeyBoardAdapter.stopDownloadGif();
        }
    }
}
