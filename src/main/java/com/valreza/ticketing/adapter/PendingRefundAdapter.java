/*
 * Lists refund requests in the order of the caller's list, one row each with the request id, the
 * route and the date. The list is kept by reference. Rows have no click handling, and a null list
 * shows no rows.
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
import com.valreza.ticketing.model.PendingRefund;

import java.util.ArrayList;

public class PendingRefundAdapter extends RecyclerView.Adapter<PendingRefundAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<PendingRefund> refunds;

    public PendingRefundAdapter(Context context, ArrayList<PendingRefund> refunds) {
        this.context = context;
        this.refunds = refunds;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_pending_refund, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PendingRefund refund = refunds.get(position);
        // For example, id 57 shows as "Request No 57".
        holder.txtRequestId.setText("Request No " + refund.getId());
        // The route reads departure, a spaced dash, then arrival: "X - Y".
        holder.txtRoute.setText(refund.getDeparture() + " - " + refund.getArrival());
        holder.txtDate.setText(refund.getDate());
    }

    @Override
    public int getItemCount() {
        return refunds == null ? 0 : refunds.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtRequestId;
        final TextView txtRoute;
        final TextView txtDate;

        ViewHolder(View itemView) {
            super(itemView);
            txtRequestId = itemView.findViewById(R.id.txtRequestId);
            txtRoute = itemView.findViewById(R.id.txtRoute);
            txtDate = itemView.findViewById(R.id.txtDate);
        }
    }
}
