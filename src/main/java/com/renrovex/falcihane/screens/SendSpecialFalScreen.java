/*
 * Collects a special fortune order: four photos, plus name, birthday, gender, relation, job, star
 * sign, city and comment. It then hands the bitmaps and a FalOrder to FalManager.orderFal.
 * onCreate fills the form from the saved user and the last saved SendFal, and wires each photo
 * view to askForPhoto, with viewArea and targetImageView recording which slot is being filled. The
 * picker's result returns in onActivityResult, where Picasso loads it into that slot's Target,
 * whose onBitmapLoaded rotates the image and stores it through setBitmap. The send button calls
 * orderFal only once all four bitmaps are set and getFalOrder returns an order with an age of at
 * least 16.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.renrovex.falcihane.model.SpecialFal;
import com.renrovex.falcihane.model.TransferredData;
import com.renrovex.falcihane.model.User;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.screens.spinners.GenderSpinner;
import com.renrovex.falcihane.screens.spinners.RelationSpinnerExtended;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.DatePickerFragment;
import com.renrovex.falcihane.util.DateUtil;
import com.renrovex.falcihane.util.EventManager;
import com.renrovex.falcihane.util.ImageManager;
import com.renrovex.falcihane.util.JSONManager;
import com.renrovex.falcihane.util.RealPathUtil;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * 
 * Screen for sending a special fal with four photos
 * 
 *
 */
public class SendSpecialFalScreen extends DrawerRoot implements ScreenBuilder{
    
    /**
     * Activity reference used as the context inside listeners and anonymous classes, where this
     * would mean the listener itself.
     */
    Activity act = null;
    
    /**
     * Created in onCreate, shown just before FalManager.orderFal and passed to it.
     */
    ProgressDialog progressDialog;
    
    TextView nameField;
    
    TextView birthView;
    
    Spinner gender;
    
    Button send;
    
    Boolean nopic;
    
    LinearLayout photoPart;
    
    Uri uriSavedImage;
    /**
     * Request code given to ImagePicker for both gallery and camera picks and matched in
     * onActivityResult.
     */
    int SELECT_PICTURE = 1;
    int REQUEST_IMAGE_CAPTURE = 2;
    ImageView img1 = null;
    ImageView img2 = null;
    ImageView img3 = null;
    ImageView imgTabak = null;
    /**
     * Photo slot currently being filled; set by each click listener before the picker opens, and
     * rebuilt from viewArea by assignView if it is null when the result arrives.
     */
    ImageView targetImageView;
    /**
     * Slot number of the pending pick: 1 img1, 2 img2, 3 img3, 4 imgTabak, 0 before any click.
     */
    int viewArea = 0;
    
    /**
     * File path resolved from the picked Uri; the targets rotate with it when uriSavedImage is
     * null.
     */
    String uriSavedImagePath;
    
    /**
     * One Picasso target per slot, built once in onCreate and looked up by view id in getTarget.
     */
    Target img1Target;
    Target img2Target;
    Target img3Target;
    Target imgTabakTarget;
    
    /**
     * Rotated result for each slot; sending requires all four to be non-null.
     */
    Bitmap img1Bitmap;
    Bitmap img2Bitmap;
    Bitmap img3Bitmap;
    Bitmap imgTabakBitmap;
    
    int state = 1;

    /**
     * Event id copied into every order; stays -1 unless the transferred data or the saved
     * sendfalevent preference supplies one.
     */
    int eventType = -1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        configureDrawer(R.layout.sendspecialfalscreen, "");
        
        act = this;
        
