/*
 * Holds one expense entry as String properties with plain accessors. The class implements
 * Serializable, so instances can pass through Java object serialization. Amounts, counts, dates
 * and ids are all text, so any arithmetic, date comparison or lookup by id needs parsing by the
 * caller. Fields start as null and are filled by setters in any order.
 */
package com.jalrivo.gov_attendance.Bean;

import java.io.Serializable;

/**
 * Serializable is all that is needed here because every field is a String, and String is itself
 * serializable.
 */
public class Expense implements Serializable {

    /**
     * Both id and display-name pairs are kept, for example expense_head_id with expense_head, and
     * managerid with manager_name. This class never checks that the two halves of a pair agree.
     */
    String advance_amount, amount, checked, date_of_expense, employee_id, expense_detail_id, manager_name, managerid, expense_head, expense_head_id, expense_id, from_date, no_of_persons, project_code;
    String project_name, remarks, status, to_date;

    public String getAdvance_amount() {
        return advance_amount;
    }

    /**
     * The amount comes back as a string. Summing entries needs parsing, for example new
     * java.math.BigDecimal("120.50"), which throws NumberFormatException on a null-free
     * non-numeric value.
     */
    public String getAmount() {
        return amount;
    }

    /**
     * Checked is a string, not a boolean, so callers must compare text; null here is neither true
     * nor false.
     */
    public String getChecked() {
        return checked;
    }

    public String getDate_of_expense() {
        return date_of_expense;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public String getExpense_detail_id() {
        return expense_detail_id;
    }

    public String getExpense_head() {
        return expense_head;
    }

    public String getExpense_head_id() {
        return expense_head_id;
    }

    public String getExpense_id() {
        return expense_id;
    }

    /**
     * The from and to dates are separate strings. No ordering between them is enforced.
     */
    public String getFrom_date() {
        return from_date;
    }

    public String getManager_name() {
        return manager_name;
    }

    public String getManagerid() {
        return managerid;
    }

    /**
     * A count held as text; "0" and null are different values to this class.
     */
    public String getNo_of_persons() {
        return no_of_persons;
    }

    public String getProject_code() {
        return project_code;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStatus() {
        return status;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setAdvance_amount(String advance_amount) {
        this.advance_amount = advance_amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public void setDate_of_expense(String date_of_expense) {
        this.date_of_expense = date_of_expense;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public void setExpense_detail_id(String expense_detail_id) {
        this.expense_detail_id = expense_detail_id;
    }

    public void setExpense_head(String expense_head) {
        this.expense_head = expense_head;
    }

    public void setExpense_head_id(String expense_head_id) {
        this.expense_head_id = expense_head_id;
    }

    public void setExpense_id(String expense_id) {
        this.expense_id = expense_id;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public void setManager_name(String manager_name) {
        this.manager_name = manager_name;
    }

    public void setManagerid(String managerid) {
        this.managerid = managerid;
    }

    public void setNo_of_persons(String no_of_persons) {
        this.no_of_persons = no_of_persons;
    }

    public void setProject_code(String project_code) {
        this.project_code = project_code;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Stores the end date exactly as given, with no check against from_date.
     */
    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }
}
