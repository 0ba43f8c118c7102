package com.valreza.ticketing.ui

import android.content.Intent
import android.view.View
import com.valreza.ticketing.revamping.NewHomeScreen
import com.valreza.ticketing.utils.Utils
import me.drakeet.materialdialog.MaterialDialog

/**
 * This class is used as a listener when confirmation is to be given
 * by user to order ticket.
 */
class BookingConfirmationClickListener(private val materialDialog: MaterialDialog, private val activity: Buy_Ticket_Confirmation_Activity) : View.OnClickListener {

    /**
     * Sets the shared pay-click flag before leaving, so the flag is already set when the home
     * screen starts.
     */
    override fun onClick(v: View) {
        Utils._IS_PAY_CLICK = true
        materialDialog.dismiss()
        // Opens the home screen and then finishes this activity, so Back does not return to the
        // confirmation screen.
        val gotoHomeScreen = Intent(activity, NewHomeScreen::class.java)
        activity.startActivity(gotoHomeScreen)
        activity.finish()
    }

}