        // Any exception during set-up is reported through UserManager.err with its stack trace,
        // and the user is routed to LandingScreen.
        try {
            
            //Get the user
            User user = SharedPreferenceManager.getUser(act);

            //Fal limiti konusunu uyari olarak ver
            infoBox();

            progressDialog = new ProgressDialog(SendSpecialFalScreen.this);
            progressDialog.setMessage("İşlem Sürüyor...");
      
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            
            //Empty VM policy, file:// Uris are not reported
            StrictMode.setVmPolicy(builder.build());   
            
            //fill event
            TransferredData transferredData = new TransferredData().fill(act);
            
            try {
                // The value is cast to Double and truncated to int. If it is missing or of another
                // type, the cast throws and the saved preference is used; if that preference is
                // also missing, the Integer unboxing throws and the outer handler routes to the
                // landing screen.
                eventType = ((Double) transferredData.getObj("event")).intValue();
            } catch (Exception ex) 
            {
                eventType = (Integer) SharedPreferenceManager.get(act, Integer.class, "sendfalevent");
            }
            
            //Event'i aldiktan sonra temizle, geleceksen tekrar gel yeniden 
            SharedPreferenceManager.set(act, null, "sendfalevent");

            //UI son haldini al
            SendFal sendFal = SharedPreferenceManager.getSendFalData(act);
            
            //getName 
            nameField = (TextView)findViewById(R.id.namesurnamefield);
            
            // The name saved from the last send wins over the account name.
            if(sendFal == null || sendFal.getName() == null)
                nameField.setText(user.getName());
            else 
                nameField.setText(sendFal.getName());
            
            gender = (Spinner)findViewById(R.id.gender_spinner);
            // Index 0 is the unselected entry, which getFalOrder rejects, so the user must pick
            // unless the account gender preselects below.
            new GenderSpinner().build(act, gender);    
            gender.setSelection(0);
            
            //Load birthday
            birthView = (TextView)findViewById(R.id.datePickerField);
            
            // Birthday from the last saved send is preferred, then the account birthday. An
            // exception here is only logged, but it also skips the gender preselection that
            // follows.
            try{
                
                //Eğer eski datayı yolladuysa onu bas
                if(sendFal != null && sendFal.getBirthday() != null)
                    birthView.setText(DateUtil.dateToFormattedStringNoBack("dd.MM.yyyy", sendFal.getBirthday()));
                else
                    if(user.getBirthday() != null)
                        birthView.setText(DateUtil.dateToFormattedStringNoBack("dd.MM.yyyy", user.getBirthday()));
                
                
                // Account gender maps male to index 1 and female to index 2; any other value
                // leaves index 0.
                if(user.getGender() != null && user.getGender().equals(AppData.GENDER_MALE))
                    gender.setSelection(1);
                else if(AppData.GENDER_FEMALE.equals(user.getGender())) gender.setSelection(2);

                
            }catch (Exception ep){
                ep.printStackTrace(); 
            }
            
            //relation
            Spinner relation = (Spinner)findViewById(R.id.relation_spinner);
            new RelationSpinnerExtended().build(act, relation);    

            img1 = (ImageView)findViewById(R.id.img1);
            img2 = (ImageView)findViewById(R.id.img2);
            img3 = (ImageView)findViewById(R.id.img3);
            imgTabak = (ImageView)findViewById(R.id.imgTabak);

            //Build targets
            img1Target = buildTarget(img1);
            img2Target = buildTarget(img2);
            img3Target = buildTarget(img3);
            imgTabakTarget = buildTarget(imgTabak);

            send = (Button)findViewById(R.id.send);

            photoPart = (LinearLayout) findViewById(R.id.photopart);
            
            viewArea = 0;
            
            // Each photo click records its slot both as a view and as a number before opening the
            // source dialog, so the result can still find its slot through assignView.
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    targetImageView = img1;
                    viewArea = 1;
                    askForPhoto();
                }
            });

            img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    targetImageView = img2;
                    viewArea = 2;
                    askForPhoto();
                }
            });

            img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    targetImageView = img3;
                    viewArea = 3;
                    askForPhoto();
                }
            });

            imgTabak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    targetImageView = imgTabak;
                    viewArea = 4;
                    askForPhoto();
                }
            });

            send.setOnClickListener(new View.OnClickListener() 
            {
                @Override
                public void onClick(View v) {
                    
                    
                    // The button is disabled while sending; every rejecting branch below
                    // re-enables it and restores its label, while the sending branch leaves it
                    // disabled.
                    send.setEnabled(false);
                    send.setText(act.getString(R.string.sending));
                    
                    // Also saves the typed name and birthday for the next visit; returns null when
                    // a required field is missing or any step throws.
                    FalOrder falOrder = getFalOrder();
                    
                    //All four photos are required
                    if(img1Bitmap != null && img2Bitmap != null && img3Bitmap != null && imgTabakBitmap != null)
                    {
                        // An age of 15 is rejected with the birth error; 16 passes.
                        if(falOrder != null && falOrder.getAge() < 16){
                            new EventManager().toast(act, act.getString(R.string.birth_error));
                            

                            send.setEnabled(true);
                            send.setText(act.getString(R.string.send));
                            
                        }
                        else
                        if(falOrder != null)
                        {
                            //Start progress bar
                            progressDialog.show();

                            // Receives the open dialog, the four slot bitmaps in the order img1,
                            // img2, img3, imgTabak, and the order.
                            FalManager.orderFal(act, progressDialog, img1Bitmap, img2Bitmap, img3Bitmap, imgTabakBitmap, falOrder);
                        }
                        else
                        {
                            new EventManager().toast(act, getString(R.string.tum_alanlari_doldurun));
                            

                            send.setEnabled(true);
                            send.setText(act.getString(R.string.send));
                            
                        }
                    }
                    else
                    {
                        new EventManager().toast(act, getString(R.string.kahvenizin_fotosunu_cekin));
                        

                        send.setEnabled(true);
                        send.setText(act.getString(R.string.send));
                        
                    }
                }
            });

        }catch(Exception e){
            e.printStackTrace();
            
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            String errorTrace= "SCREEN ERROR -> " + errors.toString();
            UserManager.err(act, errorTrace);
            
            //Go landingpage
            ScreenRouter.routeScreen(act,0, LandingScreen.class, true);
        }
     
    }
    

    /**
     * Item 0 opens the camera and item 1 the gallery; both return through onActivityResult with
     * SELECT_PICTURE.
     */
    public void askForPhoto()
    {
        final CharSequence[] items={"Kamera","Galeri"};
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle("Nereden ?");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if(item==0){ 
                    launchCamera(); 
                }
                if(item==1){
                    pickImage();
                }
            }
        });
        builder.show();
    }
    
    
    /**
     * Gallery-only pick limited to PNG and JPEG types, with the picker capping the result at
     * 200x200 pixels.
     */
    public void pickImage(){
        //We have to handle jpeg/png as well 
        String [] mimeTypes2 =new String[]{"image/png", "image/jpg","image/jpeg"};

        
        ImagePicker.
        with(this).
        galleryOnly().
        galleryMimeTypes(mimeTypes2).
        maxResultSize(200, 200).
        start(SELECT_PICTURE);
    }
      
    /**
     * Camera capture through the same picker and request code, so its result takes the same branch
     * as a gallery pick.
     */
    public void launchCamera(){
        
        System.out.println("**CAM NEW**");
        
        String [] mimeTypes2 =new String[]{"image/png", "image/jpg","image/jpeg"};

        
        ImagePicker.with(this).
        cameraOnly().
        maxResultSize(200, 200).
        start(SELECT_PICTURE);
    }
    
    /**
     * Opens DatePickerFragment under the tag datePicker; the View parameter fits the signature of
     * a layout onClick handler.
     */
    public void showDatePickerDialog(View v) {
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }
    
    
    /**
     * Only RESULT_OK results are handled; a cancelled pick leaves the slot and its bitmap
     * unchanged.
     */
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {

        
        super.onActivityResult(reqCode, resultCode, data);

        
        System.out.println("********* REULT " + resultCode + " " + reqCode);
        
        if (resultCode == Activity.RESULT_OK) {
            if (reqCode == SELECT_PICTURE) 
            {
                try {
                    
                    //Assign again because of the scope
                    if(targetImageView == null)
                        assignView();
                    
                    //Set the height
                    targetImageView.getLayoutParams().height = (int) this.getResources().getDimension(R.dimen.photo_size_height);
                    // The slot is sized to the photo dimensions before the image arrives.
                    targetImageView.getLayoutParams().width = (int) this.getResources().getDimension(R.dimen.photo_size_width);
                    
                    
                    // The resolved path is kept for the rotation step in the slot's target.
                    uriSavedImagePath = RealPathUtil.getRealPath(act, data.getData());
                    System.out.println("******** PATH : " + uriSavedImagePath);
                    
                    System.out.println("*NEW SPEC*");
                    
                    // A new Picasso instance per result, with a listener that sends load failures
                    // to UserManager.err.
                    Picasso.Builder builder = new Picasso.Builder(this).listener(new Picasso.Listener() {
                        @Override
                        public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                            
                            exception.printStackTrace();
                            
                            StringWriter errors = new StringWriter();
                            exception.printStackTrace(new PrintWriter(errors));
                            String errorTrace= "PICASSO ERROR -> " + errors.toString();
                            UserManager.err(act, errorTrace);
                        }
                    });
                    
                    // Picasso decodes the Uri, resizes it to 200x200 with a centre crop and
                    // delivers it to the target chosen by view id. The slot's bitmap field changes
                    // only when that target's onBitmapLoaded runs.
                    builder.build().load(data.getData()).
                    noPlaceholder().
                    resize(200, 200).
                    centerCrop().
                    into(getTarget(targetImageView.getId()));
                        
                    
                    
                } catch (Exception e) {
                    
                    
                    // Failures, for example no slot view when viewArea is still 0, are reported
                    // with their full trace.
                    StringWriter errors = new StringWriter();
                    e.printStackTrace(new PrintWriter(errors));
                    String errorTrace =  errors.toString();
                    UserManager.err(act, errorTrace);
                    
                    e.printStackTrace();
                   
                }
            }
            else if (reqCode == REQUEST_IMAGE_CAPTURE) {
                
                // Loads uriSavedImage into the current slot the same way, but failures are only
                // printed.
                try {
                    
                    System.out.println("URI : " + uriSavedImage);
                    
                    targetImageView.getLayoutParams().height = (int) this.getResources().getDimension(R.dimen.photo_size_height);
                    targetImageView.getLayoutParams().width = (int) this.getResources().getDimension(R.dimen.photo_size_width);
                    
                    
                    Picasso.Builder builder = new Picasso.Builder(this).listener(new Picasso.Listener() {
                        @Override
                        public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                            exception.printStackTrace();
                        }
                    });
                    
                    builder.build().load(uriSavedImage).
                    noPlaceholder().
                    resize(200, 200).
                    centerCrop().
                    into(getTarget(targetImageView.getId()));
                    
                } catch (Exception e) {
                    
                    e.printStackTrace();
                }
            }
        }

      

    }
    
    /**
     * Looks the four views up again and maps viewArea 1 to 4 onto a slot; any other value leaves
     * targetImageView unchanged.
     */
    public void assignView()
    {
        img1 = (ImageView)findViewById(R.id.img1);
        img2 = (ImageView)findViewById(R.id.img2);
        img3 = (ImageView)findViewById(R.id.img3);
        imgTabak = (ImageView)findViewById(R.id.imgTabak);
        
        
        if(viewArea == 1) targetImageView = img1;
        else if(viewArea == 2) targetImageView = img2;
        else if(viewArea == 3) targetImageView = img3;
        else if(viewArea == 4) targetImageView = imgTabak;
        
    }
    
    /**
     * Any id other than the first three slots maps to the imgTabak target.
     */
    public Target getTarget(int id)
    {
        if(id == R.id.img1)
            return img1Target;
        else if(id == R.id.img2)
            return img2Target;
        else if(id == R.id.img3)
            return img3Target;
        else
            return imgTabakTarget;
    }
    
    
    /**
     * Same id mapping as getTarget: any unmatched id stores into imgTabakBitmap.
     */
    public void setBitmap(int id, Bitmap bitmap)
    {
        if(id == R.id.img1)
            img1Bitmap = bitmap;
        else if(id == R.id.img2)
            img2Bitmap = bitmap;
        else if(id == R.id.img3)
            img3Bitmap = bitmap;
        else
            imgTabakBitmap = bitmap;
    }
    
    
    /**
     * Bytes used by a bitmap: the allocation size on KitKat and later, getByteCount from Honeycomb
     * MR1, otherwise row bytes times height. For example, a 200x200 ARGB_8888 bitmap has 800 bytes
     * per row, giving 160000.
     */
    public static int byteSizeOf(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        // Pre HC-MR1
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
    
    //Target image insted of the normal one
    public Target buildTarget(final ImageView imgv)
    {
        // Picasso calls this target with the decoded bitmap; it rotates the bitmap, stores it for
        // sending and shows it in the slot.
        Target target = new com.squareup.picasso.Target(){
            @Override
            public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) 
            {
               
                System.out.println("******* TARGET IMAGE CALLED !!");
          
                //Rotate according to the source path
                Bitmap rotated = null;
                // When no capture Uri is set, rotation uses the path resolved from the last picked
                // Uri.
                if(uriSavedImage == null)
                {
                    rotated = ImageManager.rotateBitmap(act, bitmap, uriSavedImagePath);
                }
                else
                {
                    rotated = ImageManager.rotateBitmap(act, bitmap, uriSavedImage.getPath());
                }
                
                System.out.println("**** BITMAP SIZE : " + byteSizeOf(rotated));
                
                // Stored by the view's id, so setBitmap fills the field matching this slot.
                setBitmap(imgv.getId(), rotated);
                
                imgv.setImageBitmap(rotated);
            }

            // A failed load leaves the slot's earlier bitmap in place, so send still sees the
            // previous photo or null.
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) 
            {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) 
            {
            }
        };

        //Keep a strong reference to the target on the view
        imgv.setTag(target);
        
        return target;
    }
    
    
    /**
     * Builds the order from the form fields and saves name and birthday. Returns null when a
     * required field is empty or any exception occurs, which the send button reports as "fill all
     * fields".
     */
    public FalOrder getFalOrder()
    {
        FalOrder order = new FalOrder();
        try{
            //Load the user
            User user = SharedPreferenceManager.getUser(act);
            
            //Date of birth to format
            birthView = (TextView)findViewById(R.id.datePickerField);
            
            // Parsed with the same dd.MM.yyyy pattern that onCreate writes into the field.
            Date birthday = DateUtil.stringToDate(birthView.getText().toString(), "dd.MM.yyyy");
            
            try{
                // Saved before validation, so the name and birthday are restored on the next visit
                // even if this order is rejected.
                SendFal sendFal = new SendFal();
                sendFal.setBirthday(birthday);
                sendFal.setName(nameField.getText().toString());
                //Save preference here
                SharedPreferenceManager.setSendFalData(act, sendFal);
            }catch (Exception e){
                e.printStackTrace();
            }
            
            
            // The send button rejects ages below 16.
            int age = DateUtil.calculateAge(birthday);
            order.setAge(age);
            
            //relation
            Spinner relation = (Spinner)findViewById(R.id.relation_spinner);
            
            //gender
            Spinner genderSpinner = (Spinner)findViewById(R.id.gender_spinner);       
            
            //comment
            EditText commentText = (EditText)findViewById(R.id.comment_text);

            //meslek
            EditText job = (EditText)findViewById(R.id.jobfield);
                    
            EditText burc = (EditText)findViewById(R.id.burcfield);
                    
            EditText sehir = (EditText)findViewById(R.id.sehirfield);
            
           
            /** MESLEK + BURC + SEHIR ***/
            if(relation.getSelectedItemId() == 0 || genderSpinner.getSelectedItemId() == 0 || 
                    job.getText() == null || job.getText().toString().trim().equals("") || 
                    burc.getText() == null || burc.getText().toString().trim().equals("") ||
                    sehir.getText() == null || sehir.getText().toString().trim().equals("") ||
                    commentText.getText() == null || commentText.getText().toString().trim().equals("") )
            {


                return null;
            }
            else
            {
                SpecialFal specialFal = new SpecialFal();
                specialFal.setQuestion("");
                specialFal.setUid(user.getId());

                //Combine the result into one
                String combinedData = "Burc: " + burc.getText() + " ";
                combinedData += " - Meslek: " + job.getText() + " ";
                combinedData += " - Sehir: " + sehir.getText() + " ";

                specialFal.setQuestion(combinedData);
                // The free comment goes into the second question field, separate from the combined
                // profile line.
                specialFal.setQuestion2(commentText.getText().toString());
                
                //set special fal data
                order.setSpecialFal(specialFal);

            }
            
            //set relation id
            order.setCategory(new RelationSpinnerExtended().getIndex(relation.getSelectedItemId()));
            order.setRelation(new RelationSpinnerExtended().getIndex(relation.getSelectedItemId()));
            //set gender id
            order.setGender(new GenderSpinner().getIndex(genderSpinner.getSelectedItemId()));
            
            /*** FAL ORDER INFORMATION **/
            order.setEventType(eventType);
            order.setName(nameField.getText().toString());
            order.setUserId(user.getId().toString());
            System.out.println("--->" + JSONManager.generateJSONFromObject(order));
        }catch (Exception e){
            e.printStackTrace();
            
            //Don't send the nill values
            order = null;
        }
        return order;
    }
    
    /**
     * Runs only when AppData.falciAvailable is false. The dialog cannot be cancelled, so the user
     * must choose: OK stays on this screen, the neutral button routes to NiyetScreen and the
     * negative button finishes this screen.
     */
    public void infoBox(){
        
        try{
            
            if(!AppData.falciAvailable){

                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(act);
                builder.setMessage(act.getString(R.string.fal_busy_message));
                builder.setCancelable(false);

                builder.setPositiveButton(
                        act.getString(R.string.fal_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //Do nothing
                            }
                        });

                builder.setNeutralButton(
                        act.getString(R.string.fal_sans_kurabiye),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ScreenRouter.routeScreen(act,0, NiyetScreen.class, true);

                            }
                        });

                builder.setNegativeButton(
                        act.getString(R.string.fal_later),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //Send image later
                                act.finish();
                            }
                        });

                android.app.AlertDialog alert = builder.create();
                alert.show();    

            }

        }catch (Exception e){
            e.printStackTrace();
        }   
    }
    

    /**
     * ScreenBuilder hooks; this screen does nothing in either.
     */
    @Override
    public void initOnline() {
    }

    @Override
    public void initOffline() {
    }
    
    
}
