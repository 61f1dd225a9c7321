package com.garrevia.nikinetrahutama.wamountukpelanggan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (mvn -Pstart test): starts the app from its launcher as its host does,
 * prints the texts of the screen that it arrives at and draws it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        LoginActivity login = startApp();
        View screen = login.getWindow().getDecorView();
        System.out.println("Screen: " + login.getClass().getSimpleName());
        for (String text : visibleTexts(screen)) System.out.println("  " + text);
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }
}
