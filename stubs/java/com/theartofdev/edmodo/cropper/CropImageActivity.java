/*
 * Stand-in for the image cropper library's crop screen (see CropImage): returns the picked image
 * as it is, copied to a file in the app's cache; result code 204 with the error when the picked
 * file cannot be read or is not an image (JPEG, PNG, GIF, WebP or BMP).
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        try (InputStream in = getContentResolver().openInputStream(source)) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                data.write(buffer, 0, n);
            }
            if (!isImage(data.toByteArray())) {
                throw new IOException("not an image: " + source);
            }
            File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream os = new FileOutputStream(out)) {
                data.writeTo(os);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(out)));
        } catch (Exception e) {
            setResult(204, new Intent().putExtra(CropImage.EXTRA_ERROR, String.valueOf(e)));
        }
        finish();
    }

    private static boolean isImage(byte[] d) {
        return d.length > 12 && ((d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8
                || (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G'
                || d[0] == 'G' && d[1] == 'I' && d[2] == 'F'
                || d[0] == 'R' && d[1] == 'I' && d[2] == 'F' && d[3] == 'F' && d[8] == 'W' && d[9] == 'E'
                || d[0] == 'B' && d[1] == 'M');
    }
}
