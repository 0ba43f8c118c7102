// Stand-in for the server's service desk and app content: complaints, suggestions, contact queries, settings, version, slides, parcels.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.StandInServer.Handler;
import static stubs.server.StandInServer.Reply;
import static stubs.server.StandInServer.Req;
import static stubs.server.StandInServer.a;
import static stubs.server.StandInServer.o;
import static stubs.server.StandInServer.str;

final class Desk {
    private final StandInServer s;
    final List<JsonObject> complaints = new ArrayList<>(), queries = new ArrayList<>(), logs = new ArrayList<>();
    /** Push tokens by user ID. */
    final Map<String, String> tokens = new HashMap<>();
    private int nextComplaint = 250001, nextQuery = 260001;

    Desk(StandInServer s) {
        this.s = s;
    }

    void register(Map<String, Handler> m) {
        m.put("api/complaints/v2/getcomplaintypes", r -> types("CTypes", "complaintTypes", null));
        m.put("api/complaints/v2/getcomplainsubtypes", r -> types("CSubTypes", "complaintTypes", r.p("complaintTypeId")));
        m.put("api/complaints/v2/getsuggestiontypes", r -> types("CSuggTypes", "suggestionTypes", null));
        m.put("api/complaints/v2/getsuggestionsubtypes", r -> types("CSugSubTypes", "suggestionTypes", r.p("complaintTypeId")));
        m.put("api/complaints/v2/postcomplaint", this::complaint);
        m.put("api/complaints/getcomplaintypes", r -> types("CTypes", "complaintTypes", null));
        m.put("api/complaints/getcomplainsubtypes", r -> types("CTypes", "complaintTypes", r.p("complaintTypeId")));
        m.put("api/complaints/getsuggestiontype", r -> types("STypes", "suggestionTypes", null));
        m.put("api/complaints/getsuggestionsubtypes", r -> types("STypes", "suggestionTypes", r.any("complainTypeId", "complaintTypeId")));
        m.put("api/complaints/postcomplaintmobile", this::complaint);
        m.put("api/complaints/postcomplaint", this::complaint);
        m.put("api/appvideo/getallreasons", this::reasons);
        m.put("api/appvideo/postuserquery", this::query);
        m.put("api/settings/getappsetting", this::settings);
        m.put("api/settings/getversion1", this::version);
        m.put("api/ad/geths1", this::slides);
        m.put("api/ad/geths", this::slides);
        m.put("api/ad/getspecial", this::ads);
        m.put("api/log/log", this::log);
        m.put("api/parcel/trackparcel", this::parcel);
        m.put("api/users/registertoken", this::token);
        m.put("images", this::image);
    }

