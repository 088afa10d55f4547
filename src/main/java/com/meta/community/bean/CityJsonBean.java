/*
 * Holds a named entry for a picker view, with a list of nested entries that each carry a name and
 * a list of area strings.
 */
package com.meta.community.bean;

import java.util.List;

import com.contrarywind.interfaces.IPickerViewData;

public class CityJsonBean implements IPickerViewData {

	public String name;

	public List<CityBean> city;

	public List<CityBean> getCityList() {
		return city;
	}

	public void setCityList(List<CityBean> cityList) {
		this.city = cityList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getPickerViewText() {
		return name;
	}

	public static class CityBean {

		public String name;
		public List<String> area;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<String> getArea() {
			return area;
		}

		public void setArea(List<String> area) {
			this.area = area;
		}
	}
}
