package com.valreza.ticketing.sheets

/** Travel date picker over the display dates; the host maps the position to the server date. */
class SelectDepartureDatesSheet(dates: ArrayList<String> = arrayListOf(), dataType: Int = 0) :
    NameListSheet(dates, dataType, "Select Travel Date")
