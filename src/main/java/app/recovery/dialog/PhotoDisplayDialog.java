/*
 * Shows one image file full-size in a dialog: the path is stored at construction, the file is
 * decoded when the dialog is created, and tapping the image closes it.
 */
package app.recovery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.belredor.datarecovery.R;

public class PhotoDisplayDialog extends Dialog {

    public String imagePath;
    public ImageView imageView;

    /**
     * The path is only read in onCreate, so the file must still exist when the dialog is shown.
     */
    public PhotoDisplayDialog(@NonNull Context context, String imagePath) {
        super(context);
        this.imagePath = imagePath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_display);
        imageView = findViewById(R.id.img);

        // decodeFile returns null for a missing or undecodable file, which leaves the view empty.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        imageView.setImageBitmap(bitmap);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
