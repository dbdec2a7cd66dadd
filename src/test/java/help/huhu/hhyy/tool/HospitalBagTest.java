/*
 * Checks the hospital-bag screen against the bundled t_expectant table. Each pager list must show
 * its type's rows in the table's order, and ticking an item moves it to the end of its list with
 * the prepared status. The ticks must return when the same user reopens the screen, but not for a
 * newly logged-in user. Rows are read by laying the ListView out tall enough that every row is a
 * child, and the pager's two lists are told apart only by their row counts.
 */
package help.huhu.hhyy.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import help.huhu.hhyy.AppTest;
import help.huhu.hhyy.R;
import help.huhu.hhyy.service.cache.LocalCache;
import help.huhu.hhyy.tool.expect.ExpectantActivity;
import help.huhu.hhyy.tool.expect.UISwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The hospital bag, the mother's and the baby's items of the bundled database, ticked per user. */
@RunWith(RobolectricTestRunner.class)
public class HospitalBagTest extends AppTest {

	@Test
	public void tickedItemStaysTickedPerUser() throws Exception {
		// A pregnant user is logged in before opening, since ticks are kept per user.
		Mothers.loggedIn(backend().store, 100);
		ActivityController<ExpectantActivity> bag = open();
		ListView mother = list(bag.get(), "1");
		assertEquals(names("1"), names(mother));
		assertEquals(names("2"), names(list(bag.get(), "2")));
		// 未准备 is the not-prepared status that every item starts with.
		assertEquals("未准备", status(mother, 0));

		// ticking the first item moves it behind the items still to prepare
		String first = name(mother, 0);
		switchOf(mother, 0).performClick();
		// The reorder happens after the click is handled, so the test waits until row 0 shows
		// another name.
		idleUntil(() -> !first.equals(name(mother, 0)));
		// With only one item ticked, behind the rest means the last position.
		int last = mother.getAdapter().getCount() - 1;
		assertEquals(first, name(mother, last));
		assertEquals("已准备", status(mother, last));
		// The activity is torn down fully, so the reopened screen must read the ticks back.
		bag.pause().stop().destroy();

		ListView reopened = list(open().get(), "1");
		assertEquals(first, name(reopened, last));
		assertTrue(switchOf(reopened, last).isChecked());
		assertFalse(switchOf(reopened, 0).isChecked());

		// another user has her own bag
		Mothers.loggedIn(backend().store, 100);
		ListView hers = list(open().get(), "1");
		assertEquals(first, name(hers, 0));
		assertEquals("未准备", status(hers, 0));
	}

	private ActivityController<ExpectantActivity> open() {
		ActivityController<ExpectantActivity> controller = Robolectric.buildActivity(ExpectantActivity.class).setup();
		idleUntil(() -> true);
		return controller;
	}

	/** The names of the bundled items of a type (1 mother, 2 baby), in the database's order. */
	private List<String> names(String type) {
		List<String> names = new ArrayList<>();
		// Read from the table itself, so the expected order does not depend on the screen.
		for (Map<String, String> row : new LocalCache(app).queryForList(
				"select name from t_expectant where expectant_type = ?", type)) {
			names.add(row.get("name"));
		}
		return names;
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(name(list, i));
		return names;
	}

	/** The pager's list showing the items of a type: the one whose row count is that of the type. */
	private ListView list(ExpectantActivity bag, String type) {
		ViewPager pager = bag.findViewById(R.id.expectant_viewpager);
		// Matching by count relies on the mother's and the baby's item counts being different;
		// with equal counts the first list would be returned for both types.
		int count = names(type).size();
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = pager.getChildAt(i).findViewById(R.id.expectant_mother_list);
			if (list.getAdapter().getCount() == count) return list;
		}
		throw new AssertionError("no list of type " + type);
	}

	/** The row at an adapter position, laid out tall enough to hold every row. */
	private static View row(ListView list, int position) {
		// An exact 1080 by 10000 pixel layout is tall enough for every row to become a child, so
		// each position maps to a view.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 10000);
		// Children are numbered from the first visible position, hence the offset.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String name(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.expectant_mother_name_tv)).getText().toString();
	}

	private static String status(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.expectant_mother_statue)).getText().toString();
	}

	private static UISwitchButton switchOf(ListView list, int position) {
		return row(list, position).findViewById(R.id.expectant_mother_switchbutton);
	}
}
