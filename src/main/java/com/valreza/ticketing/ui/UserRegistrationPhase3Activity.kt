package com.valreza.ticketing.ui

import com.valreza.ticketing.revamping.NewUserRegistrationPhase3Activity

/** The old sign-up flow's last step; the revamped screen also sends its `networkcode` extra. */
typealias UserRegistrationPhase3Activity = NewUserRegistrationPhase3Activity
