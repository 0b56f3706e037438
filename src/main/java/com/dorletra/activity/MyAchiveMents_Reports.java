/*
 * Shows the signed-in user's monthly achievement report: self, team and total earnings and joins
 * plus a rank, fetched from the server one month at a time. onCreate fills in the user id and name
 * from SessionManager, sets month and year to the current month and loads that month at once. The
 * date button opens a MonthYearPicker whose confirm handler replaces month and year and loads
 * again. Each load shows a LoadingDialog, and the Retrofit callback dismisses it before filling
 * the views or clearing them through showLoadFailed. onDestroy cancels the stored call and
 * dismisses the dialog.
 */
package com.dorletra.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cash.champ.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import unnamed.AchievementReport;
import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.AppUtils;
import unnamed.LoadingDialog;
import unnamed.MonthYearPicker;
import unnamed.SessionManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAchiveMents_Reports extends AppCompatActivity {
    SessionManager session;
    TextView userIdView, userNameView, rankView, achivementDetails, selfEarnings, selfJoins, teamEarnings, teamJoins, totalEarnings, totalJoins, selectedDateView;
    /**
     * month and year are the strings sent with each request; month is counted from one, so the
     * first month of the year is sent as "1".
     */
    String title = "", month = "", year = "";

    ApiService apiService;
    LoadingDialog progressDialog;
    /**
     * Holds only the most recent request so onDestroy can cancel it; each load replaces it.
     */
    Call<AchievementReport> achievementsCall;
    private MonthYearPicker monthYearPicker;
    SimpleDateFormat monthFormat;
    FloatingActionButton dateFab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_achive_ments_reports);
        session = new SessionManager(this);
        selfEarnings = (TextView) findViewById(R.id.self_earnings);
        selfJoins = (TextView) findViewById(R.id.self_joins);
        teamEarnings = (TextView) findViewById(R.id.team_earnings);
        teamJoins = (TextView) findViewById(R.id.team_join);
        totalEarnings = (TextView) findViewById(R.id.total_earnings);
        totalJoins = (TextView) findViewById(R.id.total_join);
        achivementDetails = (TextView) findViewById(R.id.achivement_details);

        userIdView = (TextView) findViewById(R.id.user_id);
        userNameView = (TextView) findViewById(R.id.user_name);
        rankView = (TextView) findViewById(R.id.achive_rank);
        userIdView.setText(session.getUniqueId());
        userNameView.setText(session.getUserName());

        selectedDateView = (TextView) findViewById(R.id.selected_date_tv);
        dateFab = (FloatingActionButton) findViewById(R.id.fab_date);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        // Gives the full month name followed by the four-digit year, the same shape the picker
        // handler builds by hand from name and year.
        monthFormat = new SimpleDateFormat("MMMM yyyy");
        String todayDate = monthFormat.format(c.getTime());
        selectedDateView.setText(todayDate);
        achivementDetails.setText("User Details(" + todayDate + ")");

        apiService = ApiClient.createService(ApiService.class);
        // Calendar.MONTH counts from 0, so one is added: the first month gives 0 + 1 = "1".
        month = String.valueOf(c.get(Calendar.MONTH) + 1);
        year = String.valueOf(c.get(Calendar.YEAR));
        // The picker is only created further down, but a click can only be handled after onCreate
        // returns, by which point monthYearPicker has been assigned.
        dateFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthYearPicker.show();
            }
        });

        // Without a network no dialog is shown and no request is made, so the figures keep their
        // layout values until a month is picked while connected.
        if (AppUtils.isNetworkAvailable(this)) {
            progressDialog = new LoadingDialog(this);
            progressDialog.show();
            loadAchivements();
        } else {
            AppUtils.showNetworkError(this);
        }

        monthYearPicker = new MonthYearPicker(this);
        monthYearPicker.setListeners(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The heading, the date label and the request fields are all updated before
                // loading, so a failed load still shows the picked month with cleared figures.
                achivementDetails.setText("User Details(" + monthYearPicker.getSelectedMonthName() + " " + monthYearPicker.getSelectedYear() + ")");
                // Applies the same plus-one step used for Calendar.MONTH in onCreate, so both
                // paths build the month field the same way.
                month = String.valueOf(monthYearPicker.getSelectedMonth() + 1);
                year = String.valueOf(monthYearPicker.getSelectedYear());
                selectedDateView.setText(monthYearPicker.getSelectedMonthName() + " " + monthYearPicker.getSelectedYear());
                if (AppUtils.isNetworkAvailable(MyAchiveMents_Reports.this)) {
                    progressDialog = new LoadingDialog(MyAchiveMents_Reports.this);
                    progressDialog.show();
                    loadAchivements();
                } else {
                    AppUtils.showNetworkError(MyAchiveMents_Reports.this);
                }
            }
        }, null);
    }

    /**
     * Reads the month and year fields at call time, so the month requested is whichever one was
     * set last, either in onCreate or by the picker.
     */
    public void loadAchivements() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method", "achive");
        params.put("uniqueid", session.getUniqueId());
        params.put("month", month);
        params.put("year", year);
        achievementsCall = apiService.getAchievements(params);
        achievementsCall.enqueue(new Callback<AchievementReport>() {
            @Override
            public void onResponse(Call<AchievementReport> call, Response<AchievementReport> response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                AchievementReport result = response.body();
                // With no body, the figures are cleared and an error is shown, and the dialog is
                // still dismissed above.
                if (result != null) {
                    selfEarnings.setText(result.getSelfEarnings());
                    selfJoins.setText(result.getSelfJoins());
                    teamEarnings.setText(result.getTeamEarnings());
                    teamJoins.setText(result.getTeamJoins());
                    totalEarnings.setText(result.getTotalEarnings());
                    totalJoins.setText(result.getTotalJoins());
                    // The raw rank from the report is passed through AppUtils.getRankName before
                    // it is shown.
                    rankView.setText(AppUtils.getRankName(result.getRank()));
                } else {
                    showLoadFailed();
                }
            }

            @Override
            public void onFailure(Call<AchievementReport> call, Throwable t) {
                // A call cancelled at onDestroy reports here; the screen is gone.
                if (call.isCanceled()) {
                    return;
                }
                // Failure logs, closes the dialog, clears the figures and shows an error.
                Log.d("Fail", t.toString());
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                showLoadFailed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only the call stored in achievementsCall is cancelled. The dialog is dismissed here too,
        // because the callback for a cancelled call returns before it reaches its own dismiss.
        if (achievementsCall != null) {
            achievementsCall.cancel();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Blanks all six figures and the rank so a previous month's numbers are not left under the new
     * heading, then shows a short toast.
     */
    private void showLoadFailed() {
        selfEarnings.setText("");
        selfJoins.setText("");
        teamEarnings.setText("");
        teamJoins.setText("");
        totalEarnings.setText("");
        totalJoins.setText("");
        rankView.setText("");
        Toast.makeText(this, "Could not load the report", Toast.LENGTH_SHORT).show();
    }
}
