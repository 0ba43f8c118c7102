/*
 * Profile page that fills the user's name, phone and email from the user stored in shared
 * preferences. It also wires three buttons to the edit-profile, change-password and
 * notification-settings screens.
 */
package com.valreza.ticketing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.valreza.ticketing.R;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.revamping.EditProfileActivity;
import com.valreza.ticketing.revamping.NotificationSettingsActivity;
import com.valreza.ticketing.ui.ChangePasswordActivity;
import com.valreza.ticketing.utils.Utils;

/** The old dashboard's profile page: the user's details and links to edit them. */
public class SettingFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        User user = Utils.GET_USER_FROM_SHARED_PREFS(requireContext());
        // Null means no user is saved, so nothing is written and the text views keep whatever the
        // layout gives them. The buttons are wired either way.
        if (user != null) {
            ((TextView) view.findViewById(R.id.txtSettingName)).setText(user.get_User_Name());
            ((TextView) view.findViewById(R.id.txtSettingPhone)).setText(user.get_Cell_Number());
            ((TextView) view.findViewById(R.id.txtSettingEmail)).setText(user.get_User_Email());
        }
        open(view, R.id.btnSettingEditProfile, EditProfileActivity.class);
        open(view, R.id.btnSettingChangePassword, ChangePasswordActivity.class);
        open(view, R.id.btnSettingNotifications, NotificationSettingsActivity.class);
        return view;
    }

    /**
     * Attaches one click listener that starts the given activity class. requireContext is called
     * at click time, when the fragment is attached, rather than when the listener is set.
     */
    private void open(View view, int buttonId, Class<?> screen) {
        view.findViewById(buttonId).setOnClickListener(v -> startActivity(new Intent(requireContext(), screen)));
    }
}
