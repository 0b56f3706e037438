/*
 * Lets the user enter a refer id, confirm with Yes or Cancel, and then replace the stored user id
 * with it and restart the app from SplashScreen. The switch only happens when the stored IMEI
 * equals one fixed value. On any other device a "not available" dialog is shown and nothing is
 * stored. onCreate reports the screen through AppUtils.sendApiRequest, and onCreateView wires up
 * the field, the button and the dialogs.
 */
package com.dorletra.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cash.champ.R;
import com.dorletra.ChampApplication;
import com.dorletra.ui.SplashScreen;

import unnamed.AppUtils;
import unnamed.CashPrefs;

public class Change_Account extends Fragment {
    EditText referIdField;
    Button changeButton;
    /**
     * Created in onCreateView and read inside the Yes callback, so the IMEI check and the id write
     * both go through this one instance.
     */
    CashPrefs accountManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once each time the fragment is created, before any view exists, and passes the
        // application's tracker and this class's name.
        AppUtils.sendApiRequest(((ChampApplication)getActivity().getApplication()).getTracker(), getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_account,container,false);
        accountManager=new CashPrefs(getActivity());
        referIdField = (EditText) view.findViewById(R.id.changeaccount_referid);
        changeButton = (Button) view.findViewById(R.id.btn_change_account);

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read once and captured as final, so edits made while the dialog is
                // open do not change the id that gets stored.
                final String referId = referIdField.getText().toString();
                // A failure to hide the keyboard is only logged, so it never stops the empty check
                // and dialog below.
                try {
                    AppUtils.hideKeyboard((AppCompatActivity)getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty field only shows a toast, and no confirmation dialog opens.
                if(TextUtils.isEmpty(referId)) {
                    Toast.makeText(getActivity(), "Enter Refer id first", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    AlertDialog.Builder changeDialog = new AlertDialog.Builder(getActivity()).setMessage("Are You Sure?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // switching accounts is only allowed on one specific device
                            if(accountManager.getImei().equalsIgnoreCase("354016071029845"))
                            {
                                // The new id is written before the restart so that SplashScreen
                                // starts with it.
                                accountManager.setUserId(referId);
                                Intent intent = new Intent(getActivity(),SplashScreen.class);
                                // These flags clear the existing activity task, so SplashScreen
                                // starts fresh with no back stack holding screens built on the old
                                // id; finish() then closes the current activity as well.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                getActivity().finish();
                            }
                            else
                            {
                                // A null listener on OK means the button only closes this message.
                                new AlertDialog.Builder(getActivity()).setMessage("This feature is not available on your device.").setPositiveButton("OK",null).show();
                            }
                        }
                    }).setNegativeButton("Cancel", null);
                    changeDialog.show();
                }
            }
        });
        return view;
    }
}
