/*
 * An activity screen that gathers a name, birth date, gender, relation and up to four photos
 * (slots img1, img2, img3 and imgTabak), then submits them as a FalOrder through
 * FalManager.orderFal. Each slot's click handler records the slot in targetImageView and viewArea
 * before opening ImagePicker, and the slot number travels inside the request code.
 * onActivityResult decodes that code, and Picasso loads the picked image into the slot's Target,
 * which rotates the bitmap and stores it in the matching bitmap field. The send handler needs
 * either all four bitmaps or the no-photo mode. The typed name and birthday are saved as SendFal
 * data and used to prefill the form the next time it opens.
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
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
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
import com.renrovex.falcihane.util.RealPathUtil;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * Lays out the screen inside the drawer from DrawerRoot; ScreenBuilder supplies the initOnline and
 * initOffline hooks at the end.
 */
public class SendFalScreenTest extends DrawerRoot  implements ScreenBuilder {


    /**
     * Set to this activity in onCreate and used as the Context for dialogs, toasts, preferences
     * and routing, including from inside the anonymous listeners.
     */
    Activity act = null;

    /**
     * Units digit of every request code sent to ImagePicker, and the value onActivityResult
     * matches to take the gallery branch.
     */
    int SELECT_PICTURE = 1;

    int REQUEST_IMAGE_CAPTURE = 2;

    TextView nopicInfo;
    /**
     * Stays null until one of the no-photo buttons is pressed, so the send handler tests it for
     * null before reading it.
     */
    Boolean nopic;

    Button noPicOn;
    Button noPicOff;
    Button send;

    ProgressDialog progressDialog;

    /**
     * One Picasso target per slot, built once in onCreate; getTarget maps a view id to its target.
     */
    Target img1Target;
    Target img2Target;
    Target img3Target;
    Target imgTabakTarget;

    TextView birthView;
    TextView nameField;

    /**
     * Null until the slot's image has loaded; the photo send path needs all four to be non-null.
     */
    Bitmap img1Bitmap;
    Bitmap img2Bitmap;
    Bitmap img3Bitmap;
    Bitmap imgTabakBitmap;

    LinearLayout photoPart;

    ImageView img1 = null;
    ImageView img2 = null;
    ImageView img3 = null;
    ImageView imgTabak = null;

    /**
     * The slot picked most recently; the results in onActivityResult are resized and loaded into
     * this view.
     */
    ImageView targetImageView;
    Spinner gender;
    /**
     * Slot number from 1 to 4 (0 before any slot is clicked), multiplied by 10 into the request
     * code so the result can be routed back to its slot.
     */
    int viewArea = 0;

    int state = 1;
    int eventType = -1;

    /**
     * When this is non-null, onBitmapLoaded takes the orientation path from it instead of from
     * uriSavedImagePath.
     */
    Uri uriSavedImage;
    String uriSavedImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The drawer layout has to be in place before any findViewById call below.
        configureDrawer(R.layout.sendfalscreen,  "");

        this.act = this;

