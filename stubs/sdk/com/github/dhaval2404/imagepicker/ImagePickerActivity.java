// Working replacement for the ImagePicker library (not served): its camera screen. Asks a camera app for a photo into a
// file of its own, offered through FileProvider, and answers its caller with that photo's Uri.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class ImagePickerActivity extends Activity {
    private Uri photo;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // The camera app may outlive this process; the photo's Uri comes back with the saved state.
        if (state != null) {
            photo = state.getParcelable("photo");
            return;
        }
        File dir = new File(getCacheDir(), "camera");
        dir.mkdirs();
        photo = FileProvider.getUriForFile(this, getPackageName() + ".imagepicker.provider",
                new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photo)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putParcelable("photo", photo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) setResult(RESULT_OK, new Intent().setData(photo));
        else setResult(RESULT_CANCELED);
        finish();
    }
}