    /** Complaint or suggestion types, or the subtypes of one type. */
    private Object types(String key, String seedKey, String parent) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray(seedKey)) {
            JsonObject t = e.getAsJsonObject();
            if (parent == null) rows.add(o("complaint_type_id", t.get("id"), "complaint_type_name", t.get("name")));
            else if (str(t, "id").equals(parent)) for (JsonElement sub : t.getAsJsonArray("subs"))
                rows.add(o("complaint_subtype_id", sub.getAsJsonArray().get(0), "complaint_subtype_title", sub.getAsJsonArray().get(1)));
        }
        return o("Success", true, key, a(rows));
    }

    private boolean typeExists(String seedKey, String id) {
        for (JsonElement e : s.seed.getAsJsonArray(seedKey)) if (str(e.getAsJsonObject(), "id").equals(id)) return true;
        return false;
    }

    private Object complaint(Req r) {
        boolean suggestion = r.p("complaint_suggestions").equals("2");
        // the old screen's suggestions carry no type
        boolean untypedSuggestion = suggestion && r.p("complaint_type_id").isEmpty();
        String why = !untypedSuggestion && !typeExists(suggestion ? "suggestionTypes" : "complaintTypes", r.p("complaint_type_id")) ? "Please choose a type."
                : r.p("complaint_description").isEmpty() ? "Please describe your " + (suggestion ? "suggestion." : "complaint.")
                : r.p("complaint_add_user_contact").isEmpty() ? "Please enter your mobile number." : null;
        if (why != null) return o("Success", false, "Response", why);
        JsonObject c = r.json == null ? new JsonObject() : r.json.deepCopy();
        String no = "" + nextComplaint++;
        c.addProperty("CNO", no);
        complaints.add(c);
        JsonArray cno = a(List.of(o("CNO", no)));
        return o("Success", true, "Response", (suggestion ? "Suggestion " : "Complaint ") + no + " has been registered.",
                "PostComplaint", cno, "CResponse", cno);
    }

    /** Keeps a push token against its user. */
    private Object token(Req r) {
        Accounts.User u = s.accounts.find(r.p("userId"));
        if (u == null || r.p("token").isEmpty()) return o("Success", false, "Response", "Unable to save the token.");
        tokens.put(u.id, r.p("token"));
        return o("Success", true, "Response", "Token saved.", "token", tokens.get(u.id));
    }

    /** Keeps an error log entry sent by the app. */
    private Object log(Req r) {
        if (r.json == null || r.json.size() == 0) return o("Success", false, "Response", "Nothing to log.");
        logs.add(r.json.deepCopy());
        return o("Success", true, "LogNo", logs.size());
    }

    private Object reasons(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("contactReasons"))
            rows.add(o("ReasonId", e.getAsJsonArray().get(0).getAsString(), "Reason", e.getAsJsonArray().get(1)));
        return o("Success", true, "appData", a(rows));
    }

    private Object query(Req r) {
        if (r.p("UserPhone").isEmpty() || r.p("Remarks").isEmpty() || r.p("ReasonId").isEmpty())
            return o("Success", false, "Response", "Please enter your mobile number, reason and message.");
        JsonObject q = r.json == null ? new JsonObject() : r.json.deepCopy();
        String no = "" + nextQuery++;
        q.addProperty("QueryNo", no);
        queries.add(q);
        return o("Success", true, "Response", "Your query " + no + " has been received.", "QueryNo", no);
    }

    private Object settings(Req r) {
        return o("Success", true, "Settings", s.seed.getAsJsonArray("settings").toString(), "BKTime", s.seed.get("BKTime"));
    }

    private Object version(Req r) {
        String user = r.p("userID").isEmpty() ? r.rest.replaceFirst(".*?([^/]+)/?$", "$1") : r.p("userID");
        user = user.replace("/", "");
        boolean valid = user.isEmpty() || user.equals("-1") || s.accounts.find(user) != null;
        return o("Success", true, "SessionStatus", valid ? "1" : "0", "array", a(List.of(s.seed.getAsJsonObject("version"))));
    }

    private Object slides(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("slider")) {
            JsonObject j = e.getAsJsonObject();
            rows.add(o("sc_image_path", r.base + str(j, "image"), "Image_url", r.base + str(j, "image"),
                    "sc_image_hyperlink", j.get("link"), "sc_youtube_link", j.get("youtube")));
        }
        return o("Success", true, "HS", a(rows));
    }

    private Object ads(Req r) {
        JsonArray ads = s.seed.getAsJsonArray("ads").deepCopy();
        for (JsonElement e : ads) e.getAsJsonObject().addProperty("ad_path", r.base + str(e.getAsJsonObject(), "ad_path"));
        return o("Success", true, "Ads", ads);
    }

    /** The last event of a seeded consignment, with its route. */
    private Object parcel(Req r) {
        for (JsonElement e : s.seed.getAsJsonArray("parcels")) {
            JsonObject p = e.getAsJsonObject();
            if (!str(p, "no").equalsIgnoreCase(r.p("consignmentNo"))) continue;
            JsonArray events = p.getAsJsonArray("events");
            JsonArray last = events.get(events.size() - 1).getAsJsonArray();
            String status = last.get(0).getAsString();
            return o("Success", true, "Status", status, "Response", "Consignment " + str(p, "no") + " from "
                    + s.trips.terminals.get(str(p, "from")).city + " to " + s.trips.terminals.get(str(p, "to")).city + ": "
                    + status + " (" + last.get(1).getAsString() + ").");
        }
        return o("Success", false, "Response", "No parcel found with this number.");
    }

    /** A plain coloured picture for every image the seed names (slides, ads). */
    private Object image(Req r) throws IOException {
        BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((r.rest.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
        g.fillRect(0, 0, 320, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }
}
