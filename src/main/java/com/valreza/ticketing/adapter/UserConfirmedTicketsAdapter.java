/*
 * Pages through confirmed tickets in a ViewPager, one inflated page per ticket. Each page shows
 * route, date, passenger, seat, a departure-to-arrival time and a QR code of the ticket number.
 * The cancel and share buttons report to the context, which must implement CancelUserTicket. The
 * ticket list is kept by reference and not copied.
 */
package com.valreza.ticketing.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.google.zxing.WriterException;
import com.valreza.ticketing.R;
import com.valreza.ticketing.interfaces.CancelUserTicket;
import com.valreza.ticketing.responses.TicketsItem;

import java.util.ArrayList;
import java.util.Locale;

public class UserConfirmedTicketsAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<TicketsItem> tickets;
    private final WindowManager windowManager;

    public UserConfirmedTicketsAdapter(Context context, ArrayList<TicketsItem> tickets, WindowManager windowManager) {
        this.context = context;
        this.tickets = tickets;
        this.windowManager = windowManager;
    }

    /**
     * Expects at least four characters in hours-then-minutes form, so "0930" gives "09 : 30"; a
     * null or shorter string falls through to "N/A".
     */
    private static String departureTime(TicketsItem ticket) {
        try {
            String time = ticket.getTicketTime();
            return time.substring(0, 2) + " : " + time.substring(2, 4);
        } catch (Exception e) {
            return "N/A";
        }
    }

    /**
     * Reads the first four ETA digits as hours and minutes, adds them to the departure time and
     * wraps at midnight. For example, time "2230" with ETA "05:45" gives 1350 + 345 = 1695
     * minutes, shown as "04 : 15". A missing ETA, a short string or a non-number gives "N/A".
     */
    private static String arrivalTime(TicketsItem ticket) {
        try {
            String time = ticket.getTicketTime();
            String eta = ticket.getEta().replaceAll("[^0-9]", "");
            int minutes = Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(2, 4))
                    + Integer.parseInt(eta.substring(0, 2)) * 60 + Integer.parseInt(eta.substring(2, 4));
            return String.format(Locale.US, "%02d : %02d", minutes / 60 % 24, minutes % 60);
        } catch (Exception e) {
            return "N/A";
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TicketsItem ticket = tickets.get(position);
        View page = LayoutInflater.from(context).inflate(R.layout.item_user_confirmed_ticket, container, false);
        // Both times are worked out once per page and captured by the share listener, so sharing
        // sends the same text the page shows.
        String departure = departureTime(ticket);
        String arrival = arrivalTime(ticket);
        ((TextView) page.findViewById(R.id.txtRoute)).setText(ticket.getTicketDeparture() + " - " + ticket.getTicketArrival());
        ((TextView) page.findViewById(R.id.txtDate)).setText(ticket.getTicketFormattedTravelingDate());
        ((TextView) page.findViewById(R.id.txtPassenger)).setText(ticket.getTicketPassengerName());
        ((TextView) page.findViewById(R.id.txtSeat)).setText("Seat " + ticket.getTicketDSeat());
        ((TextView) page.findViewById(R.id.txtTime)).setText(departure + " - " + arrival);
        // The ticket number's QR code, three quarters of the smaller screen side as the download draws it.
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        // On a 1080 by 2280 display the code is 810 pixels wide. If encoding throws, the image
        // view keeps what the layout gives it and the rest of the page still shows.
        try {
            ((ImageView) page.findViewById(R.id.imgTicketQr)).setImageBitmap(new QRGEncoder(ticket.getTicketNumber(), null,
                    QRGContents.Type.TEXT, Math.min(size.x, size.y) * 3 / 4).encodeAsBitmap());
        } catch (WriterException e) {
        }
        // The cast happens when the page is built, so a context without CancelUserTicket fails
        // here and not on the first click.
        CancelUserTicket listener = (CancelUserTicket) context;
        page.findViewById(R.id.btnCancelTicket).setOnClickListener(v -> listener.onCancelTicketClick(
                ticket.getTicketCode(), ticket.getTicketDate(), ticket.getTicketTerminal(),
                ticket.getTicketDSeat(), ticket.getTicketNumber()));
        page.findViewById(R.id.btnShareTicket).setOnClickListener(v -> listener.onShareTicketClick(ticket, departure, arrival));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page view itself is the key that instantiateItem returns, and isViewFromObject
        // relies on that.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return tickets == null ? 0 : tickets.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
