/*
 * Collects registration input and submits it through UserManager.register after a chain of checks
 * run on the send button. The click handler validates the email format, then password equality,
 * then builds a User and checks its completeness, then checks the age threshold; each failure
 * shows a toast and stops. Every validator looks up its fields by id at call time, so the form
 * views do not need to be cached in onCreate. The progress dialog made in onCreate is passed along
 * to the register call.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.network.managers.UserManager;
import com.renrovex.falcihane.model.User;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.spinners.GenderSpinner;
import com.renrovex.falcihane.util.DatePickerFragment;
import com.renrovex.falcihane.util.DateUtil;
import com.renrovex.falcihane.util.EventManager;
import com.renrovex.falcihane.util.SystemControl;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterScreen extends AppCompatActivity {
	TextView termsButton;
	Button send;
	Spinner gender;
	TextView name, birthView, password, repassword, mail;
	CheckBox checkBox;
	Activity act = null;

	/**
	 * Created in onCreate and handed to UserManager.register along with the user.
	 */
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("İşlem Sürüyor...");
		
		setContentView(R.layout.registerscreen);
		act = this;
		gender = (Spinner) findViewById(R.id.gender_spinner);
		GenderSpinner genderSpinner = new GenderSpinner();
		// GenderSpinner fills the spinner; buildUser later maps the selected item id back through
		// getIndex.
		genderSpinner.build(act, gender);
		

		
		termsButton = (TextView) findViewById(R.id.termsbutton);
		termsButton.setPaintFlags(termsButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		termsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScreenRouter.routeScreen(act, 0L, TermsScreen.class, false);
			}
		});
		
		send = (Button) findViewById(R.id.mainregisterbutton);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				
				// Checks run in order: email format, password match, buildUser's completeness
				// checks, then age; only a user passing all of them reaches UserManager.register.
				if(isEmailValid()) {
					if(checkPassword()) {
						User user = buildUser();
						if(user == null) {
							new EventManager().toast(act, getString(R.string.tum_alanlari_doldurun));
						}
						
						else {
							
							
							
							long ageInDays = DateUtil.getTimeDifferenceInDays(new Date(), user.getBirthday());
							
							
							// 5840 days = 16 years
							if(ageInDays < 5840L) {
								new EventManager().toast(act, act.getString(R.string.birth_error));
							}
							else {
								UserManager.register(act, user, 0L, progressDialog);
							}
							
						}
					}
					else {
						new EventManager().toast(act, getString(R.string.pass_not_matches));
					}
				}
				else {
					new EventManager().toast(act, getString(R.string.not_valid_mail));
				}
				
			}
		});
    }

	public boolean isEmailValid() {		
		try { 
			 mail = (TextView) findViewById(R.id.emailfield);
			if(mail.getText() == null) {
				return false;
			}
			String email = mail.getText().toString(); 
			Pattern pat = null; 
			Matcher mtch = null; 
			pat = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE); 
			mtch = pat.matcher(email); 
			if (mtch.matches()) { 
				return true; 
			} 
			return false; 
		}catch (Exception ex) {
			return true;
		}
	} 	

	/**
	 * Compares both fields after trimming, so "abc " matches "abc"; a null text on either side
	 * counts as a match.
	 */
	public boolean checkPassword() {
		password = (TextView) findViewById(R.id.passwordfield);
		repassword = (TextView) findViewById(R.id.repasswordfield);
		
		if(password.getText() == null) return true;
		if(repassword.getText() == null) return true;
		if(password.getText().toString().trim().equals(repassword.getText().toString().trim()))
			return true;
		
		return false;
	}
	
	
	/**
	 * Fills the User before validating, so the checks below only decide whether it is returned;
	 * null means incomplete input, and an exception, such as one from reading or parsing the
	 * dd.MM.yyyy birthday, also yields null.
	 */
	public User buildUser() {
		User user = new User();
		try {
		 
			birthView = (TextView) findViewById(R.id.datePickerField);
			name = (TextView) findViewById(R.id.namesurnamefield);
			password = (TextView) findViewById(R.id.passwordfield);
			repassword = (TextView) findViewById(R.id.repasswordfield);
			mail = (TextView) findViewById(R.id.emailfield);
			checkBox = (CheckBox) findViewById(R.id.sozlesmecheckhox);
			
			user.setBirthday(DateUtil.stringToDate(birthView.getText().toString(), "dd.MM.yyyy"));
			user.setGender(new GenderSpinner().getIndex(gender.getSelectedItemId()));
			user.setName(name.getText().toString());
			user.setPassword(password.getText().toString());
			user.setEmail(mail.getText().toString());
			
			// Nick and surname come from SystemControl's device identifiers, not from form fields.
			user.setNick(SystemControl.generateInstallationId(act));
			user.setSurname(SystemControl.getAndroidId(act));

			
			if(repassword.getText() == null) {
				return null;
			}
			
			if(!checkBox.isChecked()) {
				return null;
			}
			
			if(name.getText() == null || name.getText().toString().trim().equals("") ) {
				return null;
			}
			
			if(password.getText() == null || password.getText().toString().trim().equals("")) {
				return null;
			}
			
			if(mail.getText() == null || mail.getText().toString().trim().equals("")) {
				return null;
			}
			
			// An item id of 0 is treated as no gender chosen.
			if(gender.getSelectedItemId() == 0) {
				return null;
			}
			
		}catch (Exception ex) {
			return null;
		}
		return user;
	}
	
	
	/**
	 * The View parameter matches the signature an android:onClick layout attribute needs;
	 * "datePicker" is the tag the fragment gets in the support fragment manager.
	 */
	public void showDatePickerDialog(View v) {
	    DialogFragment newFragment = new DatePickerFragment();
	    newFragment.show(getSupportFragmentManager(), "datePicker");
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so the custom slide animation replaces the default exit transition.
		overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);	   
	}
    
}
