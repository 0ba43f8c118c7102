package com.valreza.ticketing.sheets

/** The booking lookup that starts a refund request. */
class ShowAddRefundSheet : GetBookingInformationSheet() {
    /**
     * Only the title is overridden. The lookup itself comes from GetBookingInformationSheet.
     */
    override val title = "New Refund Request"
}
