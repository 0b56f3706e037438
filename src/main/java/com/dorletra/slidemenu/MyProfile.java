/*
 * Displays and edits a user profile in a fragment. It fetches the profile from a server, fills the
 * form, validates edits and posts them back; it also changes the login password and lets the user
 * pick a new photo. Three AsyncTask subclasses do the network work. Each encodes a form-style
 * request with ReversibleCodec, passes it through ApiPayload, posts it with HttpClient, decodes
 * the reply and reads XML tags with a pull parser. Results come back through task and fragment
 * fields, not the task's return value, which is null in every task. A photo taken with the camera
 * or picked from the gallery lands in imagePath and is sent as Base64 JPEG with the next profile
 * update.
 */
package com.dorletra.slidemenu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.cash.champ.R;
import com.dorletra.ChampApplication;
import com.dorletra.activity.DeleteAccount;
import com.dorletra.registration.UpdateTransPwd;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AdManager2;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.HttpClient;
import com.squareup.picasso.Picasso;
import unnamed.ImageUtils;
import unnamed.LoadingDialog;
import unnamed.NetworkChecker;
import unnamed.ReversibleCodec;

public class MyProfile  extends Fragment{
	
	 View rootView;
	 ImageView userImage;
	 EditText nameField;
	 EditText countryField;
	 EditText mobileField;
	 EditText emailField;
	 EditText nomineeNameField;
	 EditText nomineeRelationField;
	 EditText currentPasswordField;
	 EditText newPasswordField;
	 EditText confirmPasswordField;
	 Button changePasswordButton;
	 TextView referIdView;
	 TextView sponsorIdView;
	 TextView joiningView;
	 TextView earningView;
	 Button updateButton;
	 Button updatePasswordButton;
	 Button cancelPasswordButton;
	 String userId;
	 /**
	  * Phone-visibility flag sent with profile updates. The switch stores "0" when checked and "1"
	  * when not, and a loaded profile sets the switch back by the same mapping.
	  */
	 String phoneVisibility = "1";
	 CashPrefs prefs;
	 NetworkChecker networkChecker;
	 /**
	  * Load guard: the profile is fetched in onCreateView only while this is 0.
	  */
	 int profileLoaded = 0 ;
	 EditText cityField;
	 EditText stateField;
	 EditText dobField;
	 RadioGroup genderGroup;
	 TextView removeAccountText;
	 
	 /**
	  * Chooses which server method ChangePasswordTask calls. null or "P" selects the
	  * login-password method, "T" selects the other one, and any other value aborts the request.
	  */
	 String passwordMode = null;
	 Button changeTransPwdButton ;
	 
	 String userName = "Sample User";
	 /**
	  * Sent as the gender parameter. It is kept in step with the radio group and starts as "male",
	  * so an update without a pick still carries a value.
	  */
	 String gender = "male";
	 /**
	  * Parts of the last picked or parsed birth date, with a 0-based month as Calendar and
	  * DatePicker use. They seed the picker when the field already holds a date.
	  */
	 int selectedYear;
	 int selectedMonth;
	 int selectedDay;
	 private final int imageSource = 1;
	 
