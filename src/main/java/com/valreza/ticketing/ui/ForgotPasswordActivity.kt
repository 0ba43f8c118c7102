package com.valreza.ticketing.ui

import com.valreza.ticketing.revamping.ForgetPassowodActivity

/** The old login screen's name for the password-reset screen. */
typealias ForgotPasswordActivity = ForgetPassowodActivity
