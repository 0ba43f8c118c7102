/*
 * Only inflates the terms layout; the screen has no logic of its own, and Back returns to
 * whichever screen opened it.
 */
package com.valreza.ticketing.revamping

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valreza.ticketing.R

class TermsAndConditionsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_and_conditions)
    }
}
