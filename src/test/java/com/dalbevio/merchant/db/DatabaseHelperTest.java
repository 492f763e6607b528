/*
 * Exercises DatabaseHelper through the instances getInstance returns for BUSENISS, DICTIONARY and
 * REGION. The business test stores location settings, push messages and per-user search history.
 * The dictionary test reads seeded entries and merges rows as they would come from the server. The
 * region test follows city and province links, then checks that CommonRequestHeader.create takes
 * the selected city and its region id from these databases. Counts are compared with a value read
 * first rather than assumed to start at zero.
 */
package com.dalbevio.merchant.db;

import android.app.Application;

import com.dalbevio.merchant.db.entity.DicInfo;
import com.dalbevio.merchant.db.entity.RegionInfo;
import com.dalbevio.merchant.db.table.PushMessageTable;
import com.dalbevio.merchant.entity.request.CommonRequestHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The local data behind DatabaseHelper's public calls.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void businessDataKeepsGeoInfoPushMessagesAndSearchHistory() {
		DatabaseHelper db = DatabaseHelper.getInstance(app, DatabaseHelper.BUSENISS);
		// The four settings are written in one order and read in another; each getter returns its
		// own value, so none overwrites another.
		db.setSelectCity("北京市");
		db.setGPSCity("杭州市");
		db.setLastGeoPos(30.25, 120.16);
		db.setSignupCity("上海市");
		assertEquals("上海市", db.getSignupCity());
		assertEquals("北京市", db.getSelectCity());
		assertEquals("杭州市", db.getGPSCity());
		assertArrayEquals(new double[] {30.25, 120.16}, db.getLastGeoPos(), 0);
		// The next release's upgrade keeps them.
		db.getWritableDatabase().setVersion(1005);
		// After close, the next read must open the database again, and the selected city survives
		// that.
		db.close();
		assertEquals("北京市", db.getSelectCity());

		// Two messages are inserted and one is deleted, so the count ends one above the value read
		// first, whatever was stored before.
		int count = db.getPushMessageCount();
		for (String id : new String[] {"db1", "db2"}) {
			PushMessageTable.PushMessage message = new PushMessageTable.PushMessage();
			message.id = id;
			message.title = message.content = "通知" + id;
			db.insertPushMessage(message);
		}
		db.deleteMessagesByIds(Arrays.asList("db1"));
		assertEquals(count + 1, db.getPushMessageCount());

		// Searching 手机 again does not add a second entry: user 7 ends with two terms, 手机 ahead of
		// 耳机, while user 8's term is kept apart.
		db.updateSearchDataByUser(7, "手机");
		db.updateSearchDataByUser(7, "耳机");
		db.updateSearchDataByUser(7, "手机");
		db.updateSearchDataByUser(8, "充值");
		assertEquals(Arrays.asList("手机", "耳机"), db.getSearchListByUser(7));
		db.deleteSearchListByUser(7);
		// After deletion the list comes back as null, not as an empty list, and other users'
		// history is untouched.
		assertNull(db.getSearchListByUser(7));
		assertEquals(Arrays.asList("充值"), db.getSearchListByUser(8));
	}

	@Test
	public void dictionaryIsSeededUpdatedFromServerAndQueriedByType() {
		DatabaseHelper db = DatabaseHelper.getInstance(app, DatabaseHelper.DICTIONARY);
		// The gender type is seeded with three rows, and row 1 is 男.
		ArrayList<DicInfo> gender = db.queryDictionaryByType("gender");
		assertEquals(3, gender.size());
		assertEquals("男", gender.get(1).getName());

		DicInfo renamed = new DicInfo();
		// ID 697 matches the seeded row at index 1, so that row is renamed in place to 男性. ID 900
		// is new and becomes a fourth row with code 4, even though it comes first in the list
		// passed in.
		renamed.setID(697);
		renamed.setCode(2);
		renamed.setName("男性");
		renamed.setType("gender");
		DicInfo added = new DicInfo();
		added.setID(900);
		added.setCode(4);
		added.setName("保密");
		added.setType("gender");
		db.initOrUpdateDicFromServer(new ArrayList<DicInfo>(Arrays.asList(added, renamed)));

		gender = db.queryDictionaryByType("gender");
		assertEquals(4, gender.size());
		assertEquals("男性", gender.get(1).getName());
		assertEquals(4, gender.get(3).getCode());
		// Other types are left as they were, so discount_type still has seven rows.
		assertEquals(7, db.queryDictionaryByType("discount_type").size());
	}

	@Test
	public void regionQueriesGiveTheRequestHeaderItsCityAndRegionId() {
		DatabaseHelper region = DatabaseHelper.getInstance(app, DatabaseHelper.REGION);
		// The city is looked up by name, then read back by id as a level-2 region.
		int cityId = region.getRegionIdByCityName("上海市");
		RegionInfo city = region.queryRegionById(cityId);
		assertEquals("上海市", city.getRegionName());
		assertEquals(2, city.getRegionLevel());

		// The province id equals the city's parent id, and looking the province up by its own name
		// returns the same id.
		int provinceId = region.getParentIdByRegionId(cityId);
		assertEquals(city.getParentId(), provinceId);
		assertEquals(provinceId, region.getRegionIdByProvinceName(region.queryRegionById(provinceId).getRegionName()));
		boolean listed = false;
		// The city must appear among the province's children.
		for (RegionInfo child : region.queryRegionInfoByParentId(provinceId)) {
			listed |= child.getID() == cityId;
		}
		assertTrue(listed);

		// Once the business database has a selected city, the request header fills the GPS city,
		// region id and selected city id from it, with the ids coming from the region database.
		DatabaseHelper.getInstance(app, DatabaseHelper.BUSENISS).setSelectCity("上海市");
		CommonRequestHeader header = CommonRequestHeader.create(app, "checkUpdate");
		assertEquals("上海市", header.getGpsCity());
		assertEquals(String.valueOf(cityId), header.getRegionId());
		assertEquals(String.valueOf(cityId), header.getSelectCityId());
	}
}
