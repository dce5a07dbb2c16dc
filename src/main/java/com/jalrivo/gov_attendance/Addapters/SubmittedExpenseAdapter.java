/*
 * Lists submitted expenses in RecyclerView rows that reuse the expense_addapter layout. Each row
 * shows the expense date, manager name, amount and expense head, and hides the check box, the next
 * view, the second amount view and the lay container. Tapping a row's linear_layout opens the
 * ViewSubmittedExpense screen and passes the expense id in the "send_id" extra. Both list fields
 * refer to the list given to the constructor, and binding reads subListFiltered.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.gov_attendance.Bean.Expense;
import com.jalrivo.gov_attendance.R;
import com.jalrivo.gov_attendance.ViewSubmittedExpense;

import java.util.List;

public class SubmittedExpenseAdapter extends RecyclerView.Adapter<SubmittedExpenseAdapter.MyViewHolder> {

    List<Expense> subListFiltered;
    List<Expense> sublist;
    private Context context;
    Dialog dialog1;
    Typeface fontAwesomeFont;

    public SubmittedExpenseAdapter(List<Expense> contactList, Context context) {
        this.context = context;
        this.sublist = contactList;
        this.subListFiltered = contactList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expense_addapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Expense exp = subListFiltered.get(position);

        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

        holder.name.setText(exp.getDate_of_expense());
        // In this adapter the project_code view shows the manager name instead of a project.
        holder.project_code.setText(exp.getManager_name());
        // The amount goes into both amounts and amount. Since amount is hidden below, amounts is
        // the one the user sees.
        holder.amounts.setText(exp.getAmount());
        holder.amount.setText(exp.getAmount());
        holder.expenses.setText(exp.getExpense_head());
        holder.next.setVisibility(View.GONE);
        holder.next.setVisibility(View.GONE);
        // These views are hidden on every bind and nothing here makes them visible again, so
        // recycled holders stay consistent.
        holder.amount.setVisibility(View.GONE);
        holder.lay.setVisibility(View.GONE);
        holder.uncheckbox1.setVisibility(View.GONE);
        // The font is loaded from assets on each bind and applied to the expense head text.
        holder.expenses.setTypeface(fontAwesomeFont);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // exp is the item captured at bind time, so the id sent is that of the row as it
                // was last bound. The target screen gets it under the key "send_id".
                Intent intent = new Intent(context, ViewSubmittedExpense.class);
                intent.putExtra("send_id", exp.getExpense_id());
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return subListFiltered.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, expenses, amount, project_code;
        public TextView next, amounts;
        LinearLayout lay;
        LinearLayout layout;
        ImageView uncheckbox1;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.date);
            project_code = (TextView) view.findViewById(R.id.project_code);
            amounts = (TextView) view.findViewById(R.id.amounts);
            expenses = (TextView) view.findViewById(R.id.expenses);

            amount = (TextView) view.findViewById(R.id.amount);
            next = (TextView) view.findViewById(R.id.next);
            layout = (LinearLayout) view.findViewById(R.id.linear_layout);
            lay = (LinearLayout) view.findViewById(R.id.lay);
            // The layout's checkbox ImageView is stored as uncheckbox1 only so that it can be
            // hidden in onBindViewHolder.
            uncheckbox1 = (ImageView) view.findViewById(R.id.checkbox);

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
     * Only on API 21 exactly, and only for an AppCompatButton, is the support tint list used. All
     * other cases use ViewCompat.
     */
    public static void setButtonTint(TextView button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }
}