	 /**
	  * Listener shared by both picker branches. It stores the picked parts in selectedYear,
	  * selectedMonth and selectedDay before writing the field, so the next time the picker opens
	  * it starts from them.
	  */
	 private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			selectedYear = year;
			selectedMonth = monthOfYear;
			selectedDay = dayOfMonth;
			try {
				// Formats the picked date as yyyy-MM-dd
				int month = selectedMonth + 1;
				// The month arrives 0-based, so 1 was added. For example, year Y, monthOfYear 2
				// and dayOfMonth 5 become "Y-03-05", the form the click handler parses back.
				String monthText = month < 10 ? "0" + month : String.valueOf(month);
				int day = selectedDay;
				String dayText = day < 10 ? "0" + day : String.valueOf(day);
				String date = selectedYear + "-" + monthText + "-" + dayText;
				dobField.setText(date.trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	 
	 /**
	  * Output URI handed to the camera app and read back in onActivityResult. Being static, it is
	  * not tied to one fragment instance. It is null when the image file could not be created.
	  */
	 private static Uri pendingImageUri = null;
	 /**
	  * Request code for the camera permission prompt. onRequestPermissionsResult matches it and
	  * then starts the capture itself.
	  */
	 public final int permissionRequestCode = 62;
	 @Override
	 public View onCreateView(LayoutInflater inflater,
		        ViewGroup container, Bundle savedInstanceState) {
		 // Locks the screen to portrait and keeps the soft keyboard hidden on entry, before the
		 // layout is inflated.
		 getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		 rootView = inflater.inflate(R.layout.my_profile_latest, container,false);
		 networkChecker = new NetworkChecker(getActivity().getApplicationContext());
		 prefs = new CashPrefs(getActivity());
		 
		 // The chooser dialog is built here, once per view. showImageChooser only sets its content
		 // and buttons, so it must not run before this line.
		 imageChooserDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
		 imageChooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		 
		 userImage = (ImageView) rootView.findViewById(R.id.usr_img);
		 
		 currentPasswordField = (EditText) rootView.findViewById(R.id.et_CurrentPsswd);
		 newPasswordField = (EditText) rootView.findViewById(R.id.et_NewPswd);
		 confirmPasswordField = (EditText) rootView.findViewById(R.id.et_CnfPswd);
		 updatePasswordButton = (Button) rootView.findViewById(R.id.btn_UpdatePsswd);
		 cancelPasswordButton = (Button) rootView.findViewById(R.id.btn_cancel);
		 
		 
		 referIdView = (TextView) rootView.findViewById(R.id.txt_referId);
		 sponsorIdView = (TextView) rootView.findViewById(R.id.txt_sponserId);
		 joiningView = (TextView) rootView.findViewById(R.id.txt_joinning);
		 earningView = (TextView) rootView.findViewById(R.id.txt_earning);
		 countryField = (EditText) rootView.findViewById(R.id.et_usr_country);
		 nameField = (EditText) rootView.findViewById(R.id.txt_usrName);
		 mobileField = (EditText) rootView.findViewById(R.id.txt_usrMobile);
		 emailField = (EditText) rootView.findViewById(R.id.et_usr_mailId);
		 nomineeNameField = (EditText) rootView.findViewById(R.id.et_nomine_name);
		 nomineeRelationField = (EditText) rootView.findViewById(R.id.et_nomine_relation);
		 cityField = (EditText) rootView.findViewById(R.id.et_usr_city);
		 stateField = (EditText) rootView.findViewById(R.id.et_usr_state);
		 dobField = (EditText) rootView.findViewById(R.id.et_profileusr_dob);
		 
		 // Opens the birth-date picker. With an empty field it starts at today; otherwise it
		 // starts at the stored date, parsed as yyyy-MM-dd.
		 dobField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Calendar cl = Calendar.getInstance();
				// The earliest selectable day, set here, becomes the picker's minimum in both
				// branches below.
				cl.set(1888, Calendar.JANUARY, 1, 0, 0, 0);
				
				if (TextUtils.isEmpty(dobField.getText().toString())) {
					Calendar c = Calendar.getInstance();
					int year = c.get(Calendar.YEAR);
					int month = c.get(Calendar.MONTH);
					int day = c.get(Calendar.DAY_OF_MONTH);

					DatePickerDialog datePicker = new DatePickerDialog(getActivity(), dateSetListener, year, month, day);
					// getDatePicker and setMinDate exist only from API 11, hence the version
					// guard.
					if (Build.VERSION.SDK_INT > 10) {
						datePicker.getDatePicker().setMinDate(cl.getTimeInMillis());
					}
					datePicker.show();
					
				} else {
					try {
						Calendar d = Calendar.getInstance();
						// If the text does not parse, the exception is logged and the picker opens
						// at the previous selectedYear, selectedMonth and selectedDay, which are 0
						// before any pick.
						d.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dobField.getText().toString().trim()));
						selectedYear = d.get(Calendar.YEAR);
						selectedMonth = d.get(Calendar.MONTH);
						selectedDay = d.get(Calendar.DAY_OF_MONTH);
					} catch (Exception e) {
						e.printStackTrace();
					}
					DatePickerDialog datePicker = new DatePickerDialog(getActivity(), dateSetListener, selectedYear, selectedMonth, selectedDay);
					if (Build.VERSION.SDK_INT > 10) {
						datePicker.getDatePicker().setMinDate(cl.getTimeInMillis());
					}
					datePicker.show();
				}
				
			}
		});
		 
		 
		 
		 genderGroup = (RadioGroup) rootView.findViewById(R.id.rg_profile_gender);
		 // Keeps gender in step with the radio group; any other id leaves it unchanged.
		 genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				if (checkedId == R.id.rb_profile_gender_female) {
					gender = "female";
				} else if (checkedId == R.id.rb_profile_gender_male) {
					gender = "male";
				}
				
			}
		});
		 
		 
		 
		 phoneVisibleSwitch  = (Switch) rootView.findViewById(R.id.phonevisibleswitch);
		 imageUploadLayout = (RelativeLayout) rootView.findViewById(R.id.image_upload);
		 uplinePhoneView = (TextView) rootView.findViewById(R.id.upline_phone_profile);
		 uplineNameView = (TextView) rootView.findViewById(R.id.upline_name_profile);
		 
		 // The upline phone starts hidden only when uplineVisibility is "0"; its default "1" shows
		 // it. A loaded sponsor detail later decides the visibility again in showProfile.
		 if (uplineVisibility.equalsIgnoreCase("0")) {
			 uplinePhoneView.setVisibility(View.GONE);
		 } else {
			 uplinePhoneView.setVisibility(View.VISIBLE);
		 }
		 
		 
		 
		 imageUploadLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				showImageChooser();
	
			}
		});
		 
		 
		 
		 // Checked means the phone is shown and is stored as "0"; unchecked stores "1".
		 phoneVisibleSwitch.setOnCheckedChangeListener(new  CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				
		
				if (isChecked) {
					phoneVisibility= "0";
				} else {
					phoneVisibility = "1";
				}
				
			}
		});
		 infoImage = (ImageView) rootView.findViewById(R.id.img);
		 infoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("Sponsor ID is Referral Id of Your Parent.\nEg : A Joins B then A is Parent of B.").setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
				
						dialog.cancel();
						
					}
				});
				AlertDialog alert = builder.create();
				alert.setTitle("Sponsor ID");
				 alert.show();
			}
		});
		 
		 
		 changePasswordButton = (Button) rootView.findViewById(R.id.btn_change_psswd);
		 // Enters login-password mode by hiding the change and update buttons and setting
		 // passwordMode to "P" for ChangePasswordTask. Cancelling, or a finished change, shows the
		 // buttons again.
		 changePasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changePasswordButton.setVisibility(View.GONE);
				changeTransPwdButton.setVisibility(View.GONE);
				updateButton.setVisibility(View.GONE);
				passwordMode = "P";
				
			}
			
			
		});
		 
		 // Transaction-password changes go to a separate activity, not through ChangePasswordTask.
		 changeTransPwdButton = (Button) rootView.findViewById(R.id.btn_changeTransPwd);
		 changeTransPwdButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), UpdateTransPwd.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			

		});
		 
		 
		 // Leaves password mode: restores the three buttons and clears all three password fields.
		 cancelPasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changePasswordButton.setVisibility(View.VISIBLE);
				changeTransPwdButton.setVisibility(View.VISIBLE);
				updateButton.setVisibility(View.VISIBLE);
				currentPasswordField.getText().clear();
				newPasswordField.getText().clear();
				confirmPasswordField.getText().clear();
				
				
			}
		});
		 updatePasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					changePassword();
			}
		});
		 
		 
		 
		 updateButton = (Button) rootView.findViewById(R.id.btn_update);
		 updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					validateAndUpdateProfile();
			}
		});
		 
		 // A fetch needs a connection; without one a dialog is shown and the form stays empty.
		 if (profileLoaded == 0) {
			 if (networkChecker.isConnected()) {
				 new LoadProfileTask().execute(new String[0]);
			 }
			 else {
				 AppUtils.showNoConnectionDialog(getActivity());
			 }
			
		 }
		 
		 
		 
		 // Shows the locally saved photo path straight away. A successful profile load later
		 // replaces it with the server image.
		 String string = prefs.getImage();
		 if (string != null && string.length() >0) {
			 Picasso.with(getActivity()).load(string).placeholder(R.drawable.ic_logo).into(userImage);
		 }
		
		 
		 removeAccountText = (TextView) rootView.findViewById(R.id.tv_remove_account);
		 // The underline span covers the whole message, from index 0 to its length.
		 SpannableString content = new SpannableString("Remove my Rewardly account from this mobile");
		 content.setSpan(new UnderlineSpan(), 0, "Remove my Rewardly account from this mobile".length(), 0);
		 removeAccountText.setText(content);
		 removeAccountText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent deleteIntent = new Intent(getActivity(),DeleteAccount.class);
				startActivity(deleteIntent);
				
			}
		});
		 
		 // Runs on every view creation, so a reward video is requested each time the profile
		 // screen is shown.
		 AdManager2.showRewardVideo(getActivity(), prefs);
		 
		 return rootView;
	 }
	 
	 
	 /**
	  * Checks run in order and only the first failure is reported, with that field cleared and
	  * focused. The old and new passwords each need at least 4 characters, and the confirmation
	  * must equal the new one. For example, old "1234" with new "567" stops at the new-password
	  * check. Only when every check passes and the device is online does ChangePasswordTask start,
	  * and it reads the fields itself.
	  */
	 protected void changePassword() {
			
			 String oldPassword = currentPasswordField.getText().toString();
			 String newPassword = newPasswordField.getText().toString();
			 String confirmPassword = confirmPasswordField.getText().toString();
			 if (oldPassword == null || oldPassword.length() <= 3) {
				 new AlertDialog.Builder(getActivity()).setTitle("Rewardly").setMessage("Old Password length must be 4 digit")
				 .setPositiveButton("OK", null).create().show();
				 currentPasswordField.getText().clear();
				 currentPasswordField.requestFocus();
			 } else if (newPassword == null || newPassword.length() <= 3) {
				 new AlertDialog.Builder(getActivity()).setTitle("Rewardly").setMessage("New Password length must be 4 digit")
				 .setPositiveButton("OK", null).create().show();
					newPasswordField.getText().clear();
				 newPasswordField.requestFocus();
			 } else if (confirmPassword == null || (!confirmPassword.equals(newPassword))) {
				 new AlertDialog.Builder(getActivity()).setTitle("Rewardly").setMessage("Password mismatch !")
				 .setPositiveButton("OK", null).create().show();
					confirmPasswordField.getText().clear();
				 confirmPasswordField.requestFocus();
			 } else if (confirmPassword.length() <= 3) {
					 new AlertDialog.Builder(getActivity()).setTitle("Rewardly").setMessage("Confirm Password length must be 4 digit")
					 .setPositiveButton("OK", null).create().show();
						confirmPasswordField.getText().clear();
					 confirmPasswordField.requestFocus();
			} else {
				 if (networkChecker.isConnected()) {
			
					 new ChangePasswordTask().execute(new String[0]);
				 } else {
					 AppUtils.showNoConnectionDialog(getActivity());
				 }
			 }
	}


	 
	 /**
	  * Validates the form top to bottom and reports only the first failure. Name and mobile need
	  * more than 3 characters, email at least 1, nominee name more than 1 and relation more than
	  * 2; country, state, city and birth date must be non-empty. The first five checks clear and
	  * focus their field; the last four only show a message. For example, a name of "abcd" passes
	  * and "abc" fails.
	  */
	 protected void validateAndUpdateProfile() {
			String name = nameField.getText().toString();
			String mobile = mobileField.getText().toString();
			String email = emailField.getText().toString();
			String nomineeName = nomineeNameField.getText().toString();
			String nomineeRelation = nomineeRelationField.getText().toString();
			String country = countryField.getText().toString();
			String state = stateField.getText().toString();
			 String city = cityField.getText().toString();
			 String dob = dobField.getText().toString();
			if (name == null || name.length() <= 3 ) {
				new AlertDialog.Builder(getActivity()).setTitle("Rewardly").setMessage("Length must be 3 and above !")
				.setPositiveButton("OK", null).create().show();
				nameField.getText().clear();
				nameField.requestFocus();
			} else if (mobile == null || mobile.length() <= 3) {
				new AlertDialog.Builder(getActivity()).setTitle("Rewardly").setMessage("Length must be 10 and above !")
				.setPositiveButton("OK", null).create().show();
				mobileField.getText().clear();
				mobileField.requestFocus();
			} else if (email == null || email.length() == 0 ) {
				new AlertDialog.Builder(getActivity()).setTitle("Rewardly").setMessage("You must enter an email address !")
				.setPositiveButton("OK", null).create().show();
				emailField.getText().clear();
				emailField.requestFocus();
			} else if (nomineeName == null || nomineeName.length() <= 1) {
				new AlertDialog.Builder(getActivity()).setTitle("Rewardly").setMessage("Enter Nominee Name!")
				.setPositiveButton("OK", null).create().show();
				nomineeNameField.getText().clear();
				nomineeNameField.requestFocus();
			} else if (nomineeRelation == null || nomineeRelation.length() <= 2) {
				new AlertDialog.Builder(getActivity()).setTitle("Rewardly").setMessage("Enter relation with Nominee")
				.setPositiveButton("OK", null).create().show();
				nomineeRelationField.getText().clear();
				nomineeRelationField.requestFocus();
			} else if (TextUtils.isEmpty(country)) {
				new AlertDialog.Builder(getActivity()).setTitle("Rewardly").setMessage("Enter Country!")
				.setPositiveButton("OK", null).create().show();
			} else if (TextUtils.isEmpty(state)) {
				new AlertDialog.Builder(getActivity()).setTitle("Rewardly").setMessage("Enter State!")
				.setPositiveButton("OK", null).create().show();
			} else if (TextUtils.isEmpty(city)) {
				new AlertDialog.Builder(getActivity()).setTitle("Rewardly").setMessage("Enter City!")
				.setPositiveButton("OK", null).create().show();
			} else if (TextUtils.isEmpty(dob)) {
				
				new AlertDialog.Builder(getActivity()).setTitle("Rewardly")
				  	.setMessage("Select Date of Birth")
					.setPositiveButton("OK", null).create().show();
				
			}
				 else {
				 if (networkChecker.isConnected()) {
					
					 // UpdateProfileTask fixes the argument order: 0 name, 1 mobile, 2 email, 3
					 // nominee, 4 relation, 5 state, 6 city, 7 birth date, 8 country. Name, email,
					 // nominee and relation are trimmed; the others are sent as typed.
					 new UpdateProfileTask().execute(new String[]{nameField.getText().toString().trim(),
							 						mobileField.getText().toString(),
							 						emailField.getText().toString().trim(),
							 						nomineeNameField.getText().toString().trim(),
							 						nomineeRelationField.getText().toString().trim(),
							 						stateField.getText().toString(),
							 						cityField.getText().toString(),
							 						dobField.getText().toString(),
							 						country
							 						});
					 		
					 
					 
				 }
				 else {
					 AppUtils.showNoConnectionDialog(getActivity());
				 }
			 }
		}
	 /**
	  * Fetches the profile in the background and fills the form on the UI thread. Most parsed
	  * values stay in this task's fields, but phone visibility, sponsor detail, upline phone and
	  * upline visibility are written straight to the fragment's fields.
	  */
	 public class LoadProfileTask extends AsyncTask {

			LoadingDialog progressDialog = new LoadingDialog(getActivity());
			String loginId;
			String password;
			String firstName ;
			String referId;
			String mobile;
			String credit;
			String image;
			String joiningAmount;
			String gender,dob,nominee,relation,country;
			String city = "";
			String state = "";
			
			protected LoadProfileTask() {
			}

			/**
			 * execute is called with a String[], which the varargs pass through as the params
			 * array, so the cast holds.
			 */
			@Override
			protected Object doInBackground(Object... params) {
				return  loadProfileInBackground((String[])params); 
			}

			@Override
			protected void onPostExecute(Object result) {
				showProfile((String) result);
			}

			@Override
			protected void onPreExecute() {
				try {
					progressDialog.setMessage("Authenticating...\n" + "Please wait");
					progressDialog.show();
					progressDialog.setCancelable(false);

				} catch (Exception e) {
					
					e.printStackTrace();
				}

			}

			
			/**
			 * Builds the viewuser request with the stored user id, posts it and parses the decoded
			 * XML. Any exception is logged and leaves unset fields null, which showProfile treats
			 * as a failed load. It always returns null.
			 */
			protected String loadProfileInBackground(String... params) {

				
				try {

					
					String data = "method=viewuser&" + "uniqueid="
							+ prefs.getUserId();
					
					String key = ReversibleCodec.encode(data);

					// The key is set before the payload goes in and switched to the result key
					// before the response goes in. All three tasks use this same order.
					ApiPayload.setKey(ApiConfig.getPasswordKey());
					ApiPayload.setPayload(key.trim());
					String result = HttpClient.post(ApiConfig.getBaseUrl(),
							ApiPayload.getPayload());
					ApiPayload.setKey(ApiConfig.getPasswordResultKey());
					ApiPayload.setResponse(result.trim());
					String profilekey = ApiPayload.getResponse();
					String profileenc = ReversibleCodec.decode(profilekey);

					
					XmlPullParserFactory pf = XmlPullParserFactory.newInstance();
					pf.setNamespaceAware(true);
					XmlPullParser test = pf.newPullParser();
					// A profile without a photo reports image N. Replacing it with a default file
					// name keeps the later image URL from ending in "N".
					test.setInput(new StringReader(profileenc.replace("<image>N</image>", "<image>" + "user.jpg" + "</image>")));
					int eventType = test.getEventType();
					// Tag names match case-insensitively and nextText consumes each element's
					// text. Tags not listed are skipped, and a repeated tag keeps its last value.
					while (eventType != XmlPullParser.END_DOCUMENT) {

						switch (eventType) {

						case XmlPullParser.START_TAG:

							if (test.getName().equalsIgnoreCase("referid")) {
								referId = test.nextText();
							} else if (test.getName().equalsIgnoreCase(
									"firstname")) {
								firstName = test.nextText();
							} else if (test.getName().equalsIgnoreCase("mobile")){
								mobile = test.nextText();
							} else if (test.getName().equalsIgnoreCase("credit")){
								credit= test.nextText();
							} else if (test.getName().equalsIgnoreCase("joiningamount")){
								joiningAmount = test.nextText();
							} else if (test.getName().equalsIgnoreCase("loginid")){
								loginId = test.nextText();
							} else if (test.getName().equalsIgnoreCase("password")){
								password = test.nextText();
							} else if (test.getName().equalsIgnoreCase("country")) {
								country = test.nextText();
							}  else if(test.getName().equalsIgnoreCase("gender")) {
								gender = test.nextText();
							} else if (test.getName().equalsIgnoreCase("dob")) {
								dob = test.nextText();
							} else if (test.getName().equalsIgnoreCase("nominee")) {
								nominee = test.nextText();
							} else if (test.getName().equalsIgnoreCase("relation")) {
								relation = test.nextText();
							} else if (test.getName().equalsIgnoreCase("city")) {
								city = test.nextText();
							} else if (test.getName().equalsIgnoreCase("state")) {
								state = test.nextText();
							}else if(test.getName().equalsIgnoreCase("image")){
									image = test.nextText();
							}else if(test.getName().equalsIgnoreCase("phone_visible")){
									phoneVisibility = test.nextText();
							} else if (test.getName().equalsIgnoreCase("sponserdetail")) {
								sponsorDetail = test.nextText();
							} else if(test.getName().equalsIgnoreCase("upline_phone")) {
								uplinePhone = test.nextText();
							} else if (test.getName().equalsIgnoreCase("uplinevisibility")) {
								uplineVisibility = test.nextText();
							}
							

						}
						eventType = test.next();

					}
					

				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

		

			/**
			 * Runs on the UI thread after the background work. It ignores result and reads the
			 * fields filled during parsing.
			 */
			protected void showProfile(String result) {
				try {
					
					if (progressDialog.isShowing()) {
						
						progressDialog.dismiss();
					}
					
					// nominee doubles as the success marker: it stays null when the request or
					// parsing failed or when the tag was absent.
					if (nominee == null) {
						Toast.makeText(getActivity(), "Unable to load profile. Please try again.", Toast.LENGTH_LONG).show();
						return;
					}
					// "N" means no nominee yet, so both fields stay empty and editable. A stored
					// nominee fills and disables both fields, so it cannot be edited here.
					if (nominee.equalsIgnoreCase("N")) {
						nomineeNameField.setText("");
						nomineeRelationField.setText("");
						
					} else {
						
						nomineeNameField.setText(nominee);
						nomineeNameField.setEnabled(false);
						nomineeRelationField.setText(relation);
						nomineeRelationField.setEnabled(false);
					}
					 referIdView.setText("Ref ID : " + referId);
					 sponsorIdView.setText("Upline ID : " + prefs.getSponsorId());
	
					 nameField.setText(firstName);
					 mobileField.setText(mobile);
					 System.out.println(joiningAmount + " : " + credit);
					 joiningView.setText("  Joining : " + joiningAmount);
					 earningView.setText("  Earning :  C$ " + credit);
					 emailField.setText(loginId);
					 Picasso.with(getActivity()).load("http://images.example/idproof/" + image).into(userImage);
					 
					 
					 // Uses the same mapping as the switch listener: "0" means checked.
					 if (phoneVisibility.equalsIgnoreCase("0")) {
						 phoneVisibleSwitch.setChecked(true);
					 } else {
						 phoneVisibleSwitch.setChecked(false);
					 }
					 
					 // The sponsor detail is pipe-separated as name|phone|flag and needs at least
					 // three parts. A flag of "0" shows the upline phone; anything else hides it.
					 // For example, "X|123|0" sets the name and shows " 123". Fewer parts leave
					 // the upline views as they were.
					 if (sponsorDetail != null) {
						 String[] sponsorData = sponsorDetail.split("\\|");
						 if (sponsorData.length >= 3) {
							 uplineNameView.setText("Name: " + sponsorData[0]);
							 uplinePhoneView.setText(" " + sponsorData[1]);
							 if (sponsorData[2].equalsIgnoreCase("0")) {
								 uplinePhoneView.setVisibility(View.VISIBLE);
							 } else {
								 uplinePhoneView.setVisibility(View.GONE);
							 }
						 }
					 }
					 
					 countryField.setText(country);
					 stateField.setText(state);
					 cityField.setText(city);
					 dobField.setText(dob);
					 // The gender read here is this task's own field, which shadows the
					 // fragment's. Any value other than "female", including null, checks the male
					 // button.
					 genderGroup.check("female".equalsIgnoreCase(gender) ? R.id.rb_profile_gender_female : R.id.rb_profile_gender_male);
					 
		
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	 
	 
	 /**
	  * Posts the edited profile with the encoded photo and shows the server's answer. The reply
	  * text is carried in message, not in the return value.
	  */
	 public class UpdateProfileTask extends AsyncTask {

			LoadingDialog progressDialog = new LoadingDialog(getActivity());

			String response = "";
			String message;
			
		
			
			
			@Override
			protected Object doInBackground(Object... params) {
				
				return  doUpdateProfile((String[])params); 
			}

			@Override
			protected void onPostExecute(Object result) {
				showUpdateResult((String) result);
			}

			@Override
			protected void onPreExecute() {
				
				progressDialog.setMessage("loading..");
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false );
			}

			
			/**
			 * Builds the updateprofile request from the nine arguments plus the fragment's
			 * phoneVisibility and gender. The photo comes from getImageBase64, which decodes and
			 * compresses the image here on the background thread. Values are joined into one
			 * string as given. The text of a champ tag in the decoded reply becomes message;
			 * failures are logged and leave it null.
			 */
			protected String doUpdateProfile (String... params) {
				try {
					String dataValue = "method=updateprofile&"
										+ "firstname=" + params[0]
										+ "&country=" + params[8]
										+ "&mobile=" + params[1]
										+ "&image=" + getImageBase64()
										+ "&uniqueid=" + prefs.getUserId()
										+ "&emailid=" + params[2]
										+ "&nominee=" + params[3]
										+ "&relation=" + params[4]
										+ "&phonevisiblity=" + phoneVisibility
										+ "&state=" + params[5]
										+ "&city=" + params[6]
										+ "&dob=" + params[7]
										+ "&gender=" + gender
										;
				
					
					
					response = ReversibleCodec.encode(dataValue);
					
					ReversibleCodec.decode(response);
					ApiPayload.setKey(ApiConfig.getProfileKey());
					ApiPayload.setPayload(response.trim());
					String result = HttpClient.post(ApiConfig.getProfileUrl(), ApiPayload.getPayload());
					ApiPayload.setKey(ApiConfig.getProfileResultKey());
					ApiPayload.setResponse(result.trim());
					String profilekey = ApiPayload.getResponse();
					String profileenc = ReversibleCodec.decode(profilekey);
					
					XmlPullParserFactory pf = XmlPullParserFactory.newInstance();
					pf.setNamespaceAware(true);
					XmlPullParser test = pf.newPullParser();
					test.setInput(new StringReader(profileenc));
					int eventType = test.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {

						switch (eventType) {

						case XmlPullParser.START_TAG:
							
							if (test.getName().equalsIgnoreCase("champ")) {
								message = test.nextText();
							} 
						}
						eventType = test.next();

					}
					
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				return  null;
			}

		

			/**
			 * Acts only if the progress dialog is still showing. A reply containing an uppercase Y
			 * gets the success title. Anything else, including the fallback text, which has no
			 * uppercase Y, is shown with an empty title.
			 */
			protected void showUpdateResult(String result) {
				try {
					
					if (progressDialog.isShowing()) {
						
						progressDialog.dismiss();
				
						if (message == null) {
							message = "Unable to update profile. Please try again.";
						}
						if (message.contains("Y")) {
							new AlertDialog.Builder(getActivity()).setTitle("Profile updated successfully.").setMessage(message)
							.setPositiveButton("OK", null).create().show();
							
						} else {
							
							new AlertDialog.Builder(getActivity()).setTitle("").setMessage(message)
							.setPositiveButton("OK", null).create().show();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}
	 
	 
	 /**
	  * Changes the login password. The request is built from the form on the UI thread and sent on
	  * the background thread, and the server's desc text is shown afterwards.
	  */
	 public class ChangePasswordTask extends AsyncTask {

			LoadingDialog progressDialog = new LoadingDialog(getActivity());

			String response = "";
			String message;
		
			
			
			@Override
			protected Object doInBackground(Object... params) {
				return  doChangePassword((String[])params); 
			}

			@Override
			protected void onPostExecute(Object result) {
				showPasswordResult((String) result);
			}

			@Override
			protected void onPreExecute() {
				progressDialog.setMessage("loading..");
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false );
			}

			
			protected String doChangePassword(String... arg0) {
				
				try {
					
					// The form fields and the Toast are accessed on the UI thread. The latch makes
					// this background thread wait until that runnable has run and response is set.
					final CountDownLatch encoded = new CountDownLatch(1);
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try {
								if (passwordMode == null || passwordMode.equals("P")) {
									response =  ReversibleCodec.encode("method=updatepass&" + "oldpass=" + currentPasswordField.getText().toString().trim() + "&newpass="
											+ newPasswordField.getText().toString().trim() + "&uniqueid=" + prefs.getUserId() + "&imei=" + prefs.getImei()); 
								} else if (passwordMode.equals("T")) {
									response =  ReversibleCodec.encode("method=updatetpass&" + "oldpass=" + currentPasswordField.getText().toString().trim() + "&newpass="
											+ newPasswordField.getText().toString().trim() + "&uniqueid=" + prefs.getUserId() + "&imei=" + prefs.getImei()); 
								} else {
									System.out.println("SOME ERROR IN CHANGE PASSWORD !!");
									Toast.makeText(getActivity(),  "SOME ERROR IN CHANGE PASSWORD !!", Toast.LENGTH_LONG).show();
								}
							} finally {
								// Counting down in finally releases the waiting thread even if
								// encoding throws, so await does not block forever on an error
								// there.
								encoded.countDown();
							}
						}
					});
					
					// The request is built on the UI thread; wait for it before sending
					encoded.await();
					// An unknown passwordMode leaves response at its initial "", so nothing is
					// sent and the fallback message is shown.
					if (TextUtils.isEmpty(response)) {
						return null;
					}
					
						ApiPayload.setKey(ApiConfig.getPasswordKey());
						ApiPayload.setPayload(response.trim());
						String result = HttpClient.post(ApiConfig.getBaseUrl(), ApiPayload.getPayload());
						ApiPayload.setKey(ApiConfig.getPasswordResultKey());
						ApiPayload.setResponse(result.trim());
						String passwordkey = ApiPayload.getResponse();
						String passwordenc = ReversibleCodec.decode(passwordkey);
						System.out.println(passwordenc + " : UPDATE");
						
						XmlPullParserFactory pf = XmlPullParserFactory.newInstance();
						pf.setNamespaceAware(true);
						XmlPullParser test = pf.newPullParser();
						test.setInput(new StringReader(passwordenc));
						int eventType = test.getEventType();
						while (eventType != XmlPullParser.END_DOCUMENT) {

							switch (eventType) {

							case XmlPullParser.START_TAG:

								// The id text goes into the fragment's userId; the desc text
								// becomes the message shown to the user.
								if (test.getName().equalsIgnoreCase("id"))

								{

									userId = test.nextText();

								}  else if (test.getName().equalsIgnoreCase("desc")) {

									message = test.nextText();
									System.out.println(message + " : ");
								}
								break;
							}
							eventType = test.next();

						}
						
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

		

			/**
			 * Shows the message, then clears all three password fields and restores the buttons
			 * hidden on entering password mode, whether or not the change succeeded. Nothing
			 * happens if the progress dialog was already dismissed.
			 */
			protected void showPasswordResult(String result) {
				try {
					
					if (progressDialog.isShowing()) {
						
						progressDialog.dismiss();
							if (message == null) {
								message = "Unable to change password. Please try again.";
							}
							System.out.println("STATUS PASSWORD : " + message);
							new AlertDialog.Builder(getActivity()).setTitle("Rewardly").setMessage(message)
								.setPositiveButton("OK", null).create().show();
							currentPasswordField.getText().clear();
							newPasswordField.getText().clear();
							confirmPasswordField.getText().clear();
							changePasswordButton.setVisibility(View.VISIBLE);
							changeTransPwdButton.setVisibility(View.VISIBLE);
							updateButton.setVisibility(View.VISIBLE);
				
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}
	 
	 
	 
	 /**
	  * Request code 999 is the camera capture, whose image is at pendingImageUri; 998 is the
	  * gallery pick, whose image comes in the returned intent. Either one turns the URI into a
	  * file path in imagePath and shows it. Any non-empty imagePath, including one kept from an
	  * earlier pick, is then saved to prefs, where onCreateView reads it next time.
	  */
	 @Override
		public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

			if (requestCode == 999) {
				if (resultCode == Activity.RESULT_OK) {

					if (pendingImageUri != null) {
						imagePath = ImageUtils.getPathFromUri(getActivity(), pendingImageUri);
						userImage.setImageURI(Uri.parse(imagePath));					
					} else {
						Toast.makeText(getActivity(), "Unable to capture Image.Please try again.", Toast.LENGTH_SHORT).show();
					}
				}

			} else if (requestCode == 998) {

				if (resultCode == Activity.RESULT_OK) {
					if (imageReturnedIntent != null) {
						Uri selectedImage = imageReturnedIntent.getData();
						imagePath  = ImageUtils.getPathFromUri(getActivity(), selectedImage);
						userImage.setImageURI(Uri.parse(imagePath));
					}
				}
			}
			
	
	
			if (!TextUtils.isEmpty(imagePath)) {
				prefs.setImage(imagePath);
			}
		}
	    
		/**
		 * Fills the chooser dialog and binds its three buttons each time it opens. Each button
		 * closes the dialog after acting.
		 */
		private void showImageChooser() {

			imageChooserDialog.setContentView(R.layout.choosepic);
			imageChooserDialog.setTitle("Choose the image");

			cameraButton = (Button) imageChooserDialog.findViewById(R.id.camraButtonID);

			cameraButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					

					// From API 23 the camera permission is requested at run time. When it is
					// missing only the request is made; the capture starts in
					// onRequestPermissionsResult once the permission is granted.
					if (Build.VERSION.SDK_INT >= 23) {
						int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
						
						if(permissionCheck != PackageManager.PERMISSION_GRANTED)
						{
							if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
								Toast.makeText(getActivity(), "Camera permission is needed to take a picture.", Toast.LENGTH_SHORT).show();
								requestPermissions(new String[]{Manifest.permission.CAMERA}, permissionRequestCode);
				
				        	} else {
				            requestPermissions(new String[]{Manifest.permission.CAMERA}, permissionRequestCode);
				        	}
						} else {
							
							// With external storage mounted, the photo goes to a folder under the
							// app's external files directory; otherwise it goes to the cache
							// directory. Either way, a failure while creating the URI leaves
							// pendingImageUri null, and onActivityResult then shows the
							// capture-failed toast.
							Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

							if (isSDPresent) {
								Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
								try {
									pendingImageUri = createImageUri(1, 1);
								} catch (Exception e) {
									e.printStackTrace();
									pendingImageUri = null;
								}
								intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImageUri);
								startActivityForResult(intent, 999);
							} else {
								
								Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
								try {
									pendingImageUri = createImageUri(1, 0);
								} catch (Exception e) {
									e.printStackTrace();
									pendingImageUri = null;
								}
								intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImageUri);
								startActivityForResult(intent, 999);
							}
						}
					} else {
						
						Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

						if (isSDPresent) {
							Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
							try {
								pendingImageUri = createImageUri(1, 1);
							} catch (Exception e) {
								e.printStackTrace();
								pendingImageUri = null;
							}
							intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImageUri);
							startActivityForResult(intent, 999);
						} else {
							
							Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
							try {
								pendingImageUri = createImageUri(1, 0);
							} catch (Exception e) {
								e.printStackTrace();
								pendingImageUri = null;
							}
							intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImageUri);
							startActivityForResult(intent, 999);
						}
					}

					if (imageChooserDialog.isShowing()) {
						imageChooserDialog.cancel();
					}
				}
			});

			// A gallery pick needs no permission check here and returns to onActivityResult with
			// code 998.
			galleryButton = (Button) imageChooserDialog.findViewById(R.id.gelleryButtonID);
			galleryButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					photoPickerIntent.setType("image/*");
					startActivityForResult(photoPickerIntent, 998);

					if (imageChooserDialog.isShowing()) {
						imageChooserDialog.cancel();
					}
				}
			});

			cancelButton = (Button) imageChooserDialog.findViewById(R.id.cancelBtn);
			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					if (imageChooserDialog.isShowing()) {
						imageChooserDialog.cancel();
					}
				}
			});

			imageChooserDialog.show();
		}
		
		private Dialog imageChooserDialog;
		private Button cameraButton;
		private Button galleryButton;
		private Button cancelButton;
		
		/**
		 * destination 1 with type 1 selects external storage; any other pair selects the cache
		 * directory.
		 */
		public Uri createImageUri(int destination, int type) {

			File file = createImageFile(destination, type);
			return Uri.fromFile(file);
		}

		/**
		 * Both locations use the fixed name img_pro.jpg, so each capture overwrites the previous
		 * one. If the external folder neither exists nor can be made, the result is null.
		 */
		private File createImageFile(int destination, int type) {
			File destinationFile = null;

			new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
			if (destination == 1 && type == 1) {
				File mediaStorageDir = new File(getActivity().getExternalFilesDir(null), "/rewardly/media/");

				// Create the storage directory if it does not exist
				if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {

				} else {
					String path = mediaStorageDir.getPath() + File.separator + "img_pro.jpg";
					destinationFile = new File(path);
				}
			} else {

				String path = getActivity().getCacheDir() + File.separator + "img_pro.jpg";
				destinationFile = new File(path);
			}
			return destinationFile;
		}

		/**
		 * Path of the last captured or picked image. Empty means no new photo, which
		 * getImageBase64 sends as "N".
		 */
		String imagePath = "";
		
		// Downscales the chosen image, rotates it by its EXIF orientation and returns it as Base64 JPEG, or "N"
		private String getImageBase64() {

			// "N" is the same no-image marker the load task maps to a default file name.
			if (TextUtils.isEmpty(imagePath)) {
				return "N";
			}

			byte[] imageData = null;
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();

				BitmapFactory.Options opts = new BitmapFactory.Options();
				try {
					// The first decode only reads the size into outWidth and outHeight, without
					// allocating pixels.
					opts.inJustDecodeBounds = true;
					opts.inDither = false;
					opts.inPurgeable = true;
					opts.inInputShareable = true;
				} catch (Exception e) {

				}

				BitmapFactory.decodeFile(imagePath, opts);

				int imageHeight = opts.outHeight;
				int imageWidth = opts.outWidth;

				int standardSize = 200;

				opts.inSampleSize = 1;
				// The sample size is the shorter side divided by 200, rounded. A 4000x3000 photo
				// gives round(3000/200) = 15, and a 1080x1920 one gives round(1080/200) = 5.
				// Images with both sides at or below 200 keep a sample size of 1.
				if (imageHeight > standardSize || imageWidth > standardSize) {
					if (imageWidth > imageHeight) {
						opts.inSampleSize = Math.round((float) imageHeight / (float) standardSize);
					} else {
						opts.inSampleSize = Math.round((float) imageWidth / (float) standardSize);
					}
				}
				// Turning bounds-only mode off makes the second decode return real pixels at the
				// reduced size.
				opts.inJustDecodeBounds = false;

				Bitmap b = BitmapFactory.decodeFile(imagePath, opts);

				ExifInterface exif = new ExifInterface(imagePath);

				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				int rotationAngle = 0;

				rotationAngle = exifToDegrees(orientation);

				Matrix matrix = new Matrix();

				// Orientations other than the three rotations map to 0 degrees, so in that case
				// the matrix leaves the image as it is.
				if (orientation != 0) {
					matrix.preRotate(rotationAngle);
				}
				Bitmap rotatedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);

				// The image is compressed at JPEG quality 50. The bytes are then Base64-encoded
				// with NO_WRAP, so the string has no line breaks inside the request.
				rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);

				new ByteArrayInputStream(out.toByteArray());

				imageData = out.toByteArray();

				// The rotated bitmap is recycled once its bytes have been copied out.
				if (rotatedBitmap != null) {
					try {
						rotatedBitmap.recycle();
					} catch (Exception e) {

						e.printStackTrace();
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			// An IOException leaves imageData null, which also sends "N".
			return imageData != null ? Base64.encodeToString(imageData, Base64.NO_WRAP) : "N";
		}
		
		/**
		 * Maps the three EXIF rotation tags to 90, 180 or 270 degrees; any other value, flips
		 * included, gives 0.
		 */
		private static int exifToDegrees(int exifOrientation) {
			int degrees = 0;

			if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
				degrees = 90;
			} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
				degrees = 180;
			} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
				degrees = 270;
			}

			return degrees;
		}
		
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// Reports this screen to the application's tracker each time the fragment is created.
			// The cast requires the activity's application to be a ChampApplication.
			AppUtils.trackScreen(((ChampApplication) getActivity().getApplication()).getTracker(), "My Profile");
		}
		
		
		TextView uplinePhoneView;
		TextView uplineNameView;
		RelativeLayout imageUploadLayout;
		Switch phoneVisibleSwitch;
		String uplinePhone = "";
		/**
		 * Read in onCreateView to set the upline phone's first visibility, where "0" hides it. The
		 * load task overwrites it later.
		 */
		String uplineVisibility = "1";
		ImageView infoImage;
		/**
		 * Raw sponsor detail string from the profile reply. showProfile splits it into name, phone
		 * and flag.
		 */
		private String sponsorDetail = "";
		@Override
		public void onRequestPermissionsResult(int requestCode,
		                                       String permissions[], int[] grantResults) {
		    // Only the camera request code is handled. A grant starts the same capture as the
		    // camera button; a denial or an empty result does nothing.
		    switch (requestCode) {
		        case permissionRequestCode: {
		            // If request is cancelled, the result arrays are empty.
		            if (grantResults.length > 0
		                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

		            	Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

						if (isSDPresent) {
							Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
							try {
								pendingImageUri = createImageUri(1, 1);
							} catch (Exception e) {
								e.printStackTrace();
								pendingImageUri = null;
							}
							intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImageUri);
							startActivityForResult(intent, 999);
						} else {
							
							Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
							try {
								pendingImageUri = createImageUri(1, 0);
							} catch (Exception e) {
								e.printStackTrace();
								pendingImageUri = null;
							}
							intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImageUri);
							startActivityForResult(intent, 999);
						}

		            }
		            return;
		        }
		    }
		}
}
