/*
 * Declares what a banking presenter's view must provide: account and bank maps, loading and error
 * display, rendering of BankingData, and bank lookups returning a ListenerList or a boxed Integer
 * index.
 */
package banking.presenter;

import com.melderel.checkout.banking.helper.BankingData;

import app.util.events.ListenerList;

import java.util.ArrayList;
import java.util.Map;

public interface BankingPresenterView {
    Map getAccounts();
    void setLoading(boolean visible);
    void renderBankingData(BankingData bankingData);
    boolean isConnected();
    ListenerList buildBankResult(ArrayList bankList);
    ListenerList fetchBankData(String phone);
    Integer getBankIndex(String id);
    void clearSelection();
    void showError(String message);
    Map getBanks();
}
