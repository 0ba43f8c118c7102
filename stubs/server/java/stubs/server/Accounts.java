// Stand-in for the server's user side: sign-up codes, log-in, passwords, profile and photo, dependants, wallet.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.StandInServer.Handler;
import static stubs.server.StandInServer.Reply;
import static stubs.server.StandInServer.Req;
import static stubs.server.StandInServer.o;
import static stubs.server.StandInServer.a;
import static stubs.server.StandInServer.str;

final class Accounts {
    static final class User {
        String id, mobile, password, name, cnic, email = "", type = "M", gender = "", birth = "", network = "";
        String education = "", profession = "", residence = "", address = "", interest = "";
        int points;
        byte[] photo;
        String photoType;
        final List<JsonObject> dependants = new ArrayList<>();
        final List<JsonObject> history = new ArrayList<>();
        final List<JsonObject> cards = new ArrayList<>();
    }

    private static final class TopUp {
        String ref, userId, method;
        int amount;
        boolean credited;
    }

    private final StandInServer s;
    private final SecureRandom random = new SecureRandom();
    final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String[]> signUps = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final Map<String, TopUp> topUps = new LinkedHashMap<>();
    private int nextUser = 7000100, nextSignUp = 1, nextDependant = 1, nextTopUp = 400001;

    Accounts(StandInServer s) {
        this.s = s;
        for (JsonElement e : s.seed.getAsJsonArray("users")) {
            JsonObject j = e.getAsJsonObject();
            User u = new User();
            u.id = str(j, "id");
            u.mobile = str(j, "mobile");
            u.password = str(j, "password");
            u.name = str(j, "name");
            u.cnic = str(j, "cnic");
            u.email = str(j, "email");
            u.type = str(j, "type");
            u.gender = str(j, "gender");
            u.birth = str(j, "birth");
            u.network = str(j, "network");
            u.points = j.get("points").getAsInt();
            if (j.has("education")) {
                u.education = str(j, "education");
                u.profession = str(j, "profession");
                u.residence = str(j, "residence");
            }
            for (JsonElement d : j.getAsJsonArray("dependants")) {
                JsonObject dep = d.getAsJsonObject().deepCopy();
                dep.addProperty("code", nextDependant++);
                u.dependants.add(dep);
            }
            users.put(u.id, u);
        }
    }

    void register(Map<String, Handler> m) {
        m.put("api/daewooauth/v1/auth", this::login);
        m.put("api/daewooauth/v2/getotpnew", this::signUpCode);
        m.put("api/daewooauth/v2/getotp", this::signUpCode);
        m.put("api/daewooauth/v2/verifyotp", this::verifyCode);
        m.put("api/daewooauth/v2/verifyusernew", this::signUp);
        m.put("api/daewooauth/v2/verifyuser1", this::signUp);
        m.put("api/daewooauth/v2/getotpforpass", this::resetCode);
        m.put("api/users/membercardlogin", this::memberCardLogin);
        m.put("api/daewooauth/v2/changepasswordnew", this::setPassword);
        m.put("api/daewooauth/v2/updateprofilev2", this::updateProfile);
        m.put("api/users/updateprofileimage", this::uploadPhoto);
        m.put("api/users/getprofileimage", this::photo);
        m.put("api/daewooauth/v2/checkdependants", this::dependants);
        m.put("api/daewooauth/v2/adddependant", this::saveDependant);
        m.put("api/daewooauth/v2/updatedependant", this::saveDependant);
        m.put("api/daewooauth/v2/checkusernetwork", this::network);
        m.put("api/daewooauth/v2/updateusernetwork", this::setNetwork);
        m.put("api/daewooauth/v2/checkpupdatestatus", this::profileStatus);
        m.put("api/users/getpoints", this::points);
        m.put("api/users/getwallethistory", this::history);
        m.put("api/wallet/transactions", this::history);
        m.put("api/users/memberlogin", this::memberLogin);
        m.put("api/users/addjazzcash", this::addJazzCash);
        m.put("api/payment/addcard", r -> Reply.html("Add a card", "Please enter your card details on your bank's page. The card is saved to your payment options once the bank confirms it."));
        m.put("api/topup/topupjazz", r -> topUp(r, "JazzCash"));
        m.put("api/topup/topupepayma", r -> topUp(r, "EasyPaisa"));
        m.put("api/topup/topupepaycc", this::topUpPage);
    }

