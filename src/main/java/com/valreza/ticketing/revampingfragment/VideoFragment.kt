/*
 * Inflates a list and, once the view exists, requests the slides reply. Each non-empty video link
 * becomes a row that opens the link when tapped. The empty message shows when the request fails or
 * no link is found.
 */
package com.valreza.ticketing.revampingfragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.valreza.ticketing.AppController
import com.valreza.ticketing.AppUtils
import com.valreza.ticketing.R
import org.json.JSONException
import org.json.JSONObject

/** The 4th bottom tab: the video links of the server's slides (E67, `sc_youtube_link`). */
class VideoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_video, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<ListView>(R.id.lvVideos)
        val empty = view.findViewById<View>(R.id.txtNoVideos)
        // Both callbacks check isAdded, because a reply can arrive after the fragment has left its
        // activity, and requireContext would then throw.
        AppController.getInstance().addToRequestQueue(StringRequest(Request.Method.GET, AppUtils.getHS1,
            { response -> if (isAdded) showLinks(list, empty, response) },
            { if (isAdded) empty.visibility = View.VISIBLE }))
    }

    private fun showLinks(list: ListView, empty: View, response: String) {
        val links = ArrayList<String>()
        try {
            val slides = JSONObject(response).optJSONArray("HS")
            // A missing HS array gives length 0, so the loop does not run and the not-null
            // assertion is never reached on null.
            for (i in 0 until (slides?.length() ?: 0)) {
                val link = slides!!.getJSONObject(i).optString("sc_youtube_link")
                if (link.isNotEmpty()) links.add(link)
            }
        } catch (e: JSONException) {
        }
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, links)
        list.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(links[position])))
        }
        empty.visibility = if (links.isEmpty()) View.VISIBLE else View.GONE
    }
}
