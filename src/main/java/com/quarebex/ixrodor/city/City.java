/*
 * Parcelable holder of a province, city and district name, so a picked region can travel as an
 * Intent extra. writeToParcel and CREATOR must agree on the order of the fields.
 */
package com.quarebex.ixrodor.city;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 省、市、县区：the region picked in CitySelect1Activity.
 */
public class City implements Parcelable {
	private String province;
	private String city;
	private String district;

	public City() {
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written as province, city, district, and createFromParcel reads them in that
		// order. A new field must go in at the same place in both.
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(district);
	}

	public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
		@Override
		public City createFromParcel(Parcel source) {
			// Fields are set directly, so nulls written by writeString come back as null.
			City city = new City();
			city.province = source.readString();
			city.city = source.readString();
			city.district = source.readString();
			return city;
		}

		@Override
		public City[] newArray(int size) {
			return new City[size];
		}
	};
}
