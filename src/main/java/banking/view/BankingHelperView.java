/*
 * Declares the view side of a banking helper: setters for title, token and note, message display
 * and dismissal, getters for status, currency, BankingData and params, and saving bank details
 * from three strings.
 */
package banking.view;

import com.melderel.checkout.banking.helper.BankingData;

import app.util.events.ListenerList;

import java.util.Map;

public interface BankingHelperView {
    void setTitle(String value);

    void setToken(String value);

    void setNote(String value);

    void showMessage(String message);

    void dismiss();

    String getStatus();

    String getCurrency();

    BankingData getBankingData();

    ListenerList getBankResult();

    boolean isActive();

    Map getParams();

    void saveBankDetails(String url, String txnId, String idx);
}
