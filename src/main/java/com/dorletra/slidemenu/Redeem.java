/*
 * Offers three redeem paths from one layout, each opened through open, which attaches arguments
 * and shows the fragment via AppUtils. Only the PayPal path reads input: both fields must be
 * non-empty after trimming before its argument bundle is built. The recharge and transfer paths
 * start their fragments with no arguments.
 */
package com.dorletra.slidemenu;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.cash.champ.R;
import com.dorletra.redeemvia.PayoutPaypal;
import com.dorletra.redeemvia.RequestRecharge;
import com.dorletra.transfermoney.TransferMoney;

import unnamed.AppUtils;

/**
 * Redeem hub, shown by TransactionPsswd once the transaction password is verified (argument
 * transPass). It opens the PayPal payout with the arguments PayoutPaypal reads, the mobile
 * recharge form, and the wallet transfer.
 */
public class Redeem extends Fragment {

    EditText paypalIdField, amountField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.redeem, container, false);
        paypalIdField = (EditText) rootView.findViewById(R.id.redeem_paypal_id);
        amountField = (EditText) rootView.findViewById(R.id.redeem_amount);

        ((Button) rootView.findViewById(R.id.redeem_paypal_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String paypalId = paypalIdField.getText().toString().trim();
                String amount = amountField.getText().toString().trim();
                // Whitespace-only input counts as empty and just shows the dialog; nothing is
                // opened.
                if (paypalId.isEmpty() || amount.isEmpty()) {
                    new AlertDialog.Builder(getActivity()).setTitle("Redeem")
                            .setMessage("Enter your PayPal ID and the amount").setPositiveButton("OK", null).show();
                    return;
                }
                Bundle args = new Bundle();
                // The PayPal ID goes under both EmailId and paypal_id.
                args.putString("EmailId", paypalId);
                args.putString("ShoppingFrom", "PayPal");
                args.putString("Amount", amount);
                // Amount and TotalAmount match because no other charges are added, so OtherCharges
                // is 0.
                args.putString("TotalAmount", amount);
                args.putDouble("OtherCharges", 0);
                args.putString("paypal_id", paypalId);
                open(new PayoutPaypal(), args);
            }
        });
        ((Button) rootView.findViewById(R.id.redeem_recharge_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new RequestRecharge(), null);
            }
        });
        ((Button) rootView.findViewById(R.id.redeem_transfer_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new TransferMoney(), null);
            }
        });
        return rootView;
    }

    /**
     * setArguments accepts the null bundle passed for recharge and transfer; the fragment is shown
     * through AppUtils with the hosting activity, which must be an AppCompatActivity for the cast
     * to succeed.
     */
    private void open(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        AppUtils.showFragment((AppCompatActivity) getActivity(), fragment, 0);
    }
}
