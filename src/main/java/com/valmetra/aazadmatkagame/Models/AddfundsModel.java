/*
 * Holds one add-funds request as the server describes it, with every value kept as a string.
 * Values are set only through the constructor. Getters exist for the fields a screen displays,
 * while id, user_id and txn_id are stored but have no getter here.
 */
package com.valmetra.aazadmatkagame.Models;

public class AddfundsModel {
    private String id;
    private String user_id;
    private String amount;
    private String tx_request_number;
    private String txn_id;
    private String txn_ref;
    private String insert_date;
    private String fund_status;
    private String deposit_type;
    private String reject_remark;

    /**
     * Every parameter is a String, so a swapped pair of arguments still compiles. Callers must
     * pass the values in exactly this order.
     */
    public AddfundsModel(String id, String user_id, String amount, String tx_request_number, String txn_id,
                         String txn_ref, String insert_date, String fund_status, String deposit_type,
                         String reject_remark) {
        this.id = id;
        this.user_id = user_id;
        this.amount = amount;
        this.tx_request_number = tx_request_number;
        this.txn_id = txn_id;
        this.txn_ref = txn_ref;
        this.insert_date = insert_date;
        this.fund_status = fund_status;
        this.deposit_type = deposit_type;
        this.reject_remark = reject_remark;
    }

    public String getAmount() {
        return amount;
    }

    public String getTx_request_number() {
        return tx_request_number;
    }

    public String getTxn_ref() {
        return txn_ref;
    }

    public String getInsert_date() {
        return insert_date;
    }

    public String getFund_status() {
        return fund_status;
    }

    public String getDeposit_type() {
        return deposit_type;
    }

    public String getReject_remark() {
        return reject_remark;
    }
}