        try {

            User user = SharedPreferenceManager.getUser(this);

            // Runs first so the busy notice appears before the form is filled in; act has to be
            // set just above because the dialog is built from it.
            infoBox();

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("İşlem Sürüyor...");

            // Installs a VM policy with no detections enabled, which replaces whatever VM policy
            // was in force for the process.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            TransferredData transferredData = new TransferredData().fill(act);
            // Event type from the transferred data
            try {
                // The transferred value is read as a Double and cut to an int; if this fails for
                // any reason, the event type saved in preferences under "sendfalevent" is used
                // instead.
                eventType = ((Double) transferredData.getObj("event")).intValue();
            } catch (Exception e) {
                // From shared preferences
                eventType = (int) SharedPreferenceManager.get(act, Integer.class, "sendfalevent");
            }
            // Set to null
            SharedPreferenceManager.set(act, null, "sendfalevent");

            // Name and birthday left from an earlier attempt here; they take priority over the
            // profile values below.
            SendFal sendFal = SharedPreferenceManager.getSendFalData(act);

            nameField = findViewById(R.id.namesurnamefield) ;

            if (sendFal != null && sendFal.getName() != null) {
                nameField.setText(sendFal.getName());
            } else {
                nameField.setText(user.getName());
            }

            gender = (Spinner) findViewById(R.id.gender_spinner);
            new GenderSpinner().build(act, gender);

            // Default -> Unspecified
            gender.setSelection(0);

            birthView = (TextView) findViewById(R.id.datePickerField);

            // Wrapped on its own so that a bad birthday or gender value leaves the fields empty
            // and setup carries on.
            try {
                if (sendFal != null && sendFal.getBirthday() != null) {
                    birthView.setText(DateUtil.dateToFormattedStringNoBack("dd.MM.yyyy",
                            sendFal.getBirthday()));

                } else if (user.getBirthday() != null) {
                    birthView.setText(DateUtil.dateToFormattedStringNoBack("dd.MM.yyyy",
                            user.getBirthday()));
                }

                // The profile's gender picks index 1 for male and index 2 for female; any other
                // keeps the default.
                if (user.getGender() != null && user.getGender().equals(AppData.GENDER_MALE)) {
                    gender.setSelection(1);
                } else if (AppData.GENDER_FEMALE.equals(user.getGender())) {
                    gender.setSelection(2);
                }
            } catch (Exception e)   {
                e.printStackTrace();
            }

            Spinner relation = (Spinner) findViewById(R.id.relation_spinner);
            new RelationSpinner().build(act, relation);

            // Each slot gets a Target right away, so every Picasso load can go to a target that
            // already exists.
            img1 = findViewById(R.id.img1);
            img2 = findViewById(R.id.img2);
            img3 = findViewById(R.id.img3);

            imgTabak = findViewById(R.id.imgTabak);

            img1Target = buildTarget(img1);
            img2Target = buildTarget(img2);
            img3Target = buildTarget(img3);
            imgTabakTarget = buildTarget(imgTabak);

            send = findViewById(R.id.send);
            nopicInfo = findViewById(R.id.nopicinfo);
            noPicOn = findViewById(R.id.nopicbutton_on);
            noPicOff = findViewById(R.id.nopicbutton_off);

            photoPart = findViewById(R.id.photopart);

            // With the no-photo feature turned off in AppData, both toggle buttons and the info
            // text are hidden, so only the photo path can be reached.
            if (!AppData.noPicOn) {
                noPicOn.setVisibility(View.GONE);
                noPicOff.setVisibility(View.GONE);
                nopicInfo.setVisibility(View.GONE);
            }

            // For this event type only the "off" toggle and the info can show, so the no-photo
            // mode can't be entered.
            if (eventType == AppData.EVENT_TYPE_SPECIAL1) { noPicOn.setVisibility(View.GONE); }

            noPicOn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides the whole photo area and swaps which toggle is shown; because
                    // photoPart is now GONE, the send handler takes the no-photo branch.
                    nopic = true;
                    photoPart.setVisibility(View.GONE);
                    noPicOn.setVisibility(View.GONE);
                    nopicInfo.setVisibility(View.VISIBLE);
                    noPicOff.setVisibility(View.VISIBLE);
                }
            });

            noPicOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nopic = false;
                    photoPart.setVisibility(View.VISIBLE);
                    noPicOn.setVisibility(View.VISIBLE);
                    noPicOff.setVisibility(View.GONE);
                    nopicInfo.setVisibility(View.GONE);
                }
            });

            viewArea = 0;

            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view and the slot number are recorded before the dialog opens, because
                    // pickImage and launchCamera read viewArea to build the request code.
                    targetImageView = img1;
                    viewArea = 1;
                    askForPhoto();
                }
            } );

            img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    targetImageView = img2;
                    viewArea = 2;
                    askForPhoto();
                }
            } );

            img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    targetImageView = img3;
                    viewArea = 3;
                    askForPhoto();
                }
            } );

            imgTabak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    targetImageView = imgTabak;
                    viewArea = 4;
                    askForPhoto();
                }
            } );

            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Disabled at once so a repeated tap can't send twice; every failure branch
                    // below enables it again and restores the label, while the two orderFal calls
                    // leave it as it is.
                    send.setEnabled(false);
                    send.setText(act.getString(R.string.sending));

                    // Null when relation or gender is still on entry 0, or when reading the form
                    // throws.
                    FalOrder falOrder = getFalOrder();

                    // No-photo mode counts when the flag is set or when the photo area is hidden.
                    if ((nopic != null && nopic) || photoPart.getVisibility() == View.GONE) {
                        // A null order skips the age check and falls through to the "fill in all
                        // fields" toast; an order whose computed age is 15 gets the birth error
                        // toast instead.
                        if (falOrder != null && falOrder.getAge() < 16) {
                            new EventManager().toast(act, act.getString(R.string.birth_error));
                            send.setEnabled(true);
                            send.setText(act.getString(R.string.send));
                        } else {
                            if (falOrder != null) {
                                progressDialog.show();
                                FalManager.orderFal(act, progressDialog, falOrder);
                            } else {
                                new EventManager().toast(act, getString(R.string.tum_alanlari_doldurun));
                                send.setEnabled(true);
                                send.setText(act.getString(R.string.send));
                            }
                        }
                    } else {
                        // All four slots have to be loaded; a single missing one shows the photo
                        // toast before the form is even checked.
                        if (img1Bitmap != null &&
                                img2Bitmap != null &&
                                img3Bitmap != null &&
                                imgTabakBitmap != null) {
                            if (falOrder != null && falOrder.getAge() < 16) {
                                new EventManager().toast(act, act.getString(R.string.birth_error));
                                send.setEnabled(true);
                                send.setText(act.getString(R.string.send));
                            } else {
                                if (falOrder != null) {
                                    progressDialog.show();
                                    FalManager.orderFal(act, progressDialog,  img1Bitmap, img2Bitmap,
                                            img3Bitmap, imgTabakBitmap, falOrder);
                                } else {
                                    new EventManager().toast(act, getString(R.string.tum_alanlari_doldurun));
                                    send.setEnabled(true);
                                    send.setText(act.getString(R.string.send));
                                }
                            }
                        } else {
                            new EventManager().toast(act, getString(R.string.kahvenizin_fotosunu_cekin));
                            send.setEnabled(true);
                            send.setText(act.getString(R.string.send));
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Any setup failure is turned into one stack-trace string, reported through
            // UserManager.err and followed by a jump to LandingScreen.
            e.printStackTrace();

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String sStackTrace = sw.toString(); // stack trace as a string

            sStackTrace = "SCREEN ERROR -> " + sStackTrace;

            UserManager.err(act, sStackTrace);

            ScreenRouter.routeScreen(act, 0L, LandingScreen.class, true);
        }
    }

    /**
     * Sends the plain request code 1, whose tens digit is 0, so onActivityResult depends on
     * targetImageView already being set by a slot click.
     */
    public void performFileSearch() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, SELECT_PICTURE);
    }

    public void askForPhoto() {

        final CharSequence[] items = {"Kamera", "Galeri"};

        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle("Nereden ?");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Item 0 opens the camera and item 1 the gallery; any other index does nothing.
                if (item == 0) {
                    launchCamera();
                } else {
                    if (item == 1) {
                        pickImage();
                    }
                }
            }
        });
        builder.show();

    }

    public void pickImage() {

        String[] types = {"image/png", "image/jpg", "image/jpeg"};

        // The result is capped at 200×200. The request code for slot 2 is 2*10+1 = 21, which
        // onActivityResult splits into slot 2 and request 1.
        ImagePicker.with(this)
                .galleryOnly()
                .galleryMimeTypes(types)  //Exclude gif images
                .maxResultSize(200, 200)
                .start(viewArea * 10 + SELECT_PICTURE);

    }

    public void launchCamera() {

        System.out.println("**CAM NEW**");

        String[] types = {"image/png", "image/jpg", "image/jpeg"};

        // The request code is encoded the same way as for the gallery, SELECT_PICTURE in the units
        // digit, so a camera result goes through the same branch as a gallery pick.
        ImagePicker.with(this)
                .cameraOnly()
                .maxResultSize(200, 200)
                .start(viewArea * 10 + SELECT_PICTURE);
    }

    /**
     * The View parameter matches the signature that an XML onClick attribute requires.
     */
    public void showDatePickerDialog(View v) {
        new DatePickerFragment().show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Passes straight to the base implementation, with no slot decoding.
     */
    protected void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("********* RESULT " + resultCode + " " + requestCode);

        // A cancelled or failed pick changes nothing, so the slot keeps its earlier image and
        // bitmap.
        if (resultCode == RESULT_OK) {

            // Request code encodes the image slot (tens) and the request type (units)
            int view = requestCode / 10 ;
            // For example, 41 gives view 4 (the imgTabak slot) and req 1 (SELECT_PICTURE).
            int req = requestCode % 10 ;

            if (req == SELECT_PICTURE) {
                try {

                    // targetImageView comes from the slot click; when it is null at this point,
                    // the slot is recovered from the tens digit of the request code.
                    if (targetImageView == null) {
                        assignView(view);
                    }

                    // Sets the slot to the fixed photo size before the image arrives.
                    targetImageView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.photo_size_height);
                    targetImageView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.photo_size_width);

                    // Saved in a field so that onBitmapLoaded can read the orientation from this
                    // path when uriSavedImage is null.
                    uriSavedImagePath = RealPathUtil.getRealPath(act, data.getData());

                    System.out.println("******** PATH : " + uriSavedImagePath);

                    // A new Picasso instance is built for each result so that load failures for
                    // this pick are reported through UserManager.err with a "PICASSO ERROR"
                    // prefix.
                    new Picasso.Builder(this)
                            .listener(new Picasso.Listener() {
                                @Override
                                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
                                    e.printStackTrace();
                                    StringWriter sw = new StringWriter();
                                    PrintWriter pw = new PrintWriter(sw);
                                    e.printStackTrace(pw);
                                    String sStackTrace = sw.toString(); // stack trace as a string

                                    sStackTrace = "PICASSO ERROR -> " + sStackTrace;

                                    UserManager.err(act, sStackTrace);

                                }
                            })
                            .build()
                            .load(data.getData())
                            .noPlaceholder()
                            .resize(200, 200)
                            .centerCrop()
                            .into(getTarget(targetImageView.getId()));

                    System.out.println("****SUCCESS****");

                } catch (Exception e) {

                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    e.printStackTrace(pw);
                    String sStackTrace = sw.toString(); // stack trace as a string

                    UserManager.err(act, sStackTrace);
                    e.printStackTrace();
                }
            } else if (req == REQUEST_IMAGE_CAPTURE) {

                try {
                    // Loads from uriSavedImage rather than from the result intent, and failures
                    // here are only printed.
                    System.out.println("URI : " + uriSavedImage);

                    if (targetImageView == null) {
                        assignView(view);
                    }

                    targetImageView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.photo_size_height);
                    targetImageView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.photo_size_width);

                    new Picasso.Builder(this)
                            .listener(new Picasso.Listener() {
                                @Override
                                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
                                    e.printStackTrace();
                                }
                            })
                            .build()
                            .load(uriSavedImage)
                            .noPlaceholder()
                            .resize(200, 200)
                            .centerCrop()
                            .into(getTarget(targetImageView.getId()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Finds the four views again before choosing, so this works even when the fields are null; a
     * slot number outside 1 to 4 leaves targetImageView unchanged.
     */
    public void assignView(int view) {

        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        imgTabak = findViewById(R.id.imgTabak);

        if (view == 1) {
            targetImageView = img1;
        } else if (view == 2) {
            targetImageView = img2;
        } else if (view == 3) {
            targetImageView = img3;
        } else if (view == 4) {
            targetImageView = imgTabak;
        }
    }

    /**
     * Any id other than the first three slots falls to the imgTabak target.
     */
    public Target getTarget(int id) {
        if (id == R.id.img1) {
            return img1Target;
        } else if (id == R.id.img2) {
            return img2Target;
        } else if (id == R.id.img3) {
            return img3Target;
        } else {
            return imgTabakTarget;
        }
    }

    /**
     * Follows the same id mapping as getTarget, so any unmatched id writes imgTabakBitmap.
     */
    public void setBitmap(int id, Bitmap bitmap) {
        if (id == R.id.img1) {
            img1Bitmap = bitmap;
        } else if (id == R.id.img2) {
            img2Bitmap = bitmap;
        } else if (id == R.id.img3) {
            img3Bitmap = bitmap;
        } else {
            imgTabakBitmap = bitmap;
        }
    }


    @SuppressLint("NewApi")
    public static int byteSizeOf(Bitmap bitmap) {
        // On KitKat and later this reports the whole allocation, which can be larger than the
        // pixel data when the bitmap's memory is reused. A 200×200 ARGB_8888 bitmap on the oldest
        // path gives 800 row bytes × 200 rows = 160,000 bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }



    /**
     * The result of ImageManager.rotateBitmap, not Picasso's raw bitmap, is stored and shown, so
     * what gets sent matches what the user sees.
     */
    public Target buildTarget(final ImageView imageView) {

        Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {

                System.out.println("******* TARGET IMAGE CALLED !!");

                Bitmap rotatedBitmap;

                // Picks which path ImageManager.rotateBitmap is given: the resolved gallery path
                // when no saved image URI exists, otherwise the path of uriSavedImage.
                if (uriSavedImage == null) {
                    rotatedBitmap = ImageManager.rotateBitmap(act, bitmap, uriSavedImagePath);
                } else {
                    rotatedBitmap = ImageManager.rotateBitmap(act, bitmap, uriSavedImage.getPath());
                }

                System.out.println("**** BITMAP SIZE : " +  byteSizeOf(rotatedBitmap));

                // Storing the bitmap is what makes the slot count as filled for the send handler's
                // check.
                setBitmap(imageView.getId(), rotatedBitmap);
                imageView.setImageBitmap(rotatedBitmap);

            }

            // A failed load leaves the slot's bitmap unchanged; errors are reported by the Picasso
            // listener in onActivityResult instead.
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {}

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {}
        };

        // Storing the target as the view's tag keeps a strong reference to it, because Picasso is
        // known to hold Target instances only weakly.
        imageView.setTag(target);

        return target;
    }

    /**
     * Builds the order from the current form, and returns null when either spinner is on entry 0
     * or when anything throws while the form is read.
     */
    public FalOrder getFalOrder() {

        FalOrder falOrder = new FalOrder();
        try {
            User user = SharedPreferenceManager.getUser(act);

            birthView = (TextView) findViewById(R.id.datePickerField);
            String date = birthView.getText().toString();
            Date dateTyped = DateUtil.stringToDate(date, "dd.MM.yyyy");

            try {
                // The name and birthday are saved before the spinners are checked, so they are
                // kept for the next visit even when this call returns null.
                SendFal sendFal = new SendFal();
                sendFal.setBirthday(dateTyped);
                sendFal.setName(nameField.getText().toString());
                SharedPreferenceManager.setSendFalData(act, sendFal);
            } catch (Exception e) {
                e.printStackTrace();
            }


            int age = DateUtil.calculateAge(dateTyped);
            falOrder.setAge(age);

            Spinner relation = (Spinner) findViewById(R.id.relation_spinner);
            Spinner gender = (Spinner) findViewById(R.id.gender_spinner);

            // Entry 0 of each spinner counts as "not chosen"; both have to be set for an order to
            // be built.
            if ((relation.getSelectedItemId() != 0) && (gender.getSelectedItemId() != 0)) {

                // Category and relation both take the same index from the relation spinner.
                falOrder.setCategory(new RelationSpinner().getIndex(relation.getSelectedItemId()));
                falOrder.setRelation(new RelationSpinner().getIndex(relation.getSelectedItemId()));
                falOrder.setGender(new GenderSpinner().getIndex(gender.getSelectedItemId()));
                falOrder.setEventType(eventType);

                falOrder.setName(nameField.getText().toString());
                // Throws when the stored user has no id; the catch below then turns the whole
                // order into null.
                falOrder.setUserId(user.getId().toString());
                System.out.println("--->" + JSONManager.generateJSONFromObject(falOrder));

            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            falOrder = null;
        }

        return falOrder;
    }


    public void infoBox() {

        try {
            // The dialog appears only when AppData says no falci is available, and it can't be
            // cancelled, so one of its three buttons must be chosen.
            if (!AppData.falciAvailable) {
                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(act);
                builder.setMessage(act.getString(R.string.fal_busy_message)).setCancelable(false)
                        .setPositiveButton(act.getString(R.string.fal_ok), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                            }
                        }).setNeutralButton(act.getString(R.string.fal_sans_kurabiye), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                ScreenRouter.routeScreen(act, 0L, NiyetScreen.class, true);
                            }
                        }).setNegativeButton(act.getString(R.string.fal_later), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                act.finish();
                            }
                        });
                final android.app.AlertDialog alert = builder.create();
                alert.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Required by ScreenBuilder; neither this hook nor initOffline does anything on this screen.
     */
    @Override
    public void initOnline() {

    }

    @Override
    public void initOffline() {

    }



}
