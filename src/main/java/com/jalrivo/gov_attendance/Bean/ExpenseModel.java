/*
 * Pairs an expense head id with its name as two Strings with plain accessors, both null until set.
 */
package com.jalrivo.gov_attendance.Bean;

public class ExpenseModel {

    String expense_head_id, expense_head_name;

    public String getExpense_head_id() {
        return expense_head_id;
    }

    public String getExpense_head_name() {
        return expense_head_name;
    }

    public void setExpense_head_id(String expense_head_id) {
        this.expense_head_id = expense_head_id;
    }

    public void setExpense_head_name(String expense_head_name) {
        this.expense_head_name = expense_head_name;
    }

}
