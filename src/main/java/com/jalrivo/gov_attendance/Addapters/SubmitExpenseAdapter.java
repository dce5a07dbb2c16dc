/*
 * Binds a list of Expense records into RecyclerView rows inflated from expense_addapter, showing
 * the expense date, project name, amount and expense head, and lets the user tick rows. Ticking
 * flips the Expense's checked flag between "0" and "1" and adds or removes its expense detail id
 * in the selected list, which getselectedtopics hands back to the caller as one string. The
 * constructor points sublist and subListFiltered at the same list, and binding and counting read
 * subListFiltered. Tapping the body of a row only shows a toast.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.gov_attendance.Bean.Expense;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class SubmitExpenseAdapter extends RecyclerView.Adapter<SubmitExpenseAdapter.MyViewHolder> {

    List<Expense> subListFiltered;
    List<Expense> sublist;
    /**
     * Holds the expense detail ids of ticked rows in tick order. It lives on the adapter rather
     * than in a holder, so selections outlast view recycling.
     */
    ArrayList<String> selected = new ArrayList<>();
    private Context context;
    Dialog dialog1;
    Typeface fontAwesomeFont;

    /**
     * Uses ArrayList.toString, so ids "12" and "15" come back as "[12, 15]" and an empty selection
     * as "[]".
     */
    public String getselectedtopics() {
        return selected.toString();
    }

    /**
     * Both fields hold a reference to the caller's list, not a copy, so changes the caller makes
     * to it show up here once the adapter is notified.
     */
    public SubmitExpenseAdapter(List<Expense> contactList, Context context) {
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
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Expense exp = subListFiltered.get(position);

        // The font is loaded from assets again on every bind and stored in a shared field. In this
        // method it is applied only to next.
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        holder.name.setText(exp.getDate_of_expense());
        holder.project_code.setText(exp.getProject_name());
        holder.amount.setText(exp.getAmount());
        holder.expenses.setText(exp.getExpense_head());

        // The flag is a string. Any value other than "0", ignoring case, shows the ticked image.
        // Because the state lives on the Expense, a recycled holder shows the correct box for its
        // new position.
        if (exp.getChecked().equalsIgnoreCase("0")) {
            holder.check.setImageResource(R.mipmap.uncheckbox1);
        } else {
            holder.check.setImageResource(R.mipmap.checkbox1);

        }

        holder.next.setTypeface(fontAwesomeFont);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "We will update soon", Toast.LENGTH_SHORT).show();
            }
        });
        // Toggles the row's selection and keeps the list of selected expense detail ids in sync
        holder.checklay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch reads the Expense's current flag rather than the image on screen, so
                // the Expense stays the source of truth for the next bind.
                if (exp.getChecked().equalsIgnoreCase("0")) {
                    holder.check.setImageResource(R.mipmap.checkbox1);

                    exp.setChecked("1");
                    if (!selected.contains(exp.getEmployee_id())) {

                        selected.add(exp.getExpense_detail_id());

                    } else {
                        selected.remove(exp.getExpense_detail_id());

                    }
                } else {
                    holder.check.setImageResource(R.mipmap.uncheckbox1);
                    // ArrayList.remove(Object) drops only the first matching id, and does nothing
                    // if the id is absent.
                    selected.remove(exp.getExpense_detail_id());
                    exp.setChecked("0");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return subListFiltered.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, expenses, project_code, amount, next;
        LinearLayout layout, checklay;
        ImageView check;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.date);
            project_code = (TextView) view.findViewById(R.id.project_code);
            expenses = (TextView) view.findViewById(R.id.expenses);
            amount = (TextView) view.findViewById(R.id.amount);
            next = (TextView) view.findViewById(R.id.next);


            layout = (LinearLayout) view.findViewById(R.id.linear_layout);
            checklay = (LinearLayout) view.findViewById(R.id.check);
            check = (ImageView) view.findViewById(R.id.checkbox);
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
     * Only on API 21 exactly, and only for an AppCompatButton, is the tint set through the
     * button's support tint list. Every other case goes through ViewCompat.
     */
    public static void setButtonTint(TextView button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }
}
