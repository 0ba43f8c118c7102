/*
 * Entry screen with two buttons: one opens the login screen, the other the first sign-up step.
 * Neither click finishes this activity, so Back from either screen returns here.
 */
package com.valreza.ticketing.revamping

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.valreza.ticketing.R

class AppIntroActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_intro)
        findViewById<View>(R.id.btnIntroLogin).setOnClickListener {
            startActivity(Intent(this, NewUserLoginActivity::class.java))
        }
        findViewById<View>(R.id.btnIntroSignUp).setOnClickListener {
            startActivity(Intent(this, NewUserRegistrationPhase1Activity::class.java))
        }
    }
}
