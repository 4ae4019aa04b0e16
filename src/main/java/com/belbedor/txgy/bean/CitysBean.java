/*
 * Maps the province and city JSON into a two-level option tree for the picker. Each province
 * returns its cities from getSubs, and each city returns null there, which ends the tree. At both
 * levels the address serves as both the shown text and the value.
 */
package com.belbedor.txgy.bean;

import org.jaaksi.pickerview.dataset.OptionDataSet;

import java.util.List;

/**
 * assets/cityAddress.json 的省市数据：{"city":[{"address":"广东省","city":[{"address":"广州市"}]}]}
 */
public class CitysBean {
    /**
     * Named city at both levels to match the JSON key, although this level holds provinces.
     */
    private List<CityBeanXX> city;

    public List<CityBeanXX> getCity() {
        return city;
    }

    /**
     * 省
     */
    public static class CityBeanXX implements OptionDataSet {
        private String address;
        private List<CityBeanX> city;

        public String getAddress() {
            return address;
        }

        @Override
        public CharSequence getCharSequence() {
            return address;
        }

        @Override
        public String getValue() {
            return address;
        }

        @Override
        public List<CityBeanX> getSubs() {
            return city;
        }

        /**
         * 市
         */
        public static class CityBeanX implements OptionDataSet {
            private String address;

            public String getAddress() {
                return address;
            }

            @Override
            public CharSequence getCharSequence() {
                return address;
            }

            @Override
            public String getValue() {
                return address;
            }

            @Override
            public List<? extends OptionDataSet> getSubs() {
                // A city has no further level, so null marks it as a leaf.
                return null;
            }
        }
    }
}
