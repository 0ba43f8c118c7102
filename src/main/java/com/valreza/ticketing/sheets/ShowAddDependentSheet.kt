/*
 * Collects a family member's name, relation and gender, and posts them as JSON either as a new
 * record or, in edit mode, as an update of the given record identified by its code. In edit mode
 * the form starts out filled from the given Dependant. Saving checks the name, disables the save
 * button while the request runs and re-enables it on every failure path. Only a successful reply
 * shows the confirmation toast and closes the sheet.
 */
package com.valreza.ticketing.sheets

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.valreza.ticketing.AppController
import com.valreza.ticketing.R
import com.valreza.ticketing.responses.Dependant
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.Utils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import org.json.JSONObject

/**
 * Bottom sheet to add a family member, or to edit the given one, and save it on the server.
 * Whenever the sheet closes, saved or not, the host's ItemClickListener.onSheetDismissed runs so
 * that it can reload the dependants.
 */
class ShowAddDependentSheet(
    val dependant: Dependant? = null,
    val isEdit: Boolean = false
) : BottomSheetDialogFragment() {

    private var mListener: ItemClickListener? = null

    /**
     * An activity that does not implement ItemClickListener makes the sheet throw as it attaches.
     * This check also applies when the sheet is shown as a child of another sheet, since the
     * context is still the activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is ItemClickListener) {
            throw RuntimeException("$context must implement ItemClickListener")
        }
        mListener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet that the system recreates has none of the values its host passed in: it closes
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val theView = inflater.inflate(R.layout.sheet_show_add_dependent, container, false)
        dialog?.window?.setBackgroundDrawableResource(R.color.ayp_drop_shadow)
        // Resizes the window for the soft keyboard, so the name field and the save button stay
        // reachable while typing.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return theView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val edtName = view.findViewById<EditText>(R.id.edtDependantName)
        val spRelation = view.findViewById<Spinner>(R.id.spDependantRelation)
        val rbFemale = view.findViewById<RadioButton>(R.id.rbDependantFemale)
        // The spinner position is taken as an index into this array, so the spinner's entries must
        // list the same relations in the same order.
        val relations = resources.getStringArray(R.array.sheet_relation_options)
        if (isEdit && dependant != null) {
            view.findViewById<TextView>(R.id.txtDependantSheetTitle).text = "Edit Family Member"
            edtName.setText(dependant.name)
            // A relation that is not in the array gives -1, and the spinner then keeps its default
            // selection.
            relations.indexOf(dependant.relation).let { if (it >= 0) spRelation.setSelection(it) }
            // The gender text is compared with "F" ignoring case, so "f" also checks the female
            // button. Any other value leaves the female button unchecked.
            rbFemale.isChecked = "F".equals(dependant.gender.toString(), true)
        }

        view.findViewById<MaterialButton>(R.id.btnSaveDependant).setOnClickListener {
            // Trimmed before the check, so a name of only spaces counts as empty and sets the
            // field error instead of sending a request.
            val name = edtName.text.toString().trim()
            if (name.isEmpty()) {
                edtName.error = "Name Required!"
                edtName.requestFocus()
                return@setOnClickListener
            }
            // Disabling the button stops a second tap from sending a second request while the
            // first is pending. Both failure listeners turn it back on.
            it.isEnabled = false
            // The relation is the text of the selected spinner item. The gender is "F" when the
            // female button is checked, otherwise "M".
            saveDependant(name, spRelation.selectedItem.toString(), if (rbFemale.isChecked) "F" else "M", it)
        }
    }

    private fun saveDependant(name: String, relation: String, gender: String, btnSave: View) {
        // The user number sent as userId comes from the user stored in shared preferences, not
        // from the dependant.
        val user = Utils.GET_USER_FROM_SHARED_PREFS(requireContext())
        val body = JSONObject()
        body.put("userId", user.daewoo_no)
        // The code is sent only when editing, and it selects which stored record the update
        // replaces.
        if (isEdit && dependant != null) body.put("code", dependant.code)
        body.put("name", name)
        body.put("relation", relation)
        body.put("gender", gender)
        // The last path segment picks the endpoint: updatedependant when isEdit is true, otherwise
        // adddependant.
        val url = Config.Base_Url_User_2 + "api/daewooauth/v2/" + if (isEdit) "updatedependant" else "adddependant"
        val request = JsonObjectRequest(Request.Method.POST, url, body,
            Response.Listener { response ->
                if (!isAdded) return@Listener
                // optBoolean gives false when "Success" is missing, so a reply without it takes
                // the failure branch.
                if (response.optBoolean("Success")) {
                    Toast.makeText(requireContext(), "Family member saved.", Toast.LENGTH_LONG).show()
                    dismiss()
                } else {
                    btnSave.isEnabled = true
                    // Shows the server's "Response" text when there is one, otherwise the fixed
                    // retry message.
                    Utils.TOAST_ERROR_RESPONSE(requireContext(), response.optString("Response", "Unable to save. Please try again."))
                }
            },
            Response.ErrorListener {
                if (!isAdded) return@ErrorListener
                btnSave.isEnabled = true
                // Every Volley error, timeouts included, is reported with the no-connection
                // message.
                Utils.TOAST_ERROR_RESPONSE(requireContext(), resources.getString(R.string.no_internet_connection))
            })
        // A 20-second timeout with zero retries, so a timed-out save is not sent a second time.
        request.retryPolicy = DefaultRetryPolicy(20000, 0, 1f)
        AppController.getInstance().addToRequestQueue(request)
    }

    /**
     * Runs on every close, including back presses, swipes and the dismiss after a successful save.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mListener?.onSheetDismissed()
    }

    interface ItemClickListener {
        fun onSheetDismissed()
    }
}
