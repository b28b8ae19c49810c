/*
 * Holds one wallet bill and implements Parcelable so bills can be passed between screens.
 * writeToParcel and the CREATOR handle the same five fields in the same order.
 */
package com.dordenor.scrm.activity.personal.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 钱包账单 (one entry of the "detial" list of /app/v1/user/wallet/list and
 * /app/v1/user/takecash/list); passed on to TakeCashActivity as a Parcelable
 */
public class Revenue implements Parcelable {

	private String bid; // 账单id, sent in "bills" when withdrawn
	private String title;
	private String money;
	private String time;
	private int withdrawcash; // 1 = 可提现

	public String getBid() {
		return bid;
	}

	public String getTitle() {
		return title;
	}

	public String getMoney() {
		return money;
	}

	public String getTime() {
		return time;
	}

	public int getWithdrawcash() {
		return withdrawcash;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in createFromParcel. A new field has to be
		// added at the same position in both places, or every later field is read into the wrong
		// slot.
		dest.writeString(bid);
		dest.writeString(title);
		dest.writeString(money);
		dest.writeString(time);
		dest.writeInt(withdrawcash);
	}

	public static final Parcelable.Creator<Revenue> CREATOR = new Parcelable.Creator<Revenue>() {

		@Override
		public Revenue createFromParcel(Parcel source) {
			// Uses the implicit no-arg constructor, then sets the private fields directly, which
			// works because the Creator is nested inside the class.
			Revenue revenue = new Revenue();
			revenue.bid = source.readString();
			revenue.title = source.readString();
			revenue.money = source.readString();
			revenue.time = source.readString();
			revenue.withdrawcash = source.readInt();
			return revenue;
		}

		@Override
		public Revenue[] newArray(int size) {
			return new Revenue[size];
		}
	};
}
