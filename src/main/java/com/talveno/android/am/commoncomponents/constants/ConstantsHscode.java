/*
 * Holds two payment code strings, one labelled for loan repayment and one for cash on delivery.
 */
package com.talveno.android.am.commoncomponents.constants;

public final class ConstantsHscode {
    /**
     * 偿还贷款
     */
    public static final String LOAN_PAY = "@!@8108";

    /**
     * 货到付款
     */
    public static final String COD_PAY = "@!@8106";

}
