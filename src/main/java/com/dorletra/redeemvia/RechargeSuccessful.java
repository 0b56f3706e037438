/*
 * Shows the outcome of a mobile recharge. It fills its labels from the arguments PayoutRecharge
 * writes on success, shows the server's result text and sets the status to RECHARGE. Two image
 * taps open external web pages through ACTION_VIEW intents. An exception while reading or trimming
 * the arguments is printed and leaves the remaining labels at their layout values.
 */
package com.dorletra.redeemvia;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cash.champ.R;

public class RechargeSuccessful extends Fragment {

    TextView msgText,operatorText,countryText,amountText,otherChargeText,totDeductAmntText,statusText;
    ImageView facebookImage,googleImage;
    String result;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        View rootView = inflater.inflate(
                R.layout.recharge_successful, container, false);

        facebookImage = (ImageView)rootView.findViewById(R.id.dash_fb_img);
        // Hands the page address to the system as an ACTION_VIEW intent, so a browser or matching
        // app opens it outside this screen.
        facebookImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pages/RewardHub/100000000000000?fref=ts"));
                startActivity(intent);
            }
        });

        googleImage = (ImageView)rootView.findViewById(R.id.dash_google_img);
        // Same pattern for a second external page.
        googleImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/+RewardHubTeam"));
                startActivity(intent);
            }
        });

        statusText = (TextView)rootView.findViewById(R.id.txt_recharge_status);
        msgText = (TextView)rootView.findViewById(R.id.txt_msg);
        operatorText = (TextView)rootView.findViewById(R.id.txt_operator);
        countryText = (TextView)rootView.findViewById(R.id.txt_country);
        amountText = (TextView)rootView.findViewById(R.id.txt_amount);
        otherChargeText = (TextView)rootView.findViewById(R.id.txt_otherCharge);
        totDeductAmntText = (TextView)rootView.findViewById(R.id.txt_totDeductAmnt);

        // Values arrive already trimmed and formatted, for example a total like "C$ 1.64" and
        // other charges of "C$ 0", because PayoutRecharge copies them from its labels.
        try {
        Bundle b = getArguments();

        String operator=b.getString("operator");
        String amount=b.getString("amount");
        String other_charge=b.getString("other_charges");
        String tot_amnt_deduct_txt=b.getString("TotalAmountDeducted");
        String country=b.getString("country");
        // result is null when the XML reply had no result tag; its trim then throws, and the
        // labels after that point stay unset.
        result = b.getString("result");

        msgText.setText(result.trim());
        operatorText.setText(operator.trim());
        countryText.setText(country.trim());
        amountText.setText(amount.trim());
        otherChargeText.setText(other_charge.trim());
        totDeductAmntText.setText(tot_amnt_deduct_txt.trim());
        // Set last, so it keeps its layout value if any earlier step throws.
        statusText.setText("RECHARGE");
        } catch (Exception ex){
            ex.printStackTrace();}


        return rootView;
    }
}
