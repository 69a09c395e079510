/*
 * Extends BaseModel, so the transactions reply carries the shared status fields beside its
 * heading, balance and TransactionDatum list, all kept as text.
 */
package lorvilia.opencart.mobikul.model.transactionInfo;

import java.util.List;

import lorvilia.opencart.mobikul.model.basemodel.BaseModel;

/** The signed-in customer's transactions (api/getTransactionInfo): the heading text, the balance and the entries. */
public class TransactionInfoDataModel extends BaseModel {
    private String transactionText;
    /**
     * A String, so a formatted balance passes through unchanged; nothing here adds up the entries.
     */
    private String totalBalance;
    private List<TransactionDatum> transactionData;

    public String getTransactionText() {
        return transactionText;
    }

    public void setTransactionText(String transactionText) {
        this.transactionText = transactionText;
    }

    public String getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }

    public List<TransactionDatum> getTransactionData() {
        return transactionData;
    }

    public void setTransactionData(List<TransactionDatum> transactionData) {
        this.transactionData = transactionData;
    }
}
