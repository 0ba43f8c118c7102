/*
 * Shows one of four string-array resources as a pickable list, with the title picked by the same
 * dataType index.
 */
package com.valreza.ticketing.sheets

import com.valreza.ticketing.R

/** Profile option picker: dataType 0 education, 1 profession, 2 residence, 3 interest. */
class SelectUserDataSheet(private val dataType: Int = 0) :
    NameListSheet(emptyList(), dataType, TITLES[dataType]) {

    /**
     * Read at view time because resources need an attached fragment. dataType must be 0 to 3,
     * since TITLES[dataType] in the constructor call throws for any other value.
     */
    override fun names(): List<String> = resources.getStringArray(OPTIONS[dataType]).toList()

    companion object {
        private val TITLES = arrayOf("Select Education", "Select Profession", "Select Residence", "Select Interest")
        private val OPTIONS = intArrayOf(
            R.array.sheet_education_options, R.array.sheet_profession_options,
            R.array.sheet_residence_options, R.array.sheet_interest_options
        )
    }
}
