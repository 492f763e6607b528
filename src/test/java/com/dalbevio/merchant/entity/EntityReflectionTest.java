/*
 * Checks the reflection-driven conversions in the entity base classes, using small entities
 * declared here. CardRequest gives ParcelableRequestEntity three kinds of @JSONField field, and
 * Stamp gives BaseQueryResult a TYPE_LONG @Column. One test round-trips a request through a
 * Parcel, one reads the JSON made from unset fields, and one fills a query result from a
 * MatrixCursor row.
 */
package com.dalbevio.merchant.entity;

import android.database.MatrixCursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.db.entity.BaseQueryResult;
import com.dalbevio.merchant.db.entity.Column;
import com.dalbevio.merchant.entity.request.ParcelableRequestEntity;
import com.dalbevio.merchant.entity.request.system.GetMainPageInfoRequest;
import com.dalbevio.merchant.entity.response.embedded.order.RechargeInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The reflection that turns the app's entities into JSON, parcels and query results, on fields of
 * each kind the rules name.
 */
@RunWith(RobolectricTestRunner.class)
public class EntityReflectionTest {

	/** A request carrying a card (a Parcelable that is no request), a flag named is..., and a note. */
	public static class CardRequest extends ParcelableRequestEntity {
		@JSONField(key = "card")
		private RechargeInfo card;
		@JSONField(key = "isVisible")
		private boolean isVisible;
		@JSONField(key = "memo")
		private String memo;

		public RechargeInfo getCard() { return card; }
		public void setCard(RechargeInfo card) { this.card = card; }
		public boolean isVisible() { return isVisible; }
		public void setVisible(boolean visible) { isVisible = visible; }
		public String getMemo() { return memo; }
		public void setMemo(String memo) { this.memo = memo; }

		/**
		 * CREATOR builds an empty request and fills it through readFromParcel, which is how
		 * readParcelable below gets back a CardRequest with its fields restored.
		 */
		public static final Parcelable.Creator<CardRequest> CREATOR = new Parcelable.Creator<CardRequest>() {
			@Override
			public CardRequest createFromParcel(Parcel source) {
				CardRequest request = new CardRequest();
				request.readFromParcel(source);
				return request;
			}

			@Override
			public CardRequest[] newArray(int size) {
				return new CardRequest[size];
			}
		};
	}

	/** A query result with a long column. */
	public static class Stamp extends BaseQueryResult {
		/**
		 * TYPE_LONG matters because the value the test uses, 1765870000123, is above the int
		 * maximum of 2147483647 and would not survive being read as an int.
		 */
		@Column(name = "utime", type = TYPE_LONG)
		private long utime;

		public void setUtime(long utime) { this.utime = utime; }
	}

	@Test
	public void requestSurvivesAParcelWithEachFieldInPlace() {
		RechargeInfo card = new RechargeInfo();
		card.setMemberNo("VIP880010025");
		CardRequest request = new CardRequest();
		request.setCard(card);
		request.setVisible(true);
		request.setMemo("到店充值");

		Parcel parcel = Parcel.obtain();
		// writeParcelable records the class name, and the read passes this class's loader so that
		// CREATOR can be found.
		parcel.writeParcelable(request, 0);
		// Rewinds the parcel so the read starts at the first byte written.
		parcel.setDataPosition(0);
		CardRequest back = parcel.readParcelable(CardRequest.class.getClassLoader());
		assertEquals("VIP880010025", back.getCard().getMemberNo());
		assertTrue(back.isVisible());
		assertEquals("到店充值", back.getMemo());
	}

	@Test
	public void unsetListOrEntityIsLeftOutOfTheJson() {
		// An unset list or entity produces no key at all, while an unset String still appears as
		// an empty string; optString with a null fallback would return null if the key were
		// missing.
		assertFalse(new GetMainPageInfoRequest().toJSONObject().has("menuList"));
		JSONObject json = new CardRequest().toJSONObject();
		assertFalse(json.has("card"));
		assertEquals("", json.optString("memo", null));
	}

	@Test
	public void longColumnIsReadAsLong() {
		MatrixCursor cursor = new MatrixCursor(new String[] {"utime"});
		cursor.addRow(new Object[] {1765870000123L});
		cursor.moveToFirst();
		Stamp stamp = new Stamp();
		// fromCursor reads the annotated utime column from the cursor's current row, which is why
		// moveToFirst comes before it.
		stamp.fromCursor(cursor, null);
		assertEquals(1765870000123L, stamp.utime);
	}
}
