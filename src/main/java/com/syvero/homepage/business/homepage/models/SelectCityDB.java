/*
 * Lazily loads the city table from an asset file once and serves it from memory. getAllCity reads
 * the file on first call and caches the list, and getCityListOfName scans that cached list; both
 * go through the same singleton.
 */
package com.syvero.homepage.business.homepage.models;

import com.syvero.db.dao.entity.SelectCity;
import com.syvero.toon.common.utils.AppContextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市表，读自 assets/select_city.txt（每行“代码,名称”）。
 */
public class SelectCityDB {
    private static final String CITY_FILE = "select_city.txt";
    private static SelectCityDB instance;
    private List<SelectCity> cities;

    public static synchronized SelectCityDB getInstance() {
        if (instance == null) {
            instance = new SelectCityDB();
        }
        return instance;
    }

    public synchronized List<SelectCity> getAllCity() {
        // Cached as soon as it is non-null, even if reading stopped early on an IOException, so a
        // partial list is never reloaded.
        if (cities == null) {
            cities = new ArrayList<SelectCity>();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(
                        AppContextUtils.getAppContext().getAssets().open(CITY_FILE), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.split(",");
                    // Only lines with exactly one comma count: " A01 , Foo " gives code A01 and
                    // name Foo, while blank lines or a,b,c are skipped.
                    if (parts.length == 2) {
                        cities.add(new SelectCity(parts[0].trim(), parts[1].trim()));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Returns the cached list itself, so changes made by one caller are seen by every later
        // caller.
        return cities;
    }

    /**
     * 名称相同的城市，name 为空时返回空表
     */
    public List<SelectCity> getCityListOfName(String name) {
        List<SelectCity> result = new ArrayList<SelectCity>();
        for (SelectCity city : getAllCity()) {
            // Exact, case-sensitive equals, so names with extra spaces or different case are not
            // found.
            if (city.getName().equals(name)) {
                result.add(city);
            }
        }
        return result;
    }
}
