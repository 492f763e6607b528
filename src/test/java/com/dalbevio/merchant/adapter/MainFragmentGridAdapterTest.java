/*
 * Checks how MainFragmentGridAdapter shows each menu's order count. Three menus with counts 100,
 * 99 and 0 are passed to updateData, each row is built through getView, and the row's
 * main_grid_item_count text view is read: more than 99 shows as "99+", 99 shows as is, and 0 hides
 * the view.
 */
package com.dalbevio.merchant.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.entity.response.embedded.system.MainMenuEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentGridAdapterTest {

	@Test
	public void countsAbove99ShowAs99PlusAndZeroIsHidden() {
		// A plain activity that has been through setup supplies the context the adapter inflates
		// rows with.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MainFragmentGridAdapter adapter = new MainFragmentGridAdapter(activity);
		ArrayList<MainMenuEntity> menus = new ArrayList<MainMenuEntity>();
		for (int count : new int[] {100, 99, 0}) {
			MainMenuEntity menu = new MainMenuEntity();
			// Ids 1, 2 and 3 follow the list size, so every menu is distinct.
			menu.setMenuId(menus.size() + 1);
			menu.setOrderCount(count);
			menus.add(menu);
		}
		adapter.updateData(menus);

		assertEquals("99+", count(adapter, 0).getText().toString());
		assertEquals("99", count(adapter, 1).getText().toString());
		assertEquals(View.GONE, count(adapter, 2).getVisibility());
	}

	private static TextView count(MainFragmentGridAdapter adapter, int position) {
		// A null convertView and parent make every call inflate a fresh row, so no row is reused
		// between positions.
		return (TextView) adapter.getView(position, null, null).findViewById(R.id.main_grid_item_count);
	}
}