    /** A user by id (PD number / ID_DEC) or by mobile number. */
    User find(String key) {
        if (key == null || key.isEmpty()) return null;
        key = key.replace("/", "").trim();
        User u = users.get(key);
        if (u != null) return u;
        for (User x : users.values()) if (x.mobile.equals(key)) return x;
        return null;
    }

    JsonObject userJson(User u) {
        return o("NAME", u.name, "CNIC", u.cnic, "MOBILE", u.mobile, "POINTS", "" + u.points, "ID", u.id, "ID_DEC", u.id,
                "TYPE", u.type, "NETWORK_CODE", u.network, "EMAIL", u.email, "EDUCATION", u.education,
                "PROFESSION", u.profession, "RESIDENCE", u.residence, "GENDER", u.gender, "BIRTH", u.birth,
                "ADDRESS", u.address, "INTEREST", u.interest);
    }

    private String code() {
        return String.format("%05d", random.nextInt(100000));
    }

    private static JsonObject answer(boolean ok, String message) {
        return o("Success", ok, "Response", message);
    }

    private Object login(Req r) {
        User u = find(r.p("MOBILE"));
        if (u == null || !u.password.equals(r.p("PASSWORD")))
            return answer(false, "The mobile number or password is not correct.");
        JsonObject j = answer(true, "Welcome " + u.name);
        j.add("User", userJson(u));
        return j;
    }

    private Object memberCardLogin(Req r) {
        User u = find(r.p("phone"));
        if (u == null || !u.password.equals(r.p("password")) || !u.cnic.equals(r.p("cnic").replace("-", "")))
            return o("Success", false, "Info", "The phone number, password or CNIC is not correct.");
        JsonObject m = o("DM_NAME", u.name, "DM_CNIC", u.cnic, "DM_PHONE", u.mobile, "DM_POINTS", "" + u.points, "CARDS", 0,
                "JAZZ", 0, "pDM_NO", u.id, "MSINFO_MEMBERID", u.mobile, "UTYPE", u.type, "EMAIL", u.email);
        return o("Success", true, "Response", a(List.of(m)), "Cards", a(List.of()));
    }

    private Object signUpCode(Req r) {
        String mobile = r.p("mobile");
        if (!mobile.matches("\\d{11}")) return answer(false, "Please enter a valid 11 digit mobile number.");
        if (find(mobile) != null) return answer(false, "This mobile number is already registered. Please log in.");
        String temp = "T" + nextSignUp++, pin = code();
        signUps.put(temp, new String[]{mobile, pin, "N", r.p("NETWORK_CODE")});
        s.codesSent.put(mobile, pin);
        return o("Success", true, "Response", "A verification code has been sent to " + mobile + ".", "TempUser", temp, "DValue", temp);
    }

    private Object verifyCode(Req r) {
        String[] su = signUps.get(r.p("ID"));
        if (su == null || !su[0].equals(r.p("mobile"))) return answer(false, "Your request has expired. Please ask for a new code.");
        if (!su[1].equals(r.p("PIN_A"))) return answer(false, "The verification code is not correct.");
        su[2] = "Y";
        return answer(true, "Your mobile number has been verified.");
    }

    private Object signUp(Req r) {
        String[] su = signUps.get(r.any("ID", "DValue", "TempUser"));
        if (su == null || !su[0].equals(r.p("mobile"))) return answer(false, "Your request has expired. Please sign up again.");
        if (!su[2].equals("Y") && !su[1].equals(r.p("PIN_A"))) return answer(false, "Please verify your mobile number first.");
        if (r.p("NAME").isEmpty() || r.p("PASSWORD").length() < 6)
            return answer(false, "Please enter your name and a password of at least 6 characters.");
        if (find(su[0]) != null) return answer(false, "This mobile number is already registered. Please log in.");
        User u = new User();
        u.id = "" + nextUser++;
        u.mobile = su[0];
        u.name = r.p("NAME");
        u.password = r.p("PASSWORD");
        u.cnic = r.p("CNIC");
        u.email = r.p("EMAIL");
        u.gender = r.p("GENDER");
        u.birth = r.p("BIRTH");
        u.network = r.any("NETWORK_CODE").isEmpty() ? su[3] : r.p("NETWORK_CODE");
        users.put(u.id, u);
        signUps.remove(r.any("ID", "DValue", "TempUser"));
        JsonObject j = answer(true, "Your account has been created. You can log in now.");
        j.add("User", userJson(u));
        return j;
    }

