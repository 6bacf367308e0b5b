/*
 * Makes no assertions. It starts the app the way the other tests do, prints the front activity's
 * class and the three label texts, and renders the window into a PNG under target. The native
 * graphics mode makes drawing produce real pixels.
 */
package com.dorlalix.bank;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, the Android host here: mvn test -Dtest=Launch
 * Prints the activity in front and its picker rows, and writes target/ma_ac.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Ma_Ac main = AppStart.main();
        System.out.println("In front: " + main.getClass().getSimpleName());
        for (int id : new int[]{R.id.sp_st, R.id.sp_ar, R.id.sp_pr}) {
            System.out.println("Row: " + ((TextView) main.findViewById(id)).getText());
        }
        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and ARGB_8888 keeps full colour and
        // alpha.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so a target directory must
        // already exist there.
        try (FileOutputStream out = new FileOutputStream("target/ma_ac.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/ma_ac.png");
    }
}
