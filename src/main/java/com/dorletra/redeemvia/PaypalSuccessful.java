/*
 * Shows the outcome of a PayPal payout. It reads the payout details and the server's result text
 * from its arguments, fills the labels in order and sets the status to PAYPAL. Any exception, such
 * as a missing string argument whose trim fails, is printed and stops the filling at that point,
 * so later labels keep their layout text.
 */
package com.dorletra.redeemvia;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.cash.champ.R;

public class PaypalSuccessful extends Fragment {

    TextView msgText,paypalIdText,paymentText,amountText,otherChargeText,totDeductAmntText,statusText;
    String email, shoppingFrom, amount, totalAmount,result;
    /**
     * Read with getDouble, so a missing key shows as "0.0".
     */
    double otherCharges;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        View rootView = inflater.inflate(
                R.layout.new_paypal_successfull, container, false);

        statusText = (TextView)rootView.findViewById(R.id.txt_paypal_status);
        msgText = (TextView)rootView.findViewById(R.id.txt_msg);
        paypalIdText = (TextView)rootView.findViewById(R.id.txt_paypalId);
        paymentText = (TextView)rootView.findViewById(R.id.txt_payment);
        amountText = (TextView)rootView.findViewById(R.id.txt_amount);
        otherChargeText = (TextView)rootView.findViewById(R.id.txt_otherCharge);
        totDeductAmntText = (TextView)rootView.findViewById(R.id.txt_totDeductAmnt);

        // Labels are set one by one; the first exception skips the rest, including the status
        // label, which is set last.
        try {
            Bundle b = getArguments();
            email = b.getString("EmailId");
            shoppingFrom = b.getString("ShoppingFrom");
            amount = b.getString("Amount");
            totalAmount = b.getString("TotalAmount");
            otherCharges = b.getDouble("OtherCharges");
            result = b.getString("result");

            // result is the text the server returned in the reply's champ object.
            msgText.setText(result.trim());
            paypalIdText.setText(email.trim());
            paymentText.setText(shoppingFrom.trim());
            amountText.setText(amount.trim());
            otherChargeText.setText(String.valueOf(otherCharges).trim());
            totDeductAmntText.setText(totalAmount.trim());
            statusText.setText("PAYPAL");

        } catch (Exception ex){
            ex.printStackTrace();
        }


        return rootView;
    }
}
