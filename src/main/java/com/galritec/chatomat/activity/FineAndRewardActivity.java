/*
 * Shows the user's applied reported messages, as ReportResult items, in a vertical list fetched
 * once when the screen is created. The list is created with the activity and handed to
 * FineAndRewardAdapter. Later it is refilled in place and followed by notifyDataSetChanged, so the
 * adapter must exist before getFineAndRewardList runs. The progress overlay stays until the
 * request ends. Then either the list or the empty-state view is shown, and its text tells apart an
 * empty result, an unreachable server and a server or handling error.
 */
package com.galritec.chatomat.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ChatService;
import app.api.RetrofitProvider;

import com.galritec.chatomat.R;
import com.galritec.chatomat.adapter.FineAndRewardAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.model.ReportResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;

import app.util.AppInitializer;

public class FineAndRewardActivity extends AppCompatActivity {

    public RecyclerView fineAndRewardRv;
    public FrameLayout fineAndRewardPb;
    public LinearLayout fineAndRewardEmptyState;
    public TextView fineAndRewardEmptyStateTv;

    public List<ReportResult> fineAndRewardList = new ArrayList<>();
    public FineAndRewardAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppInitializer.setLocale(this, App.language);
        setContentView(R.layout.activity_clan_fine_and_reward);

        // Same portrait lock as the other screens, skipped only on API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        fineAndRewardRv = findViewById(R.id.fineAndRewardRv);
        fineAndRewardPb = findViewById(R.id.fineAndRewardPb);
        fineAndRewardEmptyState = findViewById(R.id.fineAndRewardEmptyState);
        fineAndRewardEmptyStateTv = findViewById(R.id.fineAndRewardEmptyStateTv);

        // Tells RecyclerView that item changes do not alter its own size, so it can skip
        // re-measuring itself on updates.
        fineAndRewardRv.setHasFixedSize(true);
        fineAndRewardRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new FineAndRewardAdapter(this, fineAndRewardList);
        fineAndRewardRv.setAdapter(adapter);

        getFineAndRewardList();

        ImageView backButton = findViewById(R.id.chatroomBackBttn);
        backButton.setOnClickListener(view -> backButtonClicked(view));
    }

    private void backButtonClicked(View view) {
        finish();
    }

    /**
     * Single request whose callbacks always hide the progress overlay and then show exactly one of
     * the list or the empty state.
     */
    private void getFineAndRewardList() {
        ChatService service = RetrofitProvider.getRetrofit(this).create(ChatService.class);
        service.getAppliedReportedMessages().enqueue(new Callback<List<ReportResult>>() {
            @Override
            public void onFailure(Call<List<ReportResult>> call, Throwable t) {
                fineAndRewardPb.setVisibility(View.GONE);
                fineAndRewardRv.setVisibility(View.GONE);
                fineAndRewardEmptyState.setVisibility(View.VISIBLE);
                fineAndRewardEmptyStateTv.setText(R.string.cannot_reach_server);
            }

            @Override
            public void onResponse(Call<List<ReportResult>> call, Response<List<ReportResult>> response) {
                try {
                    if (response.isSuccessful()) {
                        fineAndRewardPb.setVisibility(View.GONE);
                        fineAndRewardRv.setVisibility(View.VISIBLE);

                        // A null body and an empty list are treated alike: for a reply of [], the
                        // list is hidden and the empty-fines text is shown.
                        if (response.body() != null && response.body().size() > 0) {
                            // Cleared before adding, so a repeated load replaces the rows instead
                            // of appending to them.
                            fineAndRewardList.clear();
                            fineAndRewardList.addAll(response.body());
                            adapter.notifyDataSetChanged();
                        } else {
                            fineAndRewardRv.setVisibility(View.GONE);
                            fineAndRewardEmptyState.setVisibility(View.VISIBLE);
                            fineAndRewardEmptyStateTv.setText(R.string.empty_state_fines_and_rewards);
                        }
                    } else {
                        fineAndRewardPb.setVisibility(View.GONE);
                        fineAndRewardRv.setVisibility(View.GONE);
                        fineAndRewardEmptyState.setVisibility(View.VISIBLE);
                        fineAndRewardEmptyStateTv.setText(R.string.something_went_wrong);
                    }
                } catch (Exception e) {
                    // An exception while handling the reply produces the same error state as a
                    // failing status, so the overlay never stays on screen.
                    fineAndRewardPb.setVisibility(View.GONE);
                    fineAndRewardRv.setVisibility(View.GONE);
                    fineAndRewardEmptyState.setVisibility(View.VISIBLE);
                    fineAndRewardEmptyStateTv.setText(R.string.something_went_wrong);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Static forwarder that closes the screen through the private back handler for code holding an
     * instance.
     */
    public static void onButtonClick(FineAndRewardActivity activity, View view) {
        activity.backButtonClicked(view);
    }
}
