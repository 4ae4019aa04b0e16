/*
 * Loads the cityAddress.json asset through DataParseUtil.getJson, with the Robolectric application
 * as context, and parses it into CitysBean to check the two-level shape. Every province needs a
 * non-empty name, display text equal to that name, and a non-empty city list. Every city needs a
 * name and null subs, so the data stops at two levels.
 */
package com.belbedor.txgy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;


import com.belbedor.txgy.bean.CitysBean;

import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The city picker data (FilterDialog, CityLikeFragment, ChooseCityActivity) read from the asset. */
@RunWith(RobolectricTestRunner.class)
public class DataParseUtilTest {

    @Test
    public void cityAssetGivesProvincesWithTheirCities() {
        CitysBean citys = DataParseUtil.fromJson(
                DataParseUtil.getJson("cityAddress.json", RuntimeEnvironment.getApplication()), CitysBean.class);
        assertFalse(citys.getCity().isEmpty());
        for (CitysBean.CityBeanXX province : citys.getCity()) {
            assertFalse(province.getValue().isEmpty());
            // The display text returned by getCharSequence must match getValue exactly.
            assertEquals(province.getValue(), province.getCharSequence().toString());
            assertFalse(province.getValue(), province.getSubs().isEmpty());
            for (OptionDataSet city : province.getSubs()) {
                assertFalse(city.getValue().isEmpty());
                assertNull(city.getSubs());
            }
        }
        // findFirst().get() throws NoSuchElementException if no province carries that name, which
        // fails the test.
        CitysBean.CityBeanXX guangdong = citys.getCity().stream()
                .filter(p -> "广东省".equals(p.getValue())).findFirst().get();
        // This checks order as well as content: the expected city must be the first one listed.
        assertEquals("广州市", guangdong.getSubs().get(0).getValue());
    }
}
