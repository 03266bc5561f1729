/*
 * Shows a contact-support form, checks it on the send click and posts it to the server. onCreate
 * wires the views and a two-entry type spinner. The send listener checks every field, shows each
 * failing field's error text, and calls sendContactusMessage only when all pass. That method locks
 * the button with a busy label and enqueues the request. Both callbacks restore the button, then
 * report success with a dialog and cleared fields, or failure with a toast.
 */
package com.galritec.chatomat.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.model.ContactusMessage;
import com.galritec.chatomat.model.ProgressButton;

import app.api.ChatService;
import app.api.RetrofitProvider;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.AppInitializer;

import java.util.regex.Pattern;

public class SupportActivity extends AppCompatActivity {
    /**
     * Kept as fields so the response callback can clear them after a successful post.
     */
    public EditText contactEmailEt, contactTitleEt, contactMessageEt;
    public View sendContactMessageBtn;
    /**
     * buttonActivated on send and buttonFinished in both callbacks are paired, so the label is
     * reset whichever callback runs.
     */
    public ProgressButton progressButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so any locale it sets is in place when the layout inflates.
        AppInitializer.setLocale(this, App.language);

        setContentView(R.layout.activity_support);
        // VERSION_CODES.O is API 26. On every other level portrait is requested, and on 26 the
        // orientation is left as declared.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //get views from xml file
        contactEmailEt = findViewById(R.id.contact_support_email_et);
        contactTitleEt = findViewById(R.id.contact_support_title_et);
        contactMessageEt = findViewById(R.id.contact_support_message_et);
        TextView typeErrorTv = findViewById(R.id.contact_support_type_error_tv);
        TextView emailErrorTv = findViewById(R.id.contact_support_email_error_tv);
        TextView titleErrorTv = findViewById(R.id.contact_support_title_error_tv);
        TextView messageErrorTv = findViewById(R.id.contact_support_message_error_tv);
        sendContactMessageBtn = findViewById(R.id.contact_support_send_btn);
        TextView sendContactMessageTv = sendContactMessageBtn.findViewById(R.id.send_button_tv);
        sendContactMessageTv.setText(getString(R.string.send_message));
        progressButton = new ProgressButton(this, sendContactMessageBtn);
        ImageView backButton = findViewById(R.id.contact_support_back_button);

        backButton.setOnClickListener(this::finishActivity);

        Spinner spinner = findViewById(R.id.contact_support_type_sp);

        // Position 0 is the general message and 1 the payment issue. The send handler adds 1, so
        // the server receives type 1 or 2.
        String[] spinnerItems = {getString(R.string.general_message) , getString(R.string.payment_issue)};

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, spinnerItems);

        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setPopupBackgroundResource(R.drawable.dialog_small_primary_background);
        spinner.setAdapter(spinnerAdapter);

        sendContactMessageBtn.setOnClickListener(view -> {
            //get necessary data from views
            int type = spinner.getSelectedItemPosition() + 1;
            String email = contactEmailEt.getText().toString().trim();
            String title = contactTitleEt.getText().toString().trim();
            String message = contactMessageEt.getText().toString().trim();

            // getSelectedItemPosition gives -1 when nothing is selected, making type 0, which the
            // type < 1 check rejects. Every check runs even after one fails, so all error labels
            // update on a single press.
            boolean isValid = true;

            //ensure all inputs are valid
            if (type < 1) {
                typeErrorTv.setVisibility(View.VISIBLE);
                isValid = false;
            } else {
                typeErrorTv.setVisibility(View.GONE);
            }
            if (!email.equals("") && (Pattern.compile("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$")
                    .matcher(email).matches())) {
                emailErrorTv.setVisibility(View.GONE);
            } else {
                emailErrorTv.setVisibility(View.VISIBLE);
                isValid = false;
            }
            // Title and message were trimmed, so input of only spaces counts as empty here.
            if (!title.equals("")) {
                titleErrorTv.setVisibility(View.GONE);
            } else {
                titleErrorTv.setVisibility(View.VISIBLE);
                isValid = false;
            }
            if (!message.equals("")) {
                messageErrorTv.setVisibility(View.GONE);
            } else {
                messageErrorTv.setVisibility(View.VISIBLE);
                isValid = false;
            }
            if (isValid) {
                //if all the inputs are valid make the api call
                sendContactusMessage(type, email, title, message);
            }
        });
    }
    //send the message to server, method starts by disabling the send button and showing a progress bar, upon success it clears the field for new message
    public void sendContactusMessage(int type, String email, String title, String description) {
        // Disabling the button first stops a second tap from enqueuing a duplicate request while
        // one is in flight.
        sendContactMessageBtn.setEnabled(false); //make the button disabled until the request is processed by the server
        progressButton.buttonActivated(getString(R.string.sending)); // set the text of send button to sending... while waiting for response
        RetrofitProvider.getRetrofit(this).create(ChatService.class)
                .contactUs(new ContactusMessage(type, email, title, description, null)).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> apiCall, Throwable throwable) {
                // A network or conversion failure re-enables the button and shows a generic toast.
                // The form text is kept for a retry.
                sendContactMessageBtn.setEnabled(true);
                progressButton.buttonFinished(getString(R.string.send_message)); //set the text back t0 send message
                Toast.makeText(SupportActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }

            @Override
                    public void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> apiResponse) {
                sendContactMessageBtn.setEnabled(true);
                progressButton.buttonFinished(getString(R.string.send_message));
                try {
                    // Only a 2xx status with a body counts as sent. Any other response shows the
                    // error toast and keeps the form filled.
                    if (apiResponse.isSuccessful() && apiResponse.body() != null) {
                        contactEmailEt.setText("");
                        contactTitleEt.setText("");
                        contactMessageEt.setText("");
                        // The OK button's lambda captures this same dialog instance and dismisses
                        // it.
                        SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
                        smallPrimaryDialog.setDialogTypeIcon(R.drawable.ic_email)
                                .setTitle(getString(R.string.message_sent))
                                .setDescription(getString(R.string.message_sent_successfully_they_will_get_back_to_you))
                                .setFillSecondaryButton(getString(R.string.ok), v -> smallPrimaryDialog.dismiss());
                        smallPrimaryDialog.show(getSupportFragmentManager(), null);
                    } else {
                        Toast.makeText(SupportActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception while clearing the fields or building and showing the dialog
                    // ends in the same toast.
                    Toast.makeText(SupportActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }
    //on back button pressed close the activity
    private void finishActivity(View view) {
        finish();
    }

    /**
     * Both static helpers call finishActivity, which finishes the given activity. The view
     * argument is passed on but not read.
     */
    public static void onBackClick(SupportActivity activity, View view) {
        activity.finishActivity(view);
    }

    public static void onButtonClick(SupportActivity activity, View view) {
        activity.finishActivity(view);
    }
}
