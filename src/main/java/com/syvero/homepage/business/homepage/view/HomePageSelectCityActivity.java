/*
 * Shows a city picker and returns the chosen SelectCity. onCreate builds mCities with the current
 * city first and then the whole table from SelectCityDB, derives the displayed names in the same
 * order, and a click uses the row position to pick from mCities.
 */
package com.syvero.homepage.business.homepage.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syvero.db.dao.entity.SelectCity;
import com.syvero.homepage.business.homepage.models.SelectCityDB;
import com.syvero.toon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：第一行是当前定位城市（没有时为“定位失败”），下面是城市表；选中后以 "city" 返回。
 */
public class HomePageSelectCityActivity extends Activity {
    private final List<SelectCity> mCities = new ArrayList<SelectCity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_select_city);
        String current = getIntent().getStringExtra("cityname");
        if (TextUtils.isEmpty(current)) {
            // Placeholder row with an empty code; picking it returns this object, so callers must
            // handle an empty code.
            mCities.add(new SelectCity("", getString(R.string.location_failure)));
        } else {
            List<SelectCity> found = SelectCityDB.getInstance().getCityListOfName(current);
            // Uses the first table entry with that name, or a new entry with an empty code if the
            // table lacks it; a found city therefore appears twice, at the top and in the table.
            mCities.add(found.size() > 0 ? found.get(0) : new SelectCity("", current));
        }
        mCities.addAll(SelectCityDB.getInstance().getAllCity());
        List<String> names = new ArrayList<String>();
        for (SelectCity city : mCities) {
            names.add(city.getName());
        }
        ListView list = (ListView) findViewById(R.id.lv_city);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.item_select_city, R.id.tv_city_name, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("city", mCities.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.tv_select_city_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED and no city.
                finish();
            }
        });
    }
}
