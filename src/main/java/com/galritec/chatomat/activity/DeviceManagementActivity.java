/*
 * Shows the user's current login session and their other active sessions, fetched from the chat
 * API, and lets the user end one or all of them. onCreate binds the views and calls
 * getSessionInfo, whose callback fills the header card through setMyDeviceInfo and the
 * RecyclerView through setActiveDeviceInfo. Each session first passes through cleanSessionData,
 * which fills in missing text, localizes the UTC creation time and turns a country code into a
 * country name. The shared activeSessionList backs the adapter: single terminations remove items
 * from it, and terminate-all clears it before fetching again.
 */
package com.galritec.chatomat.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ChatService;
import app.api.RetrofitProvider;
import app.util.AppInitializer;

import com.galritec.chatomat.R;
import com.galritec.chatomat.adapter.SessionListAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.TerminateSessionBottomDialog;
import com.galritec.chatomat.dialog.WaitingDialog;
import com.galritec.chatomat.model.Session;
import com.galritec.chatomat.model.SessionList;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import jalali.JalaliDateFormatter;
import jalali.MessageDate;

import okhttp3.ResponseBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements the adapter's click listener and the bottom dialog's termination listener, so session
 * taps and confirmed terminations both come back to this activity.
 */
public class DeviceManagementActivity extends AppCompatActivity implements
        TerminateSessionBottomDialog.OnTerminateSessionListener, SessionListAdapter.SessionClickListener {

    /**
     * Holds the most recently opened bottom dialog; onTerminateSession dismisses it, so a dialog
     * must have been opened before that callback runs.
     */
    public TerminateSessionBottomDialog terminateSessionBottomDialog;
    public ConstraintLayout myDeviceInfoLy;
    public ProgressBar myDeviceInfoPb;
    public TextView myDeviceLocationTv;
    public TextView terminateDevicesBtn;
    public TextView myDeviceNameTv;
    public TextView myDeviceCreateTimeTv;
    public LinearLayout activeDeviceLy;
    public RecyclerView activeDeviceRv;
    /**
     * Handed to the adapter at construction; every removal or clear here is followed by an adapter
     * notification.
     */
    public List<Session> activeSessionList = new ArrayList<>();
    public SessionListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.setLocale(this, App.language);

        setContentView(R.layout.activity_device_management);

        // Portrait is requested on every API level except Android 8.0 (O), where the orientation
        // request is skipped.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        myDeviceInfoLy = findViewById(R.id.my_device_info_ly);
        activeDeviceLy = findViewById(R.id.active_device_ly);
        myDeviceNameTv = findViewById(R.id.my_device_name_tv);
        myDeviceLocationTv = findViewById(R.id.my_device_location_tv);
        myDeviceCreateTimeTv = findViewById(R.id.my_device_create_time_tv);
        terminateDevicesBtn = findViewById(R.id.terminate_all_btn);
        myDeviceInfoPb = findViewById(R.id.my_device_info_pb);
        activeDeviceRv = findViewById(R.id.active_device_rv);

        // The request is asynchronous, so all views it writes to must be bound above before it is
        // started.
        getSessionInfo();


        ImageView backBtn = findViewById(R.id.back_btn);

        terminateDevicesBtn.setOnClickListener(v -> onTerminateAllClicked(this, v));
        backBtn.setOnClickListener(v -> onBackClicked(this, v));
    }

    private void getSessionInfo()
    {
        RetrofitProvider.getRetrofit(this).create(ChatService.class)
                .getActiveSessions()
                .enqueue(new Callback<SessionList>() {
                    @Override
                    public void onResponse(Call<SessionList> call, Response<SessionList> response) {
                        try {
                            // A 2xx status without a body counts as an error here. Failures inside
                            // the two setters are caught by the setters themselves, so they do not
                            // reach the catch below.
                            if (response.isSuccessful() && response.body() != null) {
                                setMyDeviceInfo(response.body().getMyActiveSession());
                                setActiveDeviceInfo(response.body().getOtherActiveSessions());
                            } else {
                                Toast.makeText(DeviceManagementActivity.this, getString(R.string.error_default), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(DeviceManagementActivity.this, getString(R.string.error_default), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<SessionList> call, Throwable t) {
                        Toast.makeText(DeviceManagementActivity.this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setMyDeviceInfo(Session session)
    {
        try {
            // cleanSessionData returns null only when it is given null. On any other failure it
            // returns the same object, possibly with fields unconverted.
            session = cleanSessionData(session);
            if (session != null) {
                myDeviceNameTv.setText(session.getDeviceName());
                // cleanSessionData leaves the placeholder string as the location when the country
                // code is missing, so that case hides the location line. The text is still set on
                // the hidden view.
                if (session.getLocation().equals(getString(R.string.device_data_not_available)))
                    myDeviceLocationTv.setVisibility(View.GONE);
                myDeviceLocationTv.setText(session.getLocation());
                myDeviceCreateTimeTv.setText(session.getCreatedAt());
                // The parameter is reassigned above, so the lambda needs this effectively final
                // copy.
                Session finalSession = session;
                myDeviceInfoLy.setOnClickListener(v -> {
                    terminateSessionBottomDialog = new TerminateSessionBottomDialog();
                    terminateSessionBottomDialog.setSession(finalSession)
                            .setMyDevice(true);
                    terminateSessionBottomDialog.show(getSupportFragmentManager(), null);
                });
                // The spinner is swapped for the card only after every field has been set.
                myDeviceInfoPb.setVisibility(View.GONE);
                myDeviceInfoLy.setVisibility(View.VISIBLE);
            } else
                Toast.makeText(this, getString(R.string.error_default), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.error_default), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void setActiveDeviceInfo(List<Session> otherActiveSessions)
    {
        try {
            // cleanSessionData mutates and returns the same object, so reassigning the loop
            // variable loses nothing. Null entries are skipped. Results are appended, so the
            // caller must clear the list before a repeated fetch, as terminateAllDevices does.
            for (Session session : otherActiveSessions) {
                session = cleanSessionData(session);
                if (session != null) {
                    activeSessionList.add(session);
                }
            }

            // With no other sessions the section's visibility is left as it is. A new layout
            // manager and adapter are built on each non-empty call.
            if (activeSessionList.size() > 0) {
                activeDeviceRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                adapter = new SessionListAdapter(this, activeSessionList, this);
                activeDeviceRv.setAdapter(adapter);
                activeDeviceLy.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClicked(Session session)
    {
        // setMyDevice(false) marks this as another device, as opposed to the header card's true.
        terminateSessionBottomDialog = new TerminateSessionBottomDialog();
        terminateSessionBottomDialog.setSession(session)
                .setMyDevice(false);
        terminateSessionBottomDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onTerminateSession(Session session)
    {
        terminateSessionBottomDialog.dismiss();
        // The index must be taken before removal, because once the item is removed indexOf no
        // longer finds it.
        int index = activeSessionList.indexOf(session);
        activeSessionList.remove(session);
        adapter.notifyItemRemoved(index);

        // Hides the whole section once the last other session is gone.
        if (activeSessionList.size() == 0) {
            activeDeviceLy.setVisibility(View.GONE);
        }

        Toast.makeText(this, R.string.activity_device_session_terminated, Toast.LENGTH_SHORT).show();
    }

    private void terminateAllAlert()
    {
        SmallPrimaryDialog alertDialog = new SmallPrimaryDialog();
        // The primary button runs the termination and then closes the alert. The secondary button
        // only closes it.
        alertDialog.setDialogTypeIcon(R.drawable.ic_alert).setTitle(getString(R.string.activity_device_terminate_all_title))
                .setDescription(getString(R.string.activity_device_terminate_all_description))
                .setPrimaryButton(getString(R.string.activity_device_terminate_all), v -> {
                    terminateAllDevices();
                    alertDialog.dismiss();
                })
                .setFillSecondaryButton(getString(R.string.dialog_cancel), v -> onDialogButtonClick(alertDialog, v));
        alertDialog.show(getSupportFragmentManager(), null);
    }

    private void terminateAllDevices()
    {
        WaitingDialog waitingDialog = new WaitingDialog();
        // Not cancelable, so it stays on screen until a callback branch dismisses it.
        waitingDialog.setDescription(getString(R.string.activity_device_terminating_sessions)).setCancelable(false);
        waitingDialog.show(getSupportFragmentManager(), null);

        RetrofitProvider.getRetrofit(this).create(ChatService.class)
                .terminateCurrentSession()
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // As with the fetch, success also requires a non-null body.
                            if (response.isSuccessful() && response.body() != null) {
                                waitingDialog.dismiss();
                                Toast.makeText(DeviceManagementActivity.this, R.string.activity_device_all_terminated, Toast.LENGTH_SHORT).show();
                                activeDeviceLy.setVisibility(View.GONE);
                                // The list is cleared before the refetch because
                                // setActiveDeviceInfo appends to it. Without the clear, old
                                // entries would be shown twice.
                                activeSessionList.clear();
                                adapter.notifyDataSetChanged();
                                getSessionInfo();
                            } else {
                                waitingDialog.dismiss();
                                // A 404 status gets its own message. Every other unsuccessful code
                                // gets the generic error.
                                if (response.code() == 404)
                                    Toast.makeText(DeviceManagementActivity.this, R.string.error_no_sessions, Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(DeviceManagementActivity.this, R.string.error_default, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(DeviceManagementActivity.this, R.string.error_default, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        waitingDialog.dismiss();
                        Toast.makeText(DeviceManagementActivity.this, R.string.error_connection, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private Session cleanSessionData(Session session)
    {
        try {
            // Device name, location and IP fall back to the placeholder string when they are null
            // or empty. createdAt does not, and is parsed as it is.
            String deviceName = nullDataAlternative(session.getDeviceName());
            String location = nullDataAlternative(session.getLocation());
            String ip =  nullDataAlternative(session.getIp());
            String createdAt = session.getCreatedAt();

            String outputDateStr;

            // UTC to local time
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");

            // The creation time is read as UTC. parse consumes only the leading text matching the
            // pattern, so trailing seconds or a zone suffix are ignored. Text that does not match
            // throws into the catch before any setter runs, which leaves the session unchanged.
            inputDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date latestDate = inputDateFormat.parse(createdAt);

            if (latestDate != null) {
                // Persian uses the Jalali calendar with Farsi month names in the "j F Y, H:i"
                // pattern. Every other language uses a Gregorian day, full month name, year and
                // 24-hour time in the device's default time zone.
                if (App.language.equals("fa")) {
                    MessageDate messageDate = new MessageDate(latestDate);
                    outputDateStr = JalaliDateFormatter.format(messageDate, "j F Y, H:i", JalaliDateFormatter.CalendarLanguage.FARSI);
                } else {
                    SimpleDateFormat outputDateFormat = new SimpleDateFormat("d MMMM yyyy, HH:mm");
                    outputDateFormat.setTimeZone(TimeZone.getDefault());
                    outputDateStr = outputDateFormat.format(latestDate);
                }
            } else {
                outputDateStr = getString(R.string.device_data_not_available);
            }
            // end of UTC to local time

            // ISO 3166-1 alpha-2 to local country name
            String localeCountry;
            // Only the country part of the Locale comes from the code. getDisplayCountry() with no
            // argument names the country in the default display locale, so "DE" gives "Germany"
            // under an English default. A code that Locale cannot name is returned as it is.
            if (!location.equals(getString(R.string.device_data_not_available)))
                localeCountry = new Locale(App.language, location).getDisplayCountry();
            else
                localeCountry = location;

            // A missing device name is shown as the "unknown" string rather than the not-available
            // placeholder.
            if (deviceName.equals(getString(R.string.device_data_not_available)))
                deviceName = getString(R.string.device_data_unknown);

            // Writes the converted values back into the same object, which is then returned.
            session.setDeviceName(deviceName);
            session.setLocation(localeCountry);
            session.setIp(ip);
            session.setCreatedAt(outputDateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return session;
    }

    private String nullDataAlternative(String data)
    {
        // Only null or exactly empty input is replaced. A whitespace-only string is kept as it is.
        if (data == null || data.equals(""))
            data = getString(R.string.device_data_not_available);

        return data;
    }

    /**
     * Static helpers invoked by the click lambdas in onCreate; each takes the target object
     * explicitly.
     */
    public static void onBackClicked(DeviceManagementActivity activity, View view) {
        activity.finish();
    }

    public static void onTerminateAllClicked(DeviceManagementActivity activity, View view) {
        activity.terminateAllAlert();
    }

    public static void onDialogButtonClick(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }
}
