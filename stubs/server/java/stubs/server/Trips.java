// Stand-in for the server's travel side: terminals, schedules, seat maps, holds, payments, tickets, cancellations, refunds.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

import static stubs.server.StandInServer.Handler;
import static stubs.server.StandInServer.Reply;
import static stubs.server.StandInServer.Req;
import static stubs.server.StandInServer.a;
import static stubs.server.StandInServer.o;
import static stubs.server.StandInServer.str;

final class Trips {
    static final String HELD = "HELD", ISSUED = "ISSUED", CANCELLED = "CANCELLED", REFUND = "REFUND_REQUESTED";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd"),
            SHOWN = DateTimeFormatter.ofPattern("EE, dd MMMM yyyy", Locale.ENGLISH);

    static final class Terminal {
        String id, name, shortName, city, lat, lng;
        boolean refreshment;
    }

    static final class BusType {
        int id, seats, staff, rate;
        String name, staffGender;
        boolean box, berths;
        final Set<Integer> quota = new HashSet<>();
    }

    static final class Route {
        int id;
        String name, via;
        final List<String> stops = new ArrayList<>();
        final List<Integer> mins = new ArrayList<>(), km = new ArrayList<>();
    }

    static final class Sched {
        String code;
        int start;
        Route route;
        BusType bus;
    }

    /** One departure of a schedule between two of its stops, on a travel date at the boarding stop. */
    static final class Trip {
        Sched s;
        int i, j, depMin, arrMin;
        LocalDate run, travel;

        LocalDateTime departs() {
            return travel.atStartOfDay().plusMinutes(depMin % 1440);
        }
    }

    static final class Seat {
        int no, fare, addOn;
        String gender, dependant = "0", ticketNo, status = HELD;
    }

    static final class Booking {
        String code, no, userId, phone, name, mode;
        Trip t;
        final List<Seat> seats = new ArrayList<>();
        long expires;
        boolean issued, cancelled;
    }

    static final class Refund {
        String id, phone, departure, arrival, status = "Pending", notes;
        LocalDateTime at;
    }

    private final StandInServer s;
    final Map<String, Terminal> terminals = new LinkedHashMap<>();
    private final Map<Integer, BusType> busTypes = new HashMap<>();
    private final Map<String, Sched> scheds = new LinkedHashMap<>();
    final Map<String, Booking> bookings = new LinkedHashMap<>();
    private final Map<String, Refund> refunds = new LinkedHashMap<>();
    private final List<String[]> searches = new ArrayList<>();
    private int nextBooking = 500001, nextRefund = 300001;
    private long nextTicket = 90000001L;