    private Object resetCode(Req r) {
        User u = find(r.p("mobile"));
        if (u == null) return answer(false, "This mobile number is not registered.");
        String pin = code();
        resetCodes.put(u.mobile, pin);
        s.codesSent.put(u.mobile, pin);
        return o("Success", true, "Response", "A verification code has been sent to " + u.mobile + ".", "OTP", pin, "User_Id", u.id);
    }

    private Object setPassword(Req r) {
        User u = find(r.p("mobile"));
        if (u == null || !u.id.equals(r.p("ID"))) return answer(false, "User not found.");
        if (r.params.containsKey("OLD_PASSWORD") ? !u.password.equals(r.p("OLD_PASSWORD")) : resetCodes.remove(u.mobile) == null)
            return answer(false, r.params.containsKey("OLD_PASSWORD") ? "Your current password is not correct." : "Please ask for a verification code first.");
        if (r.p("PASSWORD").length() < 6) return answer(false, "The password must have at least 6 characters.");
        u.password = r.p("PASSWORD");
        return answer(true, "Your password has been changed.");
    }

    private Object updateProfile(Req r) {
        User u = find(r.p("ID"));
        if (u == null) return answer(false, "User not found.");
        if (r.params.containsKey("education")) u.education = r.p("education");
        if (r.params.containsKey("profession")) u.profession = r.p("profession");
        if (r.params.containsKey("residence")) u.residence = r.p("residence");
        if (r.params.containsKey("address")) u.address = r.p("address");
        if (r.params.containsKey("birth")) u.birth = r.p("birth");
        if (r.params.containsKey("interest")) u.interest = r.p("interest");
        return answer(true, "Your profile has been updated.");
    }

