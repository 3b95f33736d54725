/*
 * Lets the user drill from province to city to district using a RadioGroup of three tabs over one
 * ListView. pick records the tapped row for the current level and checks the next tab. The tab
 * listener then calls show, which reloads the shared items list from CityDBManager for that level.
 */
package com.quarebex.ixrodor.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ixrodor.product.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 选择省、市、县区：the user walks province, city and district; the chosen City goes back
 * under "city" with result code 8.
 */
public class CitySelect1Activity extends Activity {
	private static final int LEVEL_PROVINCE = 0, LEVEL_CITY = 1, LEVEL_DISTRICT = 2;

	private CityDBManager dbManager;
	private City city;
	private int level;
	private ArrayList<String> items = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private RadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city2);
		dbManager = new CityDBManager(this);
		// A City passed in seeds the chosen names, which decides which tabs can open; the list
		// still starts at provinces.
		city = getIntent().getParcelableExtra("city");
		if (city == null) {
			city = new City();
		}

		ListView listView = (ListView) findViewById(R.id.lv_city);
		adapter = new ArrayAdapter<String>(this, R.layout.city_item, R.id.tv_city, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pick(items.get(position));
			}
		});

		radioGroup = (RadioGroup) findViewById(R.id.rg);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A tab opens only once its parent level has a name. Otherwise check(level)
				// reselects the current tab, which fires this listener again and reloads that
				// level. For example, tapping districts before any city is picked puts the user
				// back on the current tab.
				if (checkedId == R.id.rb_province) {
					show(LEVEL_PROVINCE);
				} else if (checkedId == R.id.rb_city && city.getProvince() != null) {
					show(LEVEL_CITY);
				} else if (checkedId == R.id.rb_district && city.getCity() != null) {
					show(LEVEL_DISTRICT);
				} else {
					check(level);
				}
			}
		});
		show(LEVEL_PROVINCE);
	}

	private void pick(String name) {
		if (level == LEVEL_PROVINCE) {
			city.setProvince(name);
			// Clearing the lower levels keeps a new province from pairing with an old city or
			// district.
			city.setCity(null);
			city.setDistrict(null);
			check(LEVEL_CITY);
		} else if (level == LEVEL_CITY) {
			city.setCity(name);
			city.setDistrict(null);
			check(LEVEL_DISTRICT);
		} else {
			city.setDistrict(name);
			Intent data = new Intent();
			data.putExtra("city", city);
			setResult(8, data);
			finish();
		}
	}

	private void check(int newLevel) {
		// Indexed by the LEVEL_ constants, so their values 0, 1 and 2 must match this order.
		int[] ids = { R.id.rb_province, R.id.rb_city, R.id.rb_district };
		radioGroup.check(ids[newLevel]);
	}

	private void show(int newLevel) {
		level = newLevel;
		items.clear();
		try {
			if (level == LEVEL_PROVINCE) {
				items.addAll(dbManager.getProvinces());
			} else if (level == LEVEL_CITY) {
				items.addAll(dbManager.getCities(city.getProvince()));
			} else {
				items.addAll(dbManager.getDistricts(city.getProvince(), city.getCity()));
			}
		} catch (IOException e) {
			Toast.makeText(this, "地区数据加载失败", Toast.LENGTH_SHORT).show();
		}
		// The adapter wraps items itself, so it must be told that the list changed. After a load
		// failure it shows an empty list.
		adapter.notifyDataSetChanged();
	}
}
