/*
 * Follows the school entry from the home fragment to a course player through the Shell and Host
 * helpers, against a backend that supplies the catalog. A tap on the home image yields a start
 * intent, which is then used to build NumberSchoolActivity. Its single tab holds a
 * SchoolClassRoomActivity fragment with level and subject rows and a course list. The test changes
 * the level and then the subject, and checks what the list shows after each change, the labels of
 * the filter menu and the extras sent to VodPlayerActivity. Catalog data arrives asynchronously,
 * so each step waits up to 30 seconds for the views to match.
 */
package com.selvezo.gehua.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.Shell;
import com.selvezo.gehua.view.fragment.HomeFragment;
import com.selvezo.gehua.view.module.vod.AssetList;
import com.selvezo.gehua.view.player.VodPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NumberSchoolActivityTest {

	/**
	 * Builds a fresh row view for position i from the adapter and reads its course name, so the
	 * check does not depend on which rows are on screen.
	 */
	private static String name(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.course_name)).getText().toString();
	}

	@Test
	public void schoolTabFiltersItsCoursesAndATapOpensThePlayer() throws Exception {
		MainActivity main = Shell.main();
		Shell.fragment(main, HomeFragment.class).getView().findViewById(R.id.image_school).performClick();
		// The click only records a start intent; the test builds the school activity itself from
		// that intent.
		Intent open = Shell.started(main);
		assertEquals(NumberSchoolActivity.class.getName(), open.getComponent().getClassName());
		NumberSchoolActivity school = Robolectric.buildActivity(NumberSchoolActivity.class, open).setup().get();

		RadioGroup tabs = (RadioGroup) school.findViewById(R.id.rg_nav_content);
		Host.waitUntil(() -> tabs.getChildCount() == 1, 30000);
		assertEquals("本校课堂", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		SchoolClassRoomActivity room = Shell.fragment(school, SchoolClassRoomActivity.class);
		View v = room.getView();
		RadioGroup levels = (RadioGroup) v.findViewById(R.id.fliter_second_catalog_group);
		RadioGroup subjects = (RadioGroup) v.findViewById(R.id.fliter_third_catalog_group);
		ListView courses = (ListView) v.findViewById(R.id.course_video_list);
		// 小学 / 初中 / 高中, then the first level's subjects, then the first subject's courses
		Host.waitUntil(() -> levels.getChildCount() == 3 && subjects.getChildCount() == 2, 30000);
		Shell.rows(courses, 2);
		assertEquals("一年级语文", name(courses, 0));

		// Opens the filter menu before a level is picked.
		v.findViewById(R.id.video_filter).performClick();
		levels.getChildAt(1).performClick(); // 初中
		Host.waitUntil(() -> "物理".equals(((RadioButton) subjects.getChildAt(0)).getText().toString()), 30000);
		Host.waitUntil(() -> courses.getAdapter().getCount() == 1 && "初二物理".equals(name(courses, 0)), 30000);
		subjects.getChildAt(1).performClick(); // 化学: closes the menu and lists its courses
		Host.waitUntil(() -> courses.getAdapter().getCount() == 1 && "初三化学".equals(name(courses, 0)), 30000);
		assertEquals("初中", ((TextView) v.findViewById(R.id.fliter_second_catalog_result)).getText().toString());
		assertEquals("化学", ((TextView) v.findViewById(R.id.fliter_third_catalog_result)).getText().toString());

		courses.getAdapter().getView(0, null, courses).performClick();
		Intent player = Shell.started(school);
		assertEquals(VodPlayerActivity.class.getName(), player.getComponent().getClassName());
		// The tapped course's resource code and index go into the bundle and extras, along with
		// two path labels naming the home section and the tab.
		assertEquals("R1033", ((AssetList) player.getBundleExtra("bundle").getSerializable("assetlist")).getResourceCode());
		assertEquals("1", player.getStringExtra("number"));
		assertEquals("首页_歌华专属", player.getStringExtra("lujing1"));
		assertEquals("本校课堂", player.getStringExtra("lujing2"));

		// 高中 has no subjects: the row keeps 初中's, and each still lists its own courses
		v.findViewById(R.id.video_filter).performClick();
		levels.getChildAt(2).performClick();
		// Read through reflection, because emptiness of this private list is the only sign that
		// the high-school level has finished loading with no subjects.
		Field sub = SchoolClassRoomActivity.class.getDeclaredField("subCatalogs");
		sub.setAccessible(true);
		Host.waitUntil(() -> {
			try {
				return ((List<?>) sub.get(room)).isEmpty();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}, 30000);
		// Index 0 is still physics from the middle-school row, and tapping it must list that
		// subject's course again.
		subjects.getChildAt(0).performClick(); // 物理
		Host.waitUntil(() -> courses.getAdapter().getCount() == 1 && "初二物理".equals(name(courses, 0)), 30000);
	}
}
