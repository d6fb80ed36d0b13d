/*
 * Stand-in for zxing's barcode scanner screen (com.google.zxing.client.android.CaptureActivity).
 * The camera is a device that is not here: the stand-in's "camera" looks at the image file named
 * by the system property qr.image (e.g. -Dqr.image=/tmp/box-code.png; PNG, JPEG, GIF or BMP) and
 * decodes the QR code in it with zxing core (com.google.zxing:core). When it finds one it
 * returns RESULT_OK with the decoded text in the extra "QRurl" and finishes. With no image given,
 * or no code in it, the screen stays as a camera that sees no code: the status line keeps asking
 * for a code, "how_get_qc" opens HelpImageActivity, "input_qc_by_hand" opens the manual binding
 * screen, and back cancels. Each look at the image is logged on stdout as one "[camera] ..." line.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galtedex.ott.phone.gehua.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class CaptureActivity extends Activity implements View.OnClickListener {

    /** System property naming the image the camera looks at. */
    public static final String IMAGE_PROPERTY = "qr.image";

    /** Manual binding screen of the app, opened by "input_qc_by_hand". */
    private static final String MANUAL_BIND_ACTIVITY = "com.selvezo.gehua.view.activity.UserAccountBindNotAutoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        findViewById(R.id.how_get_qc).setOnClickListener(this);
        findViewById(R.id.input_qc_by_hand).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This looks once per resume, on the main thread; zxing's CaptureActivity decodes camera
        // frames continuously on a background decode thread.
        String text = scan(System.getProperty(IMAGE_PROPERTY));
        if (text != null) {
            Intent data = new Intent();
            data.putExtra("QRurl", text);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.how_get_qc) {
            startActivity(new Intent(this, HelpImageActivity.class));
        } else if (v.getId() == R.id.input_qc_by_hand) {
            startActivity(new Intent().setClassName(this, MANUAL_BIND_ACTIVITY));
        }
    }

    /** The text of the QR code in the image at path, or null. */
    private static String scan(String path) {
        if (path == null || path.length() == 0) {
            System.out.println("[camera] no image given (" + IMAGE_PROPERTY + ")");
            return null;
        }
        try {
            BufferedImage image = ImageIO.read(new File(path));
            if (image == null) {
                System.out.println("[camera] not an image: " + path);
                return null;
            }
            int width = image.getWidth();
            int height = image.getHeight();
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
            System.out.println("[camera] " + path + ": " + text);
            return text;
        } catch (IOException e) {
            System.out.println("[camera] cannot read " + path + ": " + e);
        } catch (ReaderException e) {
            System.out.println("[camera] no QR code in " + path);
        }
        return null;
    }
}
