package com.zenbeno.learnbai.bean

/**
 * The province / city / district tree read with Gson from the area asset by AddressPickerView:
 * {"province":[{"id","name","cityList":[{"id","name","cityList":[{"id","name"}]}]}]}.
 */
class AreaLinkageBean {
    var province: List<ProvinceBean>? = null

    class ProvinceBean {
        var id: String? = null
        var name: String? = null
        var cityList: List<CityListBeanX>? = null

        /**
         * The city level and the district level both use the key cityList, so each needs its own
         * class; keep both names.
         */
        class CityListBeanX {
            var id: String? = null
            var name: String? = null
            var cityList: List<CityListBean>? = null

            class CityListBean {
                var id: String? = null
                var name: String? = null
            }
        }
    }

    /**
     * One row shown by the picker.
     */
    class CityBean(var name: String, var id: String)
}
