package com.valreza.ticketing.sheets

/** Terminal picker: dataType 0 is the departure, 1 the arrival. */
class SelectDepartureArrivalSheet(names: ArrayList<String> = arrayListOf(), dataType: Int = 0) :
    NameListSheet(names, dataType, if (dataType == 0) "Select Departure" else "Select Arrival")
