/*
 * Holds one give timestamp and a list of VoucherData entries. Callers can use the public fields or
 * the getters and setters, which act on the same fields.
 */
package com.meta.home.intermodal.bean;

import java.util.List;

public class GiveVoucherVO {

    public long giveTime;
    public List<VoucherData> vouchers;

    public long getGiveTime() {
        return giveTime;
    }

    public List<VoucherData> getVouchers() {
        return vouchers;
    }

    public void setGiveTime(long giveTime) {
        this.giveTime = giveTime;
    }

    public void setVouchers(List<VoucherData> vouchers) {
        this.vouchers = vouchers;
    }

    @Override
    public String toString() {
        // The list is printed by its own toString, which calls each VoucherData's toString. A null
        // list prints as null. The label text reads VoucherMsgBean.
        return "VoucherMsgBean{" +
                "giveTime=" + giveTime +
                ", vouchers=" + vouchers +
                '}';
    }
}
