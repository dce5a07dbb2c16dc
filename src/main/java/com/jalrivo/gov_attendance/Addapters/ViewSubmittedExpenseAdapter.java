/*
 * RecyclerView adapter that shows the full details of submitted expenses, one
 * viewsubexpenseadapter row per Expense. Each row shows the expense date, project name, expense
 * head, amount, advance amount, remarks, number of persons, and the from and to dates. Rows are
 * display only, since no click does anything. Both list fields refer to the list given to the
 * constructor, and binding and getItemCount read subListFiltered.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.gov_attendance.Bean.Expense;
import com.jalrivo.gov_attendance.R;

import java.util.List;

public class ViewSubmittedExpenseAdapter extends RecyclerView.Adapter<ViewSubmittedExpenseAdapter.MyViewHolder> {

    List<Expense> subListFiltered;
    List<Expense> sublist;
    private Context context;
    Dialog dialog1;
    Typeface fontAwesomeFont;

    public ViewSubmittedExpenseAdapter(List<Expense> contactList, Context context) {
        this.context = context;
        this.sublist = contactList;
        this.subListFiltered = contactList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder is inflated from viewsubexpenseadapter, whose ids must match the nine
        // lookups in MyViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewsubexpenseadapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Expense exp = subListFiltered.get(position);

        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

        // All nine fields are set on every bind, so a recycled holder never keeps values from the
        // expense it showed before.
        holder.datetxt.setText(exp.getDate_of_expense());
        holder.project_codetxt.setText(exp.getProject_name());
        holder.amounttxt.setText(exp.getAmount());
        holder.adv_amounttxt.setText(exp.getAdvance_amount());
        holder.remarkstxt.setText(exp.getRemarks());
        holder.exp_headtxt.setText(exp.getExpense_head());

        holder.pesonstxt.setText(exp.getNo_of_persons());
        holder.fromdatetxt.setText(exp.getFrom_date());
        holder.todatetxt.setText(exp.getTo_date());

    }

    @Override
    public int getItemCount() {
        // The count comes from subListFiltered, which is the constructor's list itself, so the
        // caller must notify the adapter after changing that list.
        return subListFiltered.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView datetxt, project_codetxt, exp_headtxt, adv_amounttxt, amounttxt, remarkstxt, pesonstxt, fromdatetxt, todatetxt;

        public MyViewHolder(View view) {
            super(view);
            datetxt = (TextView) view.findViewById(R.id.datetxt);
            // project_codetxt shows the project name.
            project_codetxt = (TextView) view.findViewById(R.id.project_codetxt);
            exp_headtxt= (TextView) view.findViewById(R.id.exp_headtxt);
            adv_amounttxt= (TextView) view.findViewById(R.id.adv_amounttxt);
            amounttxt= (TextView) view.findViewById(R.id.amounttxt);
            remarkstxt= (TextView) view.findViewById(R.id.remarkstxt);
            pesonstxt= (TextView) view.findViewById(R.id.pesonstxt);
            fromdatetxt= (TextView) view.findViewById(R.id.fromdatetxt);
            todatetxt= (TextView) view.findViewById(R.id.todatetxt);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                }
            });

        }
    }

    public interface SubmitExpenseAdapterListener {
        void onContactSelected(Expense exp);
    }

    /**
     * Only on API 21 exactly, and only for an AppCompatButton, is the support tint list used.
     * Every other case goes through ViewCompat.
     */
    public static void setButtonTint(TextView button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }
}
