/*
 * Binds the login screen's views to fields of a NewLoginActivity and sends clicks on five of them
 * to its handler methods, then undoes this on unbind. The constructor looks up each required view
 * under a source view, stores it on the activity, and keeps each clickable view locally so unbind
 * can later detach its listener. unbind clears the activity's view fields and those listeners, and
 * calling it a second time throws.
 */
package com.valreza.ticketing.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valreza.ticketing.R;

public class NewLoginActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind and is null afterward, which is how a repeated unbind is
     * detected.
     */
    private NewLoginActivity target;
    /**
     * The clickable views are kept here so that unbind can still reach them and remove their
     * listeners after the target's own fields have been nulled.
     */
    private View view2132017197;
    private View view2132017195;
    private View view2132017192;
    private View view2132017205;
    private View view2132017204;

    public NewLoginActivity_ViewBinding(NewLoginActivity target) {
        // Searches the activity's whole window decor view, so an id anywhere in the activity's
        // layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    public NewLoginActivity_ViewBinding(final NewLoginActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups throw when the id is absent, and their quoted description names the
        // field in the error message.
        target.userPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_no_member, "field 'userPhoneNumber'", EditText.class);
        // The view is found first and cast separately, so the same instance is both stored on the
        // target and given the click listener.
        view = Utils.findRequiredView(source, com.app.daewoo.miles.R.id.btnShowPassword, "field 'btnShowPassword' and method 'ShowPassword'");
        target.btnShowPassword = Utils.castView(view, com.app.daewoo.miles.R.id.btnShowPassword, "field 'btnShowPassword'", ImageView.class);
        view2132017197 = view;
        // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on
        // the main thread, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ShowPassword(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_btn_mm, "field 'btnLogin' and method 'LoginUser'");
        target.btnLogin = Utils.castView(view, R.id.login_btn_mm, "field 'btnLogin'", Button.class);
        view2132017195 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.LoginUser(p0);
            }
        });
        target.userPassword = Utils.findRequiredViewAsType(source, R.id.user_password_member, "field 'userPassword'", EditText.class);
        // The country-name field takes a click listener as well as text, so tapping it opens
        // ShowCountriesList.
        view = Utils.findRequiredView(source, R.id.edtCountryName, "field 'edtCountryName' and method 'ShowCountriesList'");
        target.edtCountryName = Utils.castView(view, R.id.edtCountryName, "field 'edtCountryName'", EditText.class);
        view2132017192 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ShowCountriesList(p0);
            }
        });
        target.edtCountryCode = Utils.findRequiredViewAsType(source, R.id.edtCountryCode, "field 'edtCountryCode'", EditText.class);
        target.progressLayout = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.progressLayout, "field 'progressLayout'", RelativeLayout.class);
        target.text_slide = Utils.findRequiredViewAsType(source, R.id.text_slide, "field 'text_slide'", TextView.class);
        view = Utils.findRequiredView(source, com.app.daewoo.miles.R.id.txtForgetPassword, "field 'txtForgetPassword' and method 'ForgotPassword'");
        target.txtForgetPassword = Utils.castView(view, com.app.daewoo.miles.R.id.txtForgetPassword, "field 'txtForgetPassword'", TextView.class);
        view2132017205 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ForgotPassword(p0);
            }
        });
        view = Utils.findRequiredView(source, com.app.daewoo.miles.R.id.txtRegisterNow, "field 'txtRegisterNow' and method 'Register_Now'");
        target.txtRegisterNow = Utils.castView(view, com.app.daewoo.miles.R.id.txtRegisterNow, "field 'txtRegisterNow'", TextView.class);
        view2132017204 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Register_Now(p0);
            }
        });
        target._text_show = Utils.findRequiredViewAsType(source, R.id.text_show, "field '_text_show'", TextView.class);
        target._text_count = Utils.findRequiredViewAsType(source, R.id.text_count, "field '_text_count'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local first, because the field is nulled before the remaining
        // cleanup runs.
        NewLoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The field is cleared before anything else, so a later unbind throws even if this call
        // stops partway.
        this.target = null;

        // Each bound field is nulled so the activity no longer holds these views after unbinding.
        target.userPhoneNumber = null;
        target.btnShowPassword = null;
        target.btnLogin = null;
        target.userPassword = null;
        target.edtCountryName = null;
        target.edtCountryCode = null;
        target.progressLayout = null;
        target.text_slide = null;
        target.txtForgetPassword = null;
        target.txtRegisterNow = null;
        target._text_show = null;
        target._text_count = null;

        // The anonymous listeners reference the activity, so they are detached before the saved
        // views are dropped.
        view2132017197.setOnClickListener(null);
        view2132017197 = null;
        view2132017195.setOnClickListener(null);
        view2132017195 = null;
        view2132017192.setOnClickListener(null);
        view2132017192 = null;
        view2132017205.setOnClickListener(null);
        view2132017205 = null;
        view2132017204.setOnClickListener(null);
        view2132017204 = null;
    }
}
