/*
 * Shows booking messages in a RecyclerView, with one row per BookingMessage holding its text and
 * formatted time. The caller's list is kept by reference, so after changing it the caller must
 * call a notify method. A null list shows no rows.
 */
package com.valreza.ticketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valreza.ticketing.R;
import com.valreza.ticketing.model.BookingMessage;

import java.util.ArrayList;

public class BookingNotificationAdapter extends RecyclerView.Adapter<BookingNotificationAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<BookingMessage> messages;

    public BookingNotificationAdapter(Context context, ArrayList<BookingMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_booking_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // RecyclerView only passes positions from 0 to getItemCount() - 1.
        BookingMessage message = messages.get(position);
        holder.txtMessage.setText(message.getMText());
        holder.txtTime.setText(message.getFormattedTime());
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtMessage;
        final TextView txtTime;

        ViewHolder(View itemView) {
            super(itemView);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            txtTime = itemView.findViewById(R.id.txtTime);
        }
    }
}
