/*
 * Shows a list of report results in which each row is a reward or a fine. Each row shows its type
 * label and colour, the coin amount, a restriction-hour line for fines, a date and an
 * HTML-formatted report message. The Jalali calendar is used when the app language is Farsi and
 * the Gregorian calendar otherwise.
 */
package com.galritec.chatomat.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.model.ReportResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jalali.JalaliDateFormatter;
import jalali.MessageDate;

public class FineAndRewardAdapter extends RecyclerView.Adapter<FineAndRewardAdapter.ViewHolder> {

    /**
     * Read on each bind by position and never changed here, so the caller owns any updates and
     * notify calls.
     */
    public List<ReportResult> fineAndRewardList;
    private final Context context;

    public FineAndRewardAdapter(Context context, List<ReportResult> fineAndRewardList) {
        this.context = context;
        this.fineAndRewardList  = fineAndRewardList;
    }

    @Override
    public int getItemCount() {
        return fineAndRewardList.size();
    }

    @NonNull
    @Override
    public FineAndRewardAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FineAndRewardAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.the_reward_or_fine_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FineAndRewardAdapter.ViewHolder viewHolder, int position) {
        viewHolder.bind(fineAndRewardList.get(position));
    }

    /**
     * An inner class, not static, so that bind can reach the adapter's context for string
     * formatting.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView fineAndRewardValueTv;
        public TextView restrictionHourTv;
        public TextView itemTypeTv;
        public TextView itemDateTv;
        public TextView reportMessageTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            fineAndRewardValueTv = itemView.findViewById(R.id.textView_fine_and_reward_value);
            restrictionHourTv = itemView.findViewById(R.id.textView_fine_and_reward_restriction_hour);
            itemTypeTv = itemView.findViewById(R.id.textView_item_type);
            itemDateTv = itemView.findViewById(R.id.textView_item_date);
            reportMessageTv = itemView.findViewById(R.id.textView_report_message);
        }

        /**
         * Sets every view on each call so a recycled row never keeps values from a different kind
         * of entry.
         */
        public void bind(ReportResult reportResult) {
            // Only type 2 counts as a reward; any other type value is shown as a fine.
            if (reportResult.getType() == 2) {  // for Reward
                itemTypeTv.setText(R.string.reward_item_type);
                itemTypeTv.setBackgroundResource(R.drawable.reward_item_type_bg);
                fineAndRewardValueTv.setText(context.getString(R.string.coin, reportResult.getReward()));
                // The restriction text is reset to zero hours and hidden, so a row reused from a
                // fine does not carry over its hours.
                restrictionHourTv.setText(context.getString(R.string.restriction_hour, 0));
                restrictionHourTv.setVisibility(View.GONE);
            } else {    // for Penalty
                itemTypeTv.setText(R.string.fine_item_type);
                itemTypeTv.setBackgroundResource(R.drawable.fine_item_type_bg);
                fineAndRewardValueTv.setText(context.getString(R.string.coin, reportResult.getFine()));
                restrictionHourTv.setText(context.getString(R.string.restriction_hour, reportResult.getRestrictionHour()));
                restrictionHourTv.setVisibility(View.VISIBLE);
            }

            if (App.language.equals("fa")) {
                // In Farsi the time is shown as a Jalali date and time with the pattern "Y/m/d -
                // H:i".
                MessageDate dateOfVisitor = new MessageDate(reportResult.getTime());
                itemDateTv.setText(JalaliDateFormatter.format(dateOfVisitor, "Y/m/d - H:i", JalaliDateFormatter.CalendarLanguage.FARSI));
            } else {
                Date visitDate = new Date(reportResult.getTime());
                // Otherwise a Gregorian pattern in the default locale is used, e.g. "05/01/2024 -
                // 14:30".
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
                itemDateTv.setText(sdf.format(visitDate));
            }

            // The message is placed into a formatting string resource and then parsed as HTML, so
            // any markup in the resource or message is styled rather than shown.
            String builtMsg = context.getString(R.string.notification_report_message, reportResult.getMessage());
            // The two-argument fromHtml exists only from API 24, so older devices use the
            // one-argument form.
            reportMessageTv.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    Html.fromHtml(builtMsg, Html.FROM_HTML_MODE_LEGACY) :
                    Html.fromHtml(builtMsg));
        }
    }
}
