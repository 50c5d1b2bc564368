/*
 * Declares the operations a banking bridge implementation exposes: starting a session and opening
 * a bank or wallet, each returning a ListenerList, plus setters and actions for visible state and
 * getters for session, payment and checkout data. No behavior is defined here, since every method
 * is abstract and the nested DefaultImpls class is empty.
 */
package banking.bridge;

import java.util.Map;

import app.util.events.ListenerList;

public interface BankingBridge {

    ListenerList createSession();

    boolean isActive();

    boolean isLoggedIn();

    ListenerList openBank(String identifier, boolean mode);

    ListenerList openWallet(String identifier, boolean mode);

    void clearState();

    void dismissDialog();

    void hide();

    void notifyChange();

    void refresh();

    void reset();

    void resume();

    void setClickable(boolean value);

    void setCredentials(String identifier, String phone);

    void setEnabled(boolean value);

    void setLabel(String value);

    void setMessage(String value);

    void setNote(String value);

    void setPhone(String identifier);

    void setProcessing(boolean value);

    void setTitle(String value);

    void setToken(String identifier);

    void setVisible(boolean value);

    void showDialog(String message);

    Map getParams();

    String getCurrency();

    String getPhone();

    String getStatus();

    PaymentStatus getPaymentStatus();

    SessionState getSessionState();

    CheckoutConfig2 getCheckoutConfig();

    final class DefaultImpls {}
}