    private Object uploadPhoto(Req r) {
        JsonObject req = r.p("Request").startsWith("{") ? JsonParser.parseString(r.p("Request")).getAsJsonObject() : new JsonObject();
        User u = find(str(req, "WalletId"));
        StandInServer.Part image = r.parts.get("Image");
        if (u == null || image == null || image.data.length == 0) return answer(false, "Unable to upload the image.");
        u.photo = image.data;
        u.photoType = image.data[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
        return o("Success", true, "Response", "Your profile image has been updated.", "ImageUrl", r.base + "api/users/getProfileImage?id=" + u.id);
    }

    private Object photo(Req r) {
        User u = find(r.any("id", "userId", "WalletId").isEmpty() ? r.rest : r.any("id", "userId", "WalletId"));
        if (u == null || u.photo == null) return new Reply(404, "text/plain", "No image");
        return new Reply(200, u.photoType, u.photo);
    }

    private Object dependants(Req r) {
        User u = find(r.p("userId"));
        if (u == null) return o("Success", false, "success", false, "Response", "User not found.", "reason", "User not found.");
        return o("Success", true, "success", true, "userDependants", a(u.dependants));
    }

    private Object saveDependant(Req r) {
        User u = find(r.any("userId", "ID"));
        if (u == null) return answer(false, "User not found.");
        if (r.p("name").isEmpty() || !r.p("gender").matches("[MF]")) return answer(false, "Please enter the name and gender.");
        JsonObject d = null;
        if (!r.p("code").isEmpty() && !r.p("code").equals("0")) {
            for (JsonObject x : u.dependants) if (str(x, "code").equals(r.p("code"))) d = x;
            if (d == null) return answer(false, "Family member not found.");
        } else {
            d = o("code", nextDependant++);
            u.dependants.add(d);
        }
        for (String k : new String[]{"name", "gender", "relation", "cnic", "birth"})
            if (r.params.containsKey(k)) d.addProperty(k, r.p(k));
        JsonObject j = answer(true, "Family member saved.");
        j.add("code", d.get("code"));
        return j;
    }

    private Object network(Req r) {
        User u = find(r.p("userId"));
        if (u == null) return answer(false, "User not found.");
        return o("Success", true, "IsNetworkRegistered", !u.network.isEmpty(), "NetworkCode", u.network);
    }

    private Object setNetwork(Req r) {
        User u = find(r.p("ID"));
        if (u == null || r.p("NETWORK_CODE").isEmpty()) return answer(false, "Unable to save the network.");
        u.network = r.p("NETWORK_CODE");
        return answer(true, "Your network has been saved.");
    }

    private Object profileStatus(Req r) {
        User u = find(r.p("userId"));
        if (u == null) return answer(false, "User not found.");
        boolean done = !u.education.isEmpty() && !u.profession.isEmpty() && !u.residence.isEmpty();
        return o("Success", true, "Is_status", done ? "Y" : "N");
    }

    private Object points(Req r) {
        User u = find(r.any("pdmNo", "userId"));
        return o("Success", u != null, "Points", u == null ? "0" : "" + u.points, "VacStatus", false,
                "VacDiscConfig", o("Valid", false, "Rate", "0"), "Response", u == null ? "User not found." : "");
    }

    private Object history(Req r) {
        User u = find(r.any("pdmNo", "userId", "pdNumber"));
        if (u == null) return o("Success", false, "Response", a(List.of()));
        return o("Success", true, "Response", a(u.history));
    }

    /** Wallet credit (positive) or debit (negative), written to the history. */
    void move(User u, int amount, String status) {
        u.points += amount;
        u.history.add(0, o("TRXDT", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
                "AMT", "" + Math.abs(amount), "STATS", status));
    }

    private TopUp newTopUp(Req r, String method) {
        User u = find(r.any("userID", "userId", "pdmNo"));
        int amount = r.i("topupAmount", 0);
        if (u == null || amount < 100) return null;
        for (TopUp t : topUps.values())
            if (t.userId.equals(u.id) && t.amount == amount && t.method.equals(method)) return t;
        TopUp t = new TopUp();
        t.ref = "" + nextTopUp++;
        t.userId = u.id;
        t.amount = amount;
        t.method = method;
        topUps.put(t.ref, t);
        return t;
    }

    private Object topUp(Req r, String method) {
        TopUp t = newTopUp(r, method);
        if (t == null) return answer(false, "Please enter an amount of at least Rs. 100.");
        if (t.credited) {
            topUps.remove(t.ref);
            return answer(true, "Rs. " + t.amount + " has been added to your wallet.");
        }
        return answer(false, "Top-up " + t.ref + " of Rs. " + t.amount + " is waiting for payment. Please approve it in your "
                + method + " account; your wallet is credited once the payment is received.");
    }

    private Object topUpPage(Req r) {
        TopUp t = newTopUp(r, "Card");
        if (t == null) return Reply.html("Top-up", "Please enter an amount of at least Rs. 100.");
        return Reply.html("Card payment pending", "Top-up " + t.ref + " of Rs. " + t.amount
                + " is waiting for the card payment. Your wallet is credited once the bank confirms the payment.");
    }

    /** A gateway confirmed a payment: a pending top-up with this reference is credited. */
    void onPaid(String ref) {
        TopUp t = topUps.get(ref);
        if (t == null || t.credited) return;
        t.credited = true;
        move(users.get(t.userId), t.amount, "Top-up " + t.method);
    }

    /** The member's profile with the saved cards and JazzCash accounts (the old payment-options screens). */
    private Object memberLogin(Req r) {
        User u = find(r.p("pdmNo"));
        if (u == null || !u.password.equals(r.p("password"))) return o("Success", "false", "Info", "The mobile number or password is not correct.");
        int jazz = 0;
        for (JsonObject c : u.cards) if (str(c, "CARDTYPE").equals("JazzCash")) jazz++;
        return o("Success", "true", "Response", a(List.of(o("DM_NAME", u.name, "DM_CNIC", u.cnic, "DM_PHONE", u.mobile,
                        "DM_POINTS", "" + u.points, "CARDS", u.cards.size() - jazz, "JAZZ", jazz, "pDM_NO", u.id, "UTYPE", u.type,
                        "EMAIL", u.email))), "Cards", a(u.cards));
    }

    private Object addJazzCash(Req r) {
        User u = find(r.p("memberId"));
        if (u == null) return o("Success", false, "Info", "User not found.");
        if (!r.p("number").matches("03\\d{9}")) return o("Success", false, "Info", "Please enter a valid JazzCash number.");
        for (JsonObject c : u.cards)
            if (str(c, "CARD_NUMBER").equals(r.p("number"))) return o("Success", false, "Info", "This number is already added.");
        u.cards.add(o("CARD_NUMBER", r.p("number"), "RECURRENCE_ID", "", "APPROVAL_CODE", "", "ISDEFAULT", u.cards.isEmpty() ? 1 : 0,
                "CARDTYPE", "JazzCash"));
        return o("Success", true, "Info", "");
    }
}
