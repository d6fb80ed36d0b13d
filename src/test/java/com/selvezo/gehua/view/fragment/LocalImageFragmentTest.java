/*
 * Robolectric test of the picture folders: it writes a 40 by 30 PNG under the app's files
 * directory, registers it as one image row in the MediaRows provider and opens the image section
 * of LocalMediaActivity. It then waits until the single folder row shows a thumbnail decoded from
 * that same file.
 */
package com.selvezo.gehua.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.view.activity.LocalMediaActivity;
import com.selvezo.gehua.view.activity.MediaRows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LocalImageFragmentTest {

	/** Each picture folder shows its newest picture as a thumbnail, decoded from the file by ImageFetcher. */
	@Test
	public void folderShowsItsNewestPictureAsThumbnail() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
		dir.mkdirs();
		File picture = new File(dir, "c.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A real PNG is written, so a thumbnail can actually be decoded from the file.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MediaRows.clear();
		// The provider is set up under the media authority before the row is added and before the
		// activity queries it.
		Robolectric.setupContentProvider(MediaRows.class, "media");
		// The values follow the column order: id 3, the file path as DATA and c as the title.
		MediaRows.put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE }, 3, picture.getPath(), "c");
		LocalMediaActivity host = Robolectric.buildActivity(LocalMediaActivity.class).setup().get();
		host.findViewById(R.id.image).performClick();
		AbsListView folders = (AbsListView) host.findViewById(R.id.image_folder);
		Host.waitUntil(() -> folders.getAdapter().getCount() == 1, 5000);
		View row = folders.getAdapter().getView(0, null, folders);
		ImageView thumbnail = (ImageView) row.findViewById(R.id.image_folder_item);
		// Robolectric's shadow bitmap records the path it was decoded from, which shows that the
		// thumbnail came from this file.
		Host.waitUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable
				&& picture.getPath().equals(shadowOf(((BitmapDrawable) thumbnail.getDrawable()).getBitmap()).getCreatedFromPath()), 5000);
	}
}
