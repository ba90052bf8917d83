// 替身：代替第三方库 DataDroid 的 Request：请求类型加上字符串参数，可放进 Intent。
package com.foxykeep.datadroid.requestmanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class Request implements Parcelable {
	private final int mRequestType;
	private final Bundle mParams;

	public Request(int requestType) {
		this(requestType, new Bundle());
	}

	private Request(int requestType, Bundle params) {
		mRequestType = requestType;
		mParams = params;
	}

	public int getRequestType() {
		return mRequestType;
	}

	public Request put(String name, String value) {
		mParams.putString(name, value);
		return this;
	}

	public String getString(String name) {
		return mParams.getString(name);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mRequestType);
		dest.writeBundle(mParams);
	}

	public static final Creator<Request> CREATOR = new Creator<Request>() {
		@Override
		public Request createFromParcel(Parcel in) {
			return new Request(in.readInt(), in.readBundle(Request.class.getClassLoader()));
		}

		@Override
		public Request[] newArray(int size) {
			return new Request[size];
		}
	};
}
