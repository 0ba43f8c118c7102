package com.valreza.ticketing.sheets

/** Picker for a feedback reason or complaint type (dataType 0) or a complaint title (1). */
class ShowComplainDataSheet(names: ArrayList<String> = arrayListOf(), dataType: Int = 0) :
    NameListSheet(names, dataType, if (dataType == 0) "Select Type" else "Select Title")