    Trips(StandInServer s) {
        this.s = s;
        for (JsonElement e : s.seed.getAsJsonArray("terminals")) {
            JsonObject j = e.getAsJsonObject();
            Terminal t = new Terminal();
            t.id = str(j, "id");
            t.name = str(j, "name");
            t.shortName = str(j, "short");
            t.city = str(j, "city");
            t.lat = str(j, "lat");
            t.lng = str(j, "lng");
            t.refreshment = j.get("refreshment").getAsBoolean();
            terminals.put(t.id, t);
        }
        for (JsonElement e : s.seed.getAsJsonArray("busTypes")) {
            JsonObject j = e.getAsJsonObject();
            BusType b = new BusType();
            b.id = j.get("id").getAsInt();
            b.name = str(j, "name");
            b.seats = j.get("seats").getAsInt();
            b.staff = j.get("staff").getAsInt();
            b.rate = j.get("rate").getAsInt();
            b.staffGender = j.has("staffGender") ? str(j, "staffGender") : "";
            b.box = j.has("box") && j.get("box").getAsBoolean();
            b.berths = j.has("berths") && j.get("berths").getAsBoolean();
            if (j.has("quota")) for (JsonElement q : j.getAsJsonArray("quota")) b.quota.add(q.getAsInt());
            busTypes.put(b.id, b);
        }
        for (JsonElement e : s.seed.getAsJsonArray("routes")) {
            JsonObject j = e.getAsJsonObject();
            JsonArray stops = j.getAsJsonArray("stops");
            Route out = new Route(), back = new Route();
            out.id = j.get("id").getAsInt();
            back.id = out.id + 100;
            out.via = back.via = str(j, "via");
            int last = stops.size() - 1;
            for (int k = 0; k <= last; k++) {
                JsonArray st = stops.get(k).getAsJsonArray(), rs = stops.get(last - k).getAsJsonArray();
                JsonArray end = stops.get(last).getAsJsonArray();
                out.stops.add(st.get(0).getAsString());
                out.mins.add(st.get(1).getAsInt());
                out.km.add(st.get(2).getAsInt());
                back.stops.add(rs.get(0).getAsString());
                back.mins.add(end.get(1).getAsInt() - rs.get(1).getAsInt());
                back.km.add(end.get(2).getAsInt() - rs.get(2).getAsInt());
            }
            for (Route rt : new Route[]{out, back}) {
                rt.name = terminals.get(rt.stops.get(0)).city + " - " + terminals.get(rt.stops.get(last)).city;
                for (JsonElement se : j.getAsJsonArray(rt == out ? "out" : "back")) {
                    JsonArray sa = se.getAsJsonArray();
                    Sched sc = new Sched();
                    sc.code = sa.get(0).getAsString();
                    String hhmm = sa.get(1).getAsString();
                    sc.start = Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2));
                    sc.bus = busTypes.get(sa.get(2).getAsInt());
                    sc.route = rt;
                    scheds.put(sc.code, sc);
                }
            }
        }
    }

    void register(Map<String, Handler> m) {
        m.put("api/terminal/getdepartures", r -> terminalList(new ArrayList<>(terminals.values()), "No departures found."));
        m.put("api/terminal/getlocations", r -> terminalList(new ArrayList<>(terminals.values()), "No locations found."));
        m.put("api/terminal/getarrivals", this::arrivals);
        m.put("api/schedule/getbookingdates", this::dates);
        m.put("api/schedule/offeredbusseswithdbdv2", this::buses);
        m.put("api/schedule/offeredalternatebusseswithdbd", this::alternates);
        m.put("api/schedule/getbusseats", this::seats);
        m.put("api/booking/stdbookingv4", this::book);
        m.put("api/booking/mybookings", this::myBookings);
        m.put("api/booking/stdcancelbooking", this::cancelBooking);
        m.put("api/booking/stdcancelbooking01", this::cancelBooking);
        m.put("api/booking/getprebookinginfo", this::preBooking);
        m.put("api/booking/getrecentbooking", this::recentBookings);
        m.put("api/ticket/getbooking", this::bookingIssued);
        m.put("api/ticket/v6/calculatefarev6", this::calculateFare);
        m.put("api/ticket/v6/calculatejazzdisc", this::jazzDiscount);
        m.put("api/ticket/v6/buyticketwalletv6", this::payWallet);
        m.put("api/ticket/v6/buyticketjazzv6", this::payJazzCash);
        m.put("api/ticket/v6/buyticketepaymav6", this::payEasyPaisa);
        m.put("api/ticket/v6/buyticketalfaccv6", this::payCard);
        m.put("api/ticket/v5/buytickettelenorccv5", this::payCard);
        m.put("payment/card", this::cardPage);
        m.put("api/ticket/gettickets", r -> tickets(r, "tickets", ISSUED, true));
        m.put("api/ticket/getticketshistorynew", r -> tickets(r, "pastTickets", ISSUED, false));
        m.put("api/ticket/getcanceltickets", r -> tickets(r, "tickets", CANCELLED, false));
        m.put("api/ticket/getrecenttickets", this::recentSearches);
        m.put("api/ticket/stdcancelticket", this::cancelTicket);
        m.put("api/refunds/postrefundrequest", this::refundRequest);
        m.put("api/refunds/trackpendrefund", this::pendingRefunds);
        m.put("api/refunds/trackrequest", this::trackRefund);
        m.put("api/refunds/getbookingdata", this::bookingData);
        m.put("api/complaints/getticketbookdate", this::ticketBookDate);
        m.put("data/reverse-geocode-client", this::reverseGeocode);
    }

    // ---- helpers

    static String hhmm(int min) {
        return String.format("%02d%02d", (min / 60) % 24, min % 60);
    }

    static String clock(int min) {
        return LocalTime.of((min / 60) % 24, min % 60).format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH));
    }

    static LocalDate day(String yyyymmdd) {
        try {
            return LocalDate.parse(yyyymmdd.trim(), DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject no(String key, String message) {
        return o("Success", false, key, message);
    }

    private int seedInt(String key) {
        return s.seed.get(key).getAsInt();
    }

    Trip trip(Sched sc, int i, int j, LocalDate travel) {
        if (sc == null || travel == null || i < 0 || j <= i || j >= sc.route.stops.size()) return null;
        Trip t = new Trip();
        t.s = sc;
        t.i = i;
        t.j = j;
        t.travel = travel;
        t.depMin = sc.start + sc.route.mins.get(i);
        t.arrMin = sc.start + sc.route.mins.get(j);
        t.run = travel.minusDays(t.depMin / 1440);
        return t;
    }

    private Terminal dep(Trip t) {
        return terminals.get(t.s.route.stops.get(t.i));
    }

    private Terminal arr(Trip t) {
        return terminals.get(t.s.route.stops.get(t.j));
    }

    int fare(Trip t) {
        JsonObject f = s.seed.getAsJsonObject("fares");
        String d = dep(t).id, a = arr(t).id;
        JsonElement base = f.has(d + "-" + a) ? f.get(d + "-" + a) : f.get(a + "-" + d);
        return (int) Math.round(base.getAsInt() * t.s.bus.rate / 1000.0) * 10;
    }

    private static boolean live(Booking b) {
        return !b.cancelled && (b.issued || System.currentTimeMillis() < b.expires);
    }

    /** Seats taken on any part of the trip's stretch, by held or issued bookings. */
    private Map<Integer, Seat> taken(Trip t) {
        Map<Integer, Seat> m = new HashMap<>();
        for (Booking b : bookings.values())
            if (b.t.s == t.s && b.t.run.equals(t.run) && live(b) && b.t.i < t.j && t.i < b.t.j)
                for (Seat x : b.seats) if (x.status.equals(HELD) || x.status.equals(ISSUED)) m.put(x.no, x);
        return m;
    }

    private boolean bookable(BusType bt, int no) {
        return no >= 1 && no <= bt.seats && no != bt.staff && !bt.quota.contains(no);
    }

    private Booking byCode(String code) {
        for (Booking b : bookings.values())
            if (b.code.equalsIgnoreCase(code) || b.no.equalsIgnoreCase(code)) return b;
        for (Booking b : bookings.values())
            for (Seat x : b.seats) if (code.equals(x.ticketNo)) return b;
        return null;
    }

    void travelBack(String code, int days) {
        Trip t = byCode(code).t;
        t.travel = t.travel.minusDays(days);
        t.run = t.run.minusDays(days);
    }

    private boolean owns(Booking b, String who) {
        Accounts.User u = s.accounts.find(who);
        return u != null && (u.id.equals(b.userId) || u.mobile.equals(b.phone));
    }

    private static String seatList(Booking b, boolean liveOnly) {
        StringJoiner j = new StringJoiner(",");
        for (Seat x : b.seats) if (!liveOnly || x.status.equals(HELD) || x.status.equals(ISSUED)) j.add("" + x.no);
        return j.toString();
    }

    private static int amount(Booking b) {
        int sum = 0;
        for (Seat x : b.seats) if (x.status.equals(HELD)) sum += x.fare + x.addOn;
        return sum;
    }

    private JsonObject bookingRow(Booking b) {
        Trip t = b.t;
        int sum = 0, qty = 0;
        for (Seat x : b.seats)
            if (x.status.equals(HELD) || x.status.equals(ISSUED)) {
                sum += x.fare + x.addOn;
                qty++;
            }
        return o("BOOKM_TERMINAL", dep(t).id, "BOOKM_CODE", b.code, "BOOKM_BOOKNO", b.no, "BOOKM_DATE", t.travel.format(DAY),
                "BOOKDT", t.travel.format(SHOWN), "BOOKM_TIME", hhmm(t.depMin), "BOOKM_ROUTE", "" + t.s.route.id,
                "BOOKM_DEPARTURE", dep(t).id, "BOOKM_ARRIVAL", arr(t).id, "BOOKM_SEATS", seatList(b, true),
                "BOOKM_QTY", "" + qty, "BOOKM_AMOUNT", "" + sum, "BOOKM_NAME", b.name,
                "BOOKM_PHONE", b.phone, "BOOKM_CANCEL", live(b) && qty > 0 ? "N" : "Y", "BOOKM_ISSUED", b.issued ? "Y" : "N",
                "DEPARTURE", dep(t).name, "ARRIVAL", arr(t).name, "BUSTYPE_NAME", t.s.bus.name, "BUS_TYPE", t.s.bus.name,
                "ETA", eta(t), "BOOKM_EXPIRY", b.issued ? "" : expiry(b));
    }

    private static String expiry(Booking b) {
        return Instant.ofEpochMilli(b.expires).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    private static String eta(Trip t) {
        int d = t.arrMin - t.depMin;
        return String.format("%02d:%02d", d / 60, d % 60);
    }

    // ---- terminals and schedules

    private Object terminalList(List<Terminal> list, String none) {
        list.sort(Comparator.comparing(t -> t.name));
        List<JsonObject> rows = new ArrayList<>();
        for (Terminal t : list)
            rows.add(o("TERMINAL_CODE", t.id, "TERMINAL_NAME", t.name, "lattitude", t.lat, "longitude", t.lng,
                    "REFRESHMENT_STATUS", t.refreshment));
        return o("Success", !rows.isEmpty(), "Response", a(rows), "Info", rows.isEmpty() ? none : "");
    }

    private Object arrivals(Req r) {
        Set<Terminal> to = new HashSet<>();
        for (Sched sc : scheds.values()) {
            int i = sc.route.stops.indexOf(r.p("Departure"));
            if (i >= 0) for (int k = i + 1; k < sc.route.stops.size(); k++) to.add(terminals.get(sc.route.stops.get(k)));
        }
        return terminalList(new ArrayList<>(to), "No arrivals found for this departure.");
    }

    private Object dates(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (int k = 0; k < seedInt("bookingDays"); k++) {
            LocalDate d = LocalDate.now().plusDays(k);
            rows.add(o("date", d.format(DAY), "sdate", d.format(SHOWN)));
        }
        return o("Success", true, "Response", a(rows), "Info", "");
    }

    private List<Trip> trips(String from, String to, LocalDate travel) {
        List<Trip> list = new ArrayList<>();
        if (travel == null || travel.isBefore(LocalDate.now()) || !travel.isBefore(LocalDate.now().plusDays(seedInt("bookingDays"))))
            return list;
        for (Sched sc : scheds.values()) {
            Trip t = trip(sc, sc.route.stops.indexOf(from), sc.route.stops.indexOf(to), travel);
            if (t != null && t.departs().isAfter(LocalDateTime.now())) list.add(t);
        }
        list.sort(Comparator.comparingInt(t -> t.depMin % 1440));
        return list;
    }

    private JsonObject busRow(Trip t, String date) {
        Sched sc = t.s;
        BusType bt = sc.bus;
        Terminal d = dep(t), a = arr(t);
        int held = 0, sold = 0, fare = fare(t);
        for (Seat x : taken(t).values()) if (x.status.equals(ISSUED)) sold++; else held++;
        int free = bt.seats - held - sold - (bt.staff > 0 ? 1 : 0) - bt.quota.size();
        StringJoiner steps = new StringJoiner(" > ");
        for (int k = t.i; k <= t.j; k++) steps.add(terminals.get(sc.route.stops.get(k)).name);
        return o("BUSTYPE", bt.name, "DEPARTURE_NAME_ALIAS", d.shortName, "ARRIVAL_NAME_ALIAS", a.shortName,
                "ROUTESTEPINFO", steps.toString(), "ETA", eta(t), "BUS_VIA", sc.route.via,
                "ROUTE_DISTANCE", (sc.route.km.get(t.j) - sc.route.km.get(t.i)) + " km", "RESERVATIONDATE", date,
                "SCHEDULE_CODE", sc.code, "DEPARTURE_SEQ", t.i + 1, "ARRIVAL_SEQ", t.j + 1, "SCHEDULE_ROUTE", sc.route.id,
                "SCHEDULE_ROUTE_NAME", sc.route.name, "SCHEDULE_DEPARTURE_TIME", hhmm(t.depMin),
                "SCHEDULE_ARRIVAL_TIME", hhmm(t.arrMin), "SCHEDULE_DEPARTURE_TIME_F", clock(t.depMin),
                "SCHEDULE_ARRIVAL_TIME_F", clock(t.arrMin), "TDAY", t.arrMin / 1440 > t.depMin / 1440 ? 1 : 0,
                "SCHEDULE_TIMECODE", Integer.parseInt(hhmm(sc.start)), "SCHEDULE_BUSTYPE", bt.id, "SCHEDULE_EXTRA", "",
                "DEPARTURE", d.shortName, "ARRIVAL", a.shortName, "DEPARTURE_NAME", d.name, "ARRIVAL_NAME", a.name,
                "FARE_FARE", fare, "FARE_Y", fare, "BUSTYPE_NAME", bt.name, "BUSTYPE_SEATS", bt.seats, "STAFF_SEAT", bt.staff,
                "RTIME", Duration.between(LocalDateTime.now(), t.departs()).toMinutes(), "AVAILABLE", free,
                "RESERVED", held, "DELIVERED", sold, "CURRENT_OPEN", free > 0 ? "Y" : "N", "TRIP_STATUS", "OPEN",
                "STAFF_GENDER", bt.staffGender, "DBD_ISDISCOUNT", false, "DBD_SEATSLEFT", 0, "DBD_DISCOUNTAMOUNT", 0,
                "IS_DYN_DISCOUNT", false, "DYN_DISCOUNT_AMOUNT", 0);
    }

    private Object buses(Req r) {
        Accounts.User u = s.accounts.find(r.p("UserId"));
        if (u != null && terminals.containsKey(r.p("Departure")) && terminals.containsKey(r.p("Arrival")))
            searches.add(0, new String[]{u.id, r.p("Departure"), r.p("Arrival"), r.p("Date")});
        List<JsonObject> rows = new ArrayList<>();
        for (Trip t : trips(r.p("Departure"), r.p("Arrival"), day(r.p("Date")))) rows.add(busRow(t, r.p("Date")));
        if (rows.isEmpty()) return o("Success", false, "Info", "No bus is available on this route for the selected date.", "Response", a(rows));
        return o("Success", true, "Info", "", "Response", a(rows));
    }

    private Object alternates(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (Trip t : trips(r.p("Departure"), r.p("Arrival"), day(r.p("Date"))))
            if (Integer.parseInt(hhmm(t.s.start)) != r.i("TimeCode", -1)) rows.add(busRow(t, r.p("Date")));
        return o("Success", true, "ScheduleFound", !rows.isEmpty(), "Info", rows.isEmpty() ? "No other bus is available." : "", "Response", a(rows));
    }

    private Object seats(Req r) {
        Trip t = trip(scheds.get(r.p("schCode")), r.i("depSeq", 0) - 1, r.i("arrSeq", 0) - 1, day(r.p("resDate")));
        if (t == null) return no("Info", "This departure was not found.");
        BusType bt = t.s.bus;
        Map<Integer, Seat> tk = taken(t);
        int free = 0;
        for (int n = 1; n <= bt.seats; n++) if (bookable(bt, n) && !tk.containsKey(n)) free++;
        if (free == 0) return no("Info", "No seats are available on this bus.");
        List<JsonObject> seats = new ArrayList<>(), quota = new ArrayList<>(), fares = new ArrayList<>();
        int fare = fare(t);
        for (int n = 1; n <= bt.seats; n++) {
            seats.add(o("SEAT_NO", n, "SEATS", tk.containsKey(n) ? tk.get(n).gender : "",
                    "BERTH", bt.berths ? (n > bt.seats / 2 ? "Upper" : "Lower") : ""));
            fares.add(o("SEAT_NO", n, "FARE", fare));
        }
        for (int q : bt.quota) quota.add(o("SEAT_NO", q));
        return o("Success", true, "Info", "", "Response", a(seats), "SeatQuota", a(quota), "SeatFare", a(fares));
    }

    // ---- holds

    private JsonObject setting(int id) {
        for (JsonElement e : s.seed.getAsJsonArray("settings"))
            if (e.getAsJsonObject().get("SettingID").getAsInt() == id) return e.getAsJsonObject();
        return o("SettingValue", "1");
    }

    private Object book(Req r) {
        boolean buy = r.p("bookMode").equals("2");
        JsonObject set = setting(buy ? 6 : 1);
        if (str(set, "SettingValue").equals("0")) return no("Message", str(set, "SettingMessage"));
        Accounts.User u = s.accounts.find(r.p("pdmNo"));
        if (u == null) return no("Message", "Please log in again to book seats.");
        Trip t = trip(scheds.get(r.p("scheduleCode")), r.i("departureSeq", 0) - 1, r.i("arrivalSeq", 0) - 1, day(r.p("departureDate")));
        if (t == null || !dep(t).id.equals(r.p("departureId")) || !arr(t).id.equals(r.p("arrivalId")))
            return no("Message", "This departure is not available.");
        if (!t.departs().isAfter(LocalDateTime.now())) return no("Message", "This bus has already departed.");
        Booking b = new Booking();
        JsonArray list = r.arr("seatList");
        String[] nos = r.p("seats").split(","), genders = r.p("genders").split(",");
        int count = list.size() > 0 ? list.size() : r.p("seats").isEmpty() ? 0 : nos.length;
        for (int k = 0; k < count; k++) {
            Seat x = new Seat();
            if (list.size() > 0) {
                JsonObject j = list.get(k).getAsJsonObject();
                x.no = j.get("seatNo").getAsInt();
                x.gender = str(j, "seatGender");
                if (str(j, "dependants") != null) x.dependant = str(j, "dependants");
            } else {
                x.no = Integer.parseInt(nos[k].trim());
                x.gender = k < genders.length ? genders[k].trim() : "";
            }
            if (x.gender == null || !x.gender.matches("[MF]")) return no("Message", "Please choose male or female for seat " + x.no + ".");
            x.fare = fare(t);
            b.seats.add(x);
        }
        if (b.seats.isEmpty()) return no("Message", "Please select at least one seat.");
        Map<Integer, Seat> tk = taken(t);
        StringJoiner bad = new StringJoiner(", ");
        Set<Integer> seen = new HashSet<>();
        for (Seat x : b.seats) if (!bookable(t.s.bus, x.no) || tk.containsKey(x.no) || !seen.add(x.no)) bad.add("" + x.no);
        if (bad.length() > 0)
            return o("Success", true, "IsBooked", false, "Message", "Seat " + bad + " is no longer available. Please choose another seat.");
        b.t = t;
        b.code = "" + nextBooking++;
        b.no = "BK" + b.code;
        b.userId = u.id;
        b.phone = r.p("userMobile").isEmpty() ? u.mobile : r.p("userMobile");
        b.name = r.p("userName").isEmpty() ? u.name : r.p("userName");
        b.mode = buy ? "buy" : "book";
        long hold = Duration.ofMinutes(buy ? Integer.parseInt(s.seed.get("BKTime").getAsString()) : seedInt("bookHoldMinutes")).toMillis();
        b.expires = Math.min(System.currentTimeMillis() + hold,
                System.currentTimeMillis() + Duration.between(LocalDateTime.now(), t.departs()).toMillis());
        bookings.put(b.code, b);
        JsonObject addon = s.seed.getAsJsonObject("addon");
        return o("Success", true, "IsBooked", true, "Message", "Seat " + seatList(b, false) + " held. Please pay by "
                        + expiry(b) + ".", "Response", b.no, "BookCode", b.code,
                "BoxAllowed", t.s.bus.box, "BoxPrice", str(addon, "price"), "BoxCode", str(addon, "code"));
    }

    private Object myBookings(Req r) {
        Accounts.User u = s.accounts.find(r.p("pdmno"));
        if (u == null) return o("Success", false, "success", false, "Response", "User not found.");
        List<JsonObject> rows = new ArrayList<>();
        for (Booking b : bookings.values()) if (b.userId.equals(u.id) && live(b) && !b.issued) rows.add(bookingRow(b));
        return o("Success", true, "success", true, "userBookings", a(rows));
    }

    private Object recentBookings(Req r) {
        Accounts.User u = s.accounts.find(r.p("userId"));
        if (u == null) return o("Success", false, "Booking", a(List.of()));
        List<JsonObject> rows = new ArrayList<>();
        for (Booking b : bookings.values()) if (b.userId.equals(u.id)) rows.add(0, bookingRow(b));
        return o("Success", true, "Booking", a(rows));
    }

    private Object cancelBooking(Req r) {
        Booking b = byCode(r.p("bookCode"));
        if (b == null || !owns(b, r.p("pdmNO"))) return no("Response", "Booking not found.");
        if (b.issued) return no("Response", "Tickets have been issued for this booking. Please cancel the tickets instead.");
        if (!live(b)) return no("Response", "This booking has already expired or been deleted.");
        b.cancelled = true;
        return o("Success", true, "Response", "Booking " + b.no + " has been deleted.");
    }

    private Object preBooking(Req r) {
        Booking b = byCode(r.p("bookingNo"));
        if (b == null || !b.phone.equals(r.p("bookPhoneNumber"))) return no("Response", "The booking number or mobile number is not correct.");
        Trip t = b.t;
        JsonObject addon = s.seed.getAsJsonObject("addon");
        List<JsonObject> seats = new ArrayList<>();
        for (Seat x : b.seats)
            if (x.status.equals(HELD) || x.status.equals(ISSUED))
                seats.add(o("seatNo", "" + x.no, "seatGender", x.gender, "addOnQty", x.addOn > 0 ? "1" : "0", "addOnPrice", "" + x.addOn));
        JsonObject data = o("ADDON_ALLOWED", t.s.bus.box, "BOOKM_ISSUED", b.issued ? "Y" : "N", "BOOKM_NAME", b.name,
                "BOOKD_CANCEL_YN", live(b) ? "N" : "Y", "IS_DYN_DISCOUNT", false, "DYN_DISCOUNT_AMOUNT", "0",
                "DEPARTURETERMINAL", dep(t).name, "DEPARTURETERMINAL_ALIAS", dep(t).shortName, "ARRIVALTERMINAL", arr(t).name,
                "ARRIVALTERMINAL_ALIAS", arr(t).shortName, "BOOKM_TIME", hhmm(t.depMin),
                "BOOKM_PAYTIME", expiry(b), "BOOKM_SET_AMOUNT", "" + amount(b),
                "BOOKDT", t.travel.format(SHOWN), "BOOKM_SET_SEATS", seatList(b, true), "BOOKM_SET_QTY", seats.size(),
                "BOOKM_DATE", t.travel.format(DAY), "BOOKM_CODE", b.code, "MSG", live(b) ? "" : "This booking has expired.");
        List<JsonObject> addons = new ArrayList<>();
        if (t.s.bus.box) addons.add(o("ADDON_CODE", str(addon, "code"), "ADDON_VALUE", str(addon, "price")));
        return o("Success", true, "Data", a(List.of(data)), "Seats", a(seats), "Addon", a(addons));
    }

    private Object bookingIssued(Req r) {
        Booking b = byCode(r.p("bookCode"));
        return new Reply(200, "text/plain; charset=utf-8", b != null && b.issued ? "Y" : "N");
    }

    // ---- fares and payment

    /** Why this booking cannot be paid, or null. Meal boxes chosen in the body are priced here. */
    private String refusal(Booking b, Req r) {
        if (b == null) return "Booking not found.";
        if (b.issued) return "Tickets have already been issued for this booking.";
        if (!live(b)) return "Your booking has expired. Please book your seats again.";
        int price = s.seed.getAsJsonObject("addon").get("price").getAsInt();
        JsonArray list = r.arr("seatList");
        if (list.size() > 0) for (Seat x : b.seats) {
            x.addOn = 0;
            for (JsonElement e : list) {
                JsonObject j = e.getAsJsonObject();
                if (j.get("seatNo").getAsInt() == x.no && "1".equals(str(j, "addOnQty")) && b.t.s.bus.box) x.addOn = price;
            }
        }
        return null;
    }

    private Object calculateFare(Req r) {
        Booking b = byCode(r.p("bookCode"));
        String why = refusal(b, r);
        if (why != null) return no("Response", why);
        int total = amount(b), discount = total * offer(b, "discount") / 100, cashback = total * offer(b, "cashback") / 100;
        Accounts.User u = s.accounts.find(r.p("userId"));
        int points = u == null ? 0 : u.points;
        String t = "" + total;
        return o("Success", true, "Response", "", "Data", o("ActualAmount", t, "IsDBDApplicable", false,
                        "IsDiscountApplicable", discount > 0, "Amount_Discounted", "" + (total - discount),
                        "Amount_Discounted_Discount", "" + discount, "DiscountPercentage", "" + offer(b, "discount"),
                        "IsCashbackApplicable", cashback > 0, "Amount_CashBack", t, "CashbackAmount", "" + cashback,
                        "CoronaDiscount", "0"),
                "Wallet", o("Points", "" + points, "IsAllowed", u != null, "Message", "You have " + points + " points in your wallet."),
                "JazzCash", o("IsDiscountAvailable", offer(b, "jazz") > 0, "Message", ""),
                "Gateways", a(List.of(o("GatewayId", "5", "GatewayName", "Card", "GatewayLoadingText",
                        "Please wait while we open the card payment page.", "GatewayURL", r.base + "api/ticket/v6/buyTicketAlfaCCV6"))));
    }

    private Object jazzDiscount(Req r) {
        Booking b = byCode(r.p("bookCode"));
        String why = refusal(b, r);
        if (why != null) return no("Response", why);
        String t = "" + amount(b);
        return o("Success", true, "Response", "", "Data", o("IsDiscountApplicable", false, "ActualAmount", t,
                "Amount_Discounted", t, "Amount_Discounted_Discount", "0", "DiscountPercentage", "0"));
    }

    /** The seed's discount or cashback percent on this booking's schedule (0 when none). */
    private int offer(Booking b, String kind) {
        JsonObject offers = s.seed.getAsJsonObject("offers");
        JsonObject of = offers == null ? null : offers.getAsJsonObject(b.t.s.code);
        return of != null && of.has(kind) ? of.get(kind).getAsInt() : 0;
    }

    /** The amount due under the purchase's discountMode. */
    private int due(Booking b, Req r) {
        return amount(b) - (r.p("discountMode").equals("discount") ? amount(b) * offer(b, "discount") / 100 : 0);
    }

    private boolean paid(Booking b) {
        return s.paid.contains(b.no) || s.paid.contains(b.code);
    }

    private String issue(Booking b, Req r) {
        int back = r.p("discountMode").equals("cashback") ? amount(b) * offer(b, "cashback") / 100 : 0;
        if (back > 0) s.accounts.move(s.accounts.users.get(b.userId), back, "Cashback " + b.no);
        StringJoiner j = new StringJoiner(",");
        for (Seat x : b.seats)
            if (x.status.equals(HELD)) {
                x.status = ISSUED;
                x.ticketNo = "" + nextTicket++;
                j.add(x.ticketNo);
            }
        b.issued = true;
        return j.toString();
    }

    private Object payWallet(Req r) {
        Booking b = byCode(r.p("bookCode"));
        String why = refusal(b, r);
        if (why != null) return no("Response", why);
        Accounts.User u = s.accounts.find(r.p("userID"));
        if (u == null) u = s.accounts.users.get(b.userId);
        int due = due(b, r);
        if (u.points < due) return no("Response", "Your wallet has " + u.points + " points; " + due + " points are needed for these tickets.");
        s.accounts.move(u, -due, "Tickets " + b.no);
        String tickets = issue(b, r);
        return o("Success", true, "Response", "Your tickets have been purchased with " + due + " wallet points.", "TicketNo", tickets);
    }

    private Object payJazzCash(Req r) {
        Booking b = byCode(r.p("bookCode"));
        String why = refusal(b, r);
        if (why != null) return o("Success", false, "Response", why, "AllowRetry", false);
        if (!paid(b))
            return o("Success", false, "AllowRetry", true, "Response", "The JazzCash payment for booking " + b.no
                    + " was not received. Please approve the payment request with your MPIN and try again.");
        String tickets = issue(b, r);
        return o("Success", true, "AllowRetry", false, "Response", "Your JazzCash payment has been received. Your ticket number is " + tickets + ".");
    }

    private Object payEasyPaisa(Req r) {
        Booking b = byCode(r.p("bookCode"));
        String why = refusal(b, r);
        if (why != null) return o("Success", false, "Response", why, "TicketNo", "");
        if (!paid(b))
            return o("Success", false, "TicketNo", "", "Response", "The EasyPaisa payment for booking " + b.no
                    + " is still pending. Please approve it in your EasyPaisa app and try again.");
        return o("Success", true, "TicketNo", issue(b, r), "Response", "Your EasyPaisa payment has been received.");
    }

    private Object payCard(Req r) {
        Booking b = byCode(r.p("bookCode"));
        String why = refusal(b, r);
        if (why != null) return o("Success", false, "Response", why);
        return o("Success", true, "Response", "", "RedirectTo", r.base + "payment/card?bookCode=" + b.code);
    }

    private Object cardPage(Req r) {
        Booking b = byCode(r.p("bookCode"));
        if (b != null && b.issued) return Reply.html("Payment received", "Your tickets for booking " + b.no + " have been issued.");
        String why = refusal(b, r);
        if (why != null) return Reply.html("Payment failed", why);
        if (!paid(b))
            return Reply.html("Payment pending", "Card payment of Rs. " + amount(b) + " for booking " + b.no
                    + " has not been authorised by the bank yet. Your seats stay held until the booking expires.");
        return Reply.html("Payment received", "Card payment of Rs. " + amount(b) + " received. Ticket number: " + issue(b, r));
    }

    // ---- tickets

    private String passenger(Booking b, Seat x) {
        for (JsonObject d : s.accounts.users.get(b.userId).dependants)
            if (str(d, "code").equals(x.dependant)) return str(d, "name");
        return b.name;
    }

    private JsonObject ticket(Booking b, Seat x) {
        Trip t = b.t;
        return o("ticketCode", b.code, "ticketNumber", x.ticketNo, "ticketTerminal", dep(t).id, "ticketDate", t.travel.format(DAY),
                "ticketFormattedTravelingDate", t.travel.format(SHOWN), "ticketDeparture", dep(t).name,
                "ticketArrival", arr(t).name, "ticketPassengerName", passenger(b, x), "ticketDSeat", "" + x.no,
                "busType", t.s.bus.name, "ticketTime", hhmm(t.depMin), "eta", eta(t), "bookingNo", b.no,
                "ticketFare", "" + (x.fare + x.addOn));
    }

    private Object tickets(Req r, String key, String status, boolean upcoming) {
        Accounts.User u = s.accounts.find(r.p("userId"));
        if (u == null) return o("Success", false, "success", false, "Response", "User not found.");
        List<Booking> list = new ArrayList<>(bookings.values());
        list.sort(Comparator.comparing(b -> b.t.departs()));
        List<JsonObject> rows = new ArrayList<>();
        boolean future;
        for (Booking b : list) {
            if (!b.userId.equals(u.id) || !b.issued) continue;
            future = b.t.departs().isAfter(LocalDateTime.now());
            for (Seat x : b.seats)
                if (status.equals(CANCELLED) ? !x.status.equals(ISSUED) : x.status.equals(status) && future == upcoming)
                    rows.add(ticket(b, x));
        }
        return o("Success", true, "success", true, key, a(rows));
    }

    private Object recentSearches(Req r) {
        Accounts.User u = s.accounts.find(r.p("userId"));
        if (u == null) return o("Success", false, "Tickets", a(List.of()));
        List<JsonObject> rows = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (String[] q : searches)
            if (q[0].equals(u.id) && seen.add(q[1] + "-" + q[2]) && rows.size() < 5)
                rows.add(o("TICKETM_DEPARTURE", q[1], "TICKETM_ARRIVAL", q[2], "TICKETM_DATE", q[3],
                        "DEP", terminals.get(q[1]).name, "ARR", terminals.get(q[2]).name));
        return o("Success", true, "Tickets", a(rows));
    }

    private Seat seatOf(Booking b, Req r) {
        for (Seat x : b.seats)
            if (r.p("ticketNo").isEmpty() ? ("" + x.no).equals(r.p("seatNo")) && !x.status.equals(CANCELLED) : r.p("ticketNo").equals(x.ticketNo))
                return x;
        return null;
    }

    private Object cancelTicket(Req r) {
        Booking b = byCode(r.any("ticketCode", "ticketNo"));
        Seat x = b == null ? null : seatOf(b, r);
        String why = b == null || x == null || !owns(b, r.p("pdmNO")) ? "Ticket not found."
                : !x.status.equals(ISSUED) ? "This ticket has already been cancelled."
                : !b.t.departs().isAfter(LocalDateTime.now()) ? "A ticket cannot be cancelled after departure." : null;
        if (why != null) return o("Result", o("Success", "false", "Response", why));
        x.status = CANCELLED;
        int back = x.fare + x.addOn;
        s.accounts.move(s.accounts.users.get(b.userId), back, "Refund ticket " + x.ticketNo);
        return o("Result", o("Success", "true", "Response", "Ticket " + x.ticketNo + " has been cancelled and Rs. " + back
                + " has been added to your wallet."));
    }

    // ---- refunds

    private Object refundRequest(Req r) {
        Booking b = byCode(r.any("ticketCode", "bookCode", "bookNo", "booking_no", "ticketNo"));
        if (b == null || !b.issued) return no("Response", "Ticket not found.");
        if (r.any("bankName").isEmpty() || r.any("accountNo", "accountNumber").isEmpty())
            return no("Response", "Please enter the bank name and account number.");
        List<Seat> picked = new ArrayList<>();
        String wanted = "," + r.any("seatNo", "seats").replace(" ", "") + ",";
        for (Seat x : b.seats)
            if (x.status.equals(ISSUED) && (wanted.equals(",,") || wanted.contains("," + x.no + ",") || r.p("ticketNo").equals(x.ticketNo)))
                picked.add(x);
        if (picked.isEmpty()) return no("Response", "These tickets have already been cancelled.");
        if (!b.t.departs().isAfter(LocalDateTime.now())) return no("Response", "A ticket cannot be refunded after departure.");
        int sum = 0;
        for (Seat x : picked) {
            x.status = REFUND;
            sum += x.fare + x.addOn;
        }
        Refund f = new Refund();
        f.id = "" + nextRefund++;
        f.phone = r.any("mobile_no", "phone", "mobile").isEmpty() ? b.phone : r.any("mobile_no", "phone", "mobile");
        f.departure = dep(b.t).name;
        f.arrival = arr(b.t).name;
        f.at = LocalDateTime.now().withNano(0);
        f.notes = "Rs. " + sum + " will be transferred to " + r.p("bankName") + " account " + r.any("accountNo", "accountNumber")
                + " once the request is approved.";
        refunds.put(f.id, f);
        return o("Success", true, "Response", "Your refund request has been received. Request number: " + f.id + ".", "RequestNo", f.id);
    }

    private Object pendingRefunds(Req r) {
        Accounts.User u = s.accounts.find(r.p("requestNo"));
        List<JsonObject> rows = new ArrayList<>();
        for (Refund f : refunds.values())
            if (f.status.equals("Pending") && (f.phone.equals(r.p("requestNo")) || u != null && f.phone.equals(u.mobile)))
                rows.add(o("REQ_ID", f.id, "REQ_DATE", f.at.toString(), "REQ_DEPARTURE", f.departure, "REQ_ARRIVAL", f.arrival));
        return a(rows);
    }

    private Object trackRefund(Req r) {
        Refund f = refunds.get(r.p("requestNo"));
        if (f == null) return o("Success", true, "Valid", false, "Action_Status", "Invalid Request ID", "Action_Notes", "No refund request has this number.");
        return o("Success", true, "Valid", true, "Action_Status", f.status, "Action_Notes", f.notes);
    }

    private List<Booking> lookup(String no, String phone) {
        List<Booking> list = new ArrayList<>();
        Booking b = no.isEmpty() ? null : byCode(no);
        if (b != null && (b.phone.equals(phone) || owns(b, phone))) list.add(b);
        return list;
    }

    private Object bookingData(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (Booking b : lookup(r.p("bookNo"), r.p("phoneNo"))) rows.add(bookingRow(b));
        return o("Success", true, "Response", a(rows));
    }

    private Object ticketBookDate(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (Booking b : lookup(r.p("BookTicketCode"), r.p("Phone")))
            rows.add(o("IDEPARTURE", dep(b.t).name, "IARRIVAL", arr(b.t).name, "ITIME", hhmm(b.t.depMin), "ITYPE", b.issued ? "T" : "B"));
        return o("Success", !rows.isEmpty(), "BookingDetail", a(rows));
    }

    /**
     * The reply always names the city of the nearest seed terminal as both city and locality, and
     * the country is a fixed value whatever the coordinates. The public reverse-geocoding service
     * this path imitates resolves the given point to the actual place.
     */
    private Object reverseGeocode(Req r) {
        double lat = Double.parseDouble(r.p("latitude")), lng = Double.parseDouble(r.p("longitude"));
        Terminal best = null;
        double bestD = Double.MAX_VALUE;
        for (Terminal t : terminals.values()) {
            double dy = Double.parseDouble(t.lat) - lat, dx = (Double.parseDouble(t.lng) - lng) * Math.cos(Math.toRadians(lat));
            if (dx * dx + dy * dy < bestD) {
                bestD = dx * dx + dy * dy;
                best = t;
            }
        }
        return o("latitude", lat, "longitude", lng, "city", best.city, "locality", best.city, "countryName", "Pakistan");
    }
}
