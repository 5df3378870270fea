/*
 * A screen that gathers a fal order (name, birthday, gender, relation and four photos named img1
 * to img3 and tabak) and submits it through FalManager. onCreate fills the fields from saved
 * SendFal data or the stored user and wires the listeners. A photo tap records the target view and
 * viewArea, askForPhoto starts the camera or gallery with a request code of viewArea*10 plus the
 * kind, and onActivityResult decodes that code and loads the image with Picasso into the view's
 * Target. The Target rotates the bitmap, shows it and stores it in the matching bitmap field, and
 * the send button checks those fields and the form before ordering.
 */
package com.renrovex.falcihane.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.managers.FalManager;
import com.renrovex.falcihane.control.network.managers.UserManager;
import com.renrovex.falcihane.model.FalOrder;
import com.renrovex.falcihane.model.SendFal;
import com.renrovex.falcihane.model.TransferredData;
import com.renrovex.falcihane.model.User;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.screens.spinners.GenderSpinner;
import com.renrovex.falcihane.screens.spinners.RelationSpinner;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.DatePickerFragment;
import com.renrovex.falcihane.util.DateUtil;
import com.renrovex.falcihane.util.EventManager;
import com.renrovex.falcihane.util.ImageManager;
import com.renrovex.falcihane.util.JSONManager;
import com.renrovex.falcihane.util.PermissionManager;
import com.renrovex.falcihane.util.RealPathUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class SendFalScreen extends DrawerRoot implements ScreenBuilder{
	
	TextView birthView,nameField;
	ProgressDialog progressDialog ;
	/**
	 * Stays -1 until onCreate reads it from the transferred data or the stored "sendfalevent"
	 * preference; it is copied into every order and the special1 type hides the no-photo button.
	 */
	int eventType = -1;
	
	Spinner gender;
	Activity act = null;
	/**
	 * The two request kinds sit in the last decimal digit of a request code, so they must stay
	 * below 10 to survive the viewArea*10 encoding.
	 */
	int SELECT_PICTURE = 1;
	int REQUEST_IMAGE_CAPTURE = 2;
	ImageView targetImageView,img1,img2,img3,imgTabak;
	Target img1Target,img2Target,img3Target,imgTabakTarget;
	Bitmap img1Bitmap,img2Bitmap,img3Bitmap,imgTabakBitmap;
	Button send,noPicOn,noPicOff;
	TextView nopicInfo;
	LinearLayout photoPart;
	
	String uriSavedImagePath;
	/**
	 * Non-null only after a camera capture; the gallery branch nulls it again, and the Target uses
	 * that to pick the rotation source.
	 */
	Uri uriSavedImage = null;
	
	/**
	 * Null until a no-photo button is pressed; the send check treats null like false.
	 */
	Boolean nopic;
	
	int viewArea = 0; //1,2,3,4 for img1,2,3,tabak
	
	int state = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		configureDrawer(R.layout.sendfalscreen,"");			
		
		act = this;
		
		// Any exception during setup is logged through UserManager.err with its stack trace, and
		// the user is routed to LandingScreen instead of seeing a half-built form.
		try {
			User user = SharedPreferenceManager.getUser(act);
			
			infoBox();
			
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("İşlem Sürüyor...");
			
			// default VM policy, so file:// uris can be handed to the camera app
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
			
			TransferredData transferredData = new TransferredData().fill(act);
			try {
				// Any failure here (missing key or a value that is not a Double) falls back to the
				// stored Integer; if that is null too, unboxing into the int throws and the outer
				// catch routes away.
				eventType = ((Double)transferredData.getObj("event")).intValue();
			}catch(Exception ex) {
				
				eventType = (Integer)SharedPreferenceManager.get(act,Integer.class, "sendfalevent");
			}
			// The stored event is cleared right after reading, so a later open of this screen does
			// not reuse it.
			SharedPreferenceManager.set(act,null, "sendfalevent");
			
			SendFal info = SharedPreferenceManager.getSendFalData(act);
			
			nameField = (TextView)findViewById(R.id.namesurnamefield);
			
			// A name saved by an earlier getFalOrder call wins over the account name.
			if (info != null && info.getName() != null)
				nameField.setText(info.getName());
			else
				nameField.setText(user.getName());
			
			gender = (Spinner)findViewById(R.id.gender_spinner);
			new GenderSpinner().build(act,gender);
			// Index 0 is the default; a male user then moves it to 1 and a female user to 2.
			gender.setSelection(0);
			birthView = (TextView)findViewById(R.id.datePickerField);
			
			// Date formatting or gender lookups that throw only print the trace, so the rest of
			// the form still gets built.
			try {
				if (info != null && info.getBirthday() != null)
					birthView.setText(DateUtil.dateToFormattedStringNoBack("dd.MM.yyyy", info.getBirthday()));
				else if (user.getBirthday() != null)
					birthView.setText(DateUtil.dateToFormattedStringNoBack("dd.MM.yyyy", user.getBirthday()));
				if (user.getGender() != null && user.getGender().equals(AppData.GENDER_MALE))
					gender.setSelection(1);
				else if (AppData.GENDER_FEMALE.equals(user.getGender()))
					gender.setSelection(2);
				
			}catch(Exception ex) {ex.printStackTrace();}			
			
			Spinner relation = (Spinner)findViewById(R.id.relation_spinner);
			new RelationSpinner().build(act,relation);
			
			
			img1 = (ImageView)findViewById(R.id.img1);
			img2 = (ImageView)findViewById(R.id.img2);
			img3 = (ImageView)findViewById(R.id.img3);
			imgTabak = (ImageView)findViewById(R.id.imgTabak);				
			
			// Each Target is kept in a field and, via buildTarget, as the view's tag, because
			// Picasso holds targets only weakly and a dropped Target would never receive its
			// bitmap.
			img1Target = buildTarget(img1);
			img2Target = buildTarget(img2);
			img3Target = buildTarget(img3);
			imgTabakTarget = buildTarget(imgTabak);
			
			send = (Button)findViewById(R.id.send);
			nopicInfo = (TextView)findViewById(R.id.nopicinfo);
			noPicOn = (Button)findViewById(R.id.nopicbutton_on);
			noPicOff = (Button)findViewById(R.id.nopicbutton_off);
			photoPart = (LinearLayout)findViewById(R.id.photopart);
			
			// When the no-photo feature is off, all three no-photo controls are hidden and photo
			// mode is the only path.
			if (!AppData.noPicOn) {
				noPicOn.setVisibility(View.GONE);
				noPicOff.setVisibility(View.GONE);
				nopicInfo.setVisibility(View.GONE);
			}
			
			if (eventType == AppData.EVENT_TYPE_SPECIAL1) {
				noPicOn.setVisibility(View.GONE);
			}
			
			// Switches to no-photo mode: the photo block and this button hide, and the info text
			// and off button show; the off listener below undoes exactly these four steps.
			noPicOn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					nopic = true;
					photoPart.setVisibility(View.GONE);
					noPicOn.setVisibility(View.GONE);
					nopicInfo.setVisibility(View.VISIBLE);
					noPicOff.setVisibility(View.VISIBLE);
					
				}
			});
			
			noPicOff.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					nopic = false;
					photoPart.setVisibility(View.VISIBLE);
					noPicOn.setVisibility(View.VISIBLE);
					noPicOff.setVisibility(View.GONE);
					nopicInfo.setVisibility(View.GONE);
					
				}
			});			
			
			viewArea = 0;
			
			// Each image tap must set targetImageView and viewArea before askForPhoto, since the
			// request code is built from viewArea (img1 gives 11 for gallery, 12 for camera).
			img1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					targetImageView = img1;
					
					viewArea = 1;
					
					askForPhoto();					
				}
			});
			
			img2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					targetImageView = img2;
					viewArea = 2;
					askForPhoto();
					
				}
			});
			
			img3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					targetImageView = img3;
					viewArea = 3;
					askForPhoto();
					
				}
			});			
			
			imgTabak.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					targetImageView = imgTabak;
					viewArea = 4;
					askForPhoto();
					
				}
			});
			
			send.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The button is disabled at once to block double sends; every rejection path
					// below re-enables it and restores the text, while a started order leaves it
					// disabled.
					send.setEnabled(false);
					send.setText(act.getString(R.string.sending));
					
					
					FalOrder order = getFalOrder();
					
					// No-photo mode holds if the flag is true or the photo block is hidden; an
					// order for age 15 is rejected with the birth error, and a null order means an
					// empty spinner or a failure in getFalOrder.
					if ((nopic != null && nopic == true) || photoPart.getVisibility() == View.GONE) {
						if (order != null && order.getAge() < 16) {
							new EventManager().toast(act,act.getString(R.string.birth_error));
							send.setEnabled(true);
							send.setText(act.getString(R.string.send));
						}else {							
							if (order != null) {
								progressDialog.show();
								FalManager.orderFal(act,progressDialog,order);
							}else {
								new EventManager().toast(act,getString(R.string.tum_alanlari_doldurun));
								send.setEnabled(true);
								send.setText(act.getString(R.string.send));
							}
						}						
					}else {
						// Photo mode needs all four bitmaps, which are only set once their Targets
						// have received a loaded image.
						if (img1Bitmap != null && img2Bitmap != null && img3Bitmap != null && imgTabakBitmap != null) {
							if (order != null && order.getAge() < 16) {
								new EventManager().toast(act,act.getString(R.string.birth_error));
								send.setEnabled(true);
								send.setText(act.getString(R.string.send));
							}else {
								
								if (order != null) {
									progressDialog.show();
									FalManager.orderFal(act,progressDialog,img1Bitmap,img2Bitmap,img3Bitmap,imgTabakBitmap,order);
								}else {
									new EventManager().toast(act,getString(R.string.tum_alanlari_doldurun));
									send.setEnabled(true);
									send.setText(act.getString(R.string.send));
								}
							}
							
						}else {
							new EventManager().toast(act,getString(R.string.kahvenizin_fotosunu_cekin));
							send.setEnabled(true);
							send.setText(act.getString(R.string.send));
						}
					}
				}
			});					
		}catch(Exception ex) {
			ex.printStackTrace();
			
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);			
			ex.printStackTrace(pw);
			String stackTrace = sw.toString();							
			String log = "SCREEN ERROR -> " + stackTrace;
			UserManager.err(act,log );		
			
			ScreenRouter.routeScreen(act,0,LandingScreen.class,true);
		}
	}
	
	@Override
	public void initOffline() {
	}

	@Override
	public void initOnline() {
		
	}
	
	public void askForPhoto() {
		
		final CharSequence[] items = { "Kamera", "Galeri"};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setTitle("Nereden ?");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				
				// Item 0 is the first entry, the camera; item 1 opens the gallery.
				if (item == 0){
					launchCamera();
				}else if (item == 1){
					pickImage();
				}
			}
		});
		
		builder.show();		
		
	}
	
	public void pickImage(){
		System.out.println("***PICKING");
		// Without storage permission nothing is started here and the tap has no further effect.
		if (PermissionManager.isStoragePermissionGranted(act)){
			System.out.println("*****PICKING");
			Intent intent = new Intent();				// Show only images, no videos or anything else
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);		    // Always show the chooser (if there are multiple options available)
			// The request code carries the view: a tabak pick (viewArea 4) becomes 41.
			startActivityForResult(Intent.createChooser(intent, "Select Picture"), viewArea*10+SELECT_PICTURE);			
		}
	}
	
	public void launchCamera(){
		
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			
			if (PermissionManager.isStoragePermissionGranted(act)){
				
				// Every capture writes to the same fixed file in this external folder, so a new
				// photo overwrites the previous one on disk.
				File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.storage_name));
				folder.mkdirs();
				
				uriSavedImage=Uri.fromFile(new File(folder, "fal_001.jpg"));
				
				takePictureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,uriSavedImage);
				
				// A camera capture for img3 uses request code 32.
				startActivityForResult(takePictureIntent, viewArea*10+REQUEST_IMAGE_CAPTURE);				
			}
		}
		
	}	
	
	public void showDatePickerDialog(View v) {
		DatePickerFragment newFragment = new DatePickerFragment();
		newFragment.show(getSupportFragmentManager(), "datePicker");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("********* REULT " + resultCode + " " + requestCode);
		// Cancelled or failed pickers are ignored, leaving the current bitmap for that view
		// untouched.
		if (resultCode == RESULT_OK){
			
			// Request code 42 decodes to view 4 (tabak) and kind 2 (camera).
			int viewCode = requestCode / 10;
			int requestCodeMod = requestCode % 10;
			
			if (requestCodeMod == SELECT_PICTURE){
				
				try{
					// If targetImageView is null, for example after the activity was recreated
					// while the picker was open, the view is recovered from the request code.
					if (targetImageView == null)
						assignView(viewCode);
					
					targetImageView.getLayoutParams().height = (int)getResources().getDimension(R.dimen.photo_size_height);
					targetImageView.getLayoutParams().width = (int)getResources().getDimension(R.dimen.photo_size_width);		    		
					
					// The content URI from the gallery is turned into a file path, which is both
					// loaded by Picasso and later used by the Target for rotation.
					uriSavedImagePath = RealPathUtil.getRealPath(act,data.getData());
					// A camera file of an earlier photo must not rotate this one.
					uriSavedImage = null;
					System.out.println("******** PATH : " + uriSavedImagePath);
					
					// A fresh Picasso instance per result attaches a listener that reports load
					// failures through UserManager.err.
					Picasso picasso = new Picasso.Builder(this).listener(new Picasso.Listener() {
						@Override
						public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
							exception.printStackTrace();
							
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);			
							exception.printStackTrace(pw);
							String stackTrace = sw.toString();							
							String log = "PICASSO ERROR -> " + stackTrace;
							UserManager.err(act, log );							
						}
					}).build();
					
					// The image is shrunk to 200 by 200 with center cropping, and the Target is
					// chosen by the view id, not by viewCode.
					picasso.load(new File(uriSavedImagePath))
					.noPlaceholder()
					.resize(200, 200)
					.centerCrop()
					.into(getTarget(targetImageView.getId()));
					
				}catch(Exception ex){
					
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);			
					ex.printStackTrace(pw);
					String stackTrace = sw.toString();							
					UserManager.err(act,stackTrace);
					
					ex.printStackTrace();
				}
				
				
			}else if (requestCodeMod == REQUEST_IMAGE_CAPTURE) {
				
				try {
					
					System.out.println("URI : " + uriSavedImage);
					if (targetImageView == null)
						assignView(viewCode);
					
					targetImageView.getLayoutParams().height = (int)getResources().getDimension(R.dimen.photo_size_height);
					targetImageView.getLayoutParams().width = (int)getResources().getDimension(R.dimen.photo_size_width);
					
					Picasso picasso = new Picasso.Builder(this).listener(new Picasso.Listener() {
						@Override
						public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
							exception.printStackTrace();
						}
					}).build();
					
					// Loads the file whose URI launchCamera stored before starting the capture.
					picasso.load(uriSavedImage)
					.noPlaceholder()
					.resize(200, 200)
					.centerCrop()
					.into(getTarget(targetImageView.getId()));
					
					
					
				}catch(Exception ex){
					
					ex.printStackTrace();
				}
				
			}
		}
		
	}
	
	/**
	 * All four views are looked up again because the fields may be unset; a viewCode outside 1 to
	 * 4 leaves targetImageView unchanged.
	 */
	public void assignView(int viewCode) {
		img1 = (ImageView)findViewById(R.id.img1);
		img2 = (ImageView)findViewById(R.id.img2);
		img3 = (ImageView)findViewById(R.id.img3);
		imgTabak = (ImageView)findViewById(R.id.imgTabak);				
		
		if (viewCode == 1)
			targetImageView = img1;
		else if (viewCode == 2)
			targetImageView = img2;
		else if (viewCode == 3)
			targetImageView = img3;
		else if (viewCode == 4)
			targetImageView= imgTabak;				
	}
	
	/**
	 * Any id other than img1, img2 or img3 maps to the tabak Target; setBitmap below follows the
	 * same mapping.
	 */
	public Target getTarget(int code) {
		if (code == R.id.img1)
			return img1Target;
		else if (code == R.id.img2)
			return img2Target;
		else if (code == R.id.img3)
			return img3Target;
		else 
			return imgTabakTarget;
	}
	
	public void setBitmap(int code,Bitmap bmp) {
		if (code == R.id.img1)
			img1Bitmap = bmp;
		else if (code == R.id.img2)
			img2Bitmap = bmp;
		else if (code == R.id.img3)
			img3Bitmap = bmp;
		else 
			imgTabakBitmap = bmp;
	}
	
	@SuppressLint("NewApi")
	public static int byteSizeOf(Bitmap bitmap) {
		// The size call is chosen by SDK level; with 4 bytes per pixel a 200 by 200 bitmap reports
		// 160,000 bytes.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			return bitmap.getAllocationByteCount();
		} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		} else {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	}	
	
	public Target buildTarget(final ImageView imgView) {
		Target tgt = new Target() {
			@Override
			public void onPrepareLoad(Drawable drawable) {
			}
			@Override
			public void onBitmapLoaded(Bitmap img,Picasso.LoadedFrom from) {
				Bitmap bitmap = img;
				System.out.println("******* TARGET IMAGE CALLED !!");				
			    
			    // While uriSavedImage is null, the rotation uses the gallery file path. A camera
			    // capture sets it, so the camera file path is used, until the next gallery pick.
			    if (uriSavedImage == null)
			    	bitmap = ImageManager.rotateBitmap(act,bitmap,uriSavedImagePath);
			    else
			    	bitmap = ImageManager.rotateBitmap(act,bitmap,uriSavedImage.getPath());
			    
			    System.out.println("**** BITMAP SIZE : " + byteSizeOf(bitmap));
				setBitmap(imgView.getId(),bitmap);
				imgView.setImageBitmap(bitmap);
			}
			@Override
			public void onBitmapFailed(Exception exception, Drawable errorDrawable) {
				
			}
		};
		imgView.setTag(tgt);
		return tgt;
	}	
	
	/**
	 * Returns null when either spinner is at index 0 or when any step throws, for example a
	 * birthday that cannot be parsed or a user without an id.
	 */
	public FalOrder getFalOrder() {
		FalOrder order = new FalOrder();
		
		try {
			User user = SharedPreferenceManager.getUser(act);
			birthView = (TextView)findViewById(R.id.datePickerField);
			
			Date date = DateUtil.stringToDate(birthView.getText().toString(), "dd.MM.yyyy");
			
			// Name and birthday are saved before validation, so onCreate can refill them even when
			// this order is rejected.
			try {
				SendFal info = new SendFal();
				info.setBirthday(date);
				info.setName(nameField.getText().toString());
				
				SharedPreferenceManager.setSendFalData(act,info);
			}catch(Exception ex) {
				ex.printStackTrace();
			}
			
			order.setAge(DateUtil.calculateAge(date));
			
			Spinner relation = (Spinner)findViewById(R.id.relation_spinner);
			Spinner gender = (Spinner)findViewById(R.id.gender_spinner);
			
			if (relation.getSelectedItemId() == 0 || gender.getSelectedItemId() == 0)
				return null;
			
			// Category and relation are both taken from the relation spinner index.
			order.setCategory(new RelationSpinner().getIndex(relation.getSelectedItemId()));
			order.setRelation(new RelationSpinner().getIndex(relation.getSelectedItemId()));
			order.setGender(new GenderSpinner().getIndex(gender.getSelectedItemId()));			
			
			order.setEventType(eventType);
			order.setName(nameField.getText().toString());
			order.setUserId(user.getId().toString());
			
			System.out.println("--->" + JSONManager.generateJSONFromObject(order));
		}catch(Exception ex) {
			ex.printStackTrace();
			order = null;
		}
		
		return order;
	}
	
	/**
	 * Shown only when AppData.falciAvailable is false; the dialog cannot be cancelled, OK keeps
	 * the user here, the neutral button routes to NiyetScreen and the negative button finishes
	 * this activity.
	 */
	public void infoBox() {
		try {			
			if (!AppData.falciAvailable) {
				
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(act);
				builder.setMessage(act.getString(R.string.fal_busy_message))
				.setCancelable(false)
				.setPositiveButton(act.getString(R.string.fal_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {					
					}
				})
				.setNeutralButton(act.getString(R.string.fal_sans_kurabiye), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ScreenRouter.routeScreen(act,0,NiyetScreen.class,true);
					}
				})				
				.setNegativeButton(act.getString(R.string.fal_later), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						act.finish();
					}
				});				
				
				android.app.AlertDialog alert = builder.create();
				alert.show();
			}
		}catch(Exception ex) {ex.printStackTrace();}		
	}
}
