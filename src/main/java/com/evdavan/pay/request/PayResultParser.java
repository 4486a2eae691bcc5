/*
 * Turns Alipay's answer into a PayResult by scanning its semicolon-separated key={value} parts for
 * resultStatus and memo. A null answer or a missing status gives code -1, which is neither success
 * nor cancel.
 */
package com.evdavan.pay.request;

import com.evdavan.pay.bean.PayResult;

/**
 * Reads Alipay's answer "resultStatus={9000};memo={..};result={..}": 9000 paid, 6001 cancelled by
 * the user, anything else failed.
 */
public final class PayResultParser {

    private PayResultParser() {
    }

    public static PayResult parse(String answer) {
        PayResult result = new PayResult();
        int status = -1;
        String memo = null;
        if (answer != null) {
            for (String part : answer.split(";")) {
                int open = part.indexOf("={");
                // A part counts only if it contains "={" and ends with "}"; for example
                // "memo={ok}" gives key "memo" and value "ok".
                if (open < 0 || !part.endsWith("}")) {
                    continue;
                }
                String key = part.substring(0, open).trim();
                String value = part.substring(open + 2, part.length() - 1);
                if ("resultStatus".equals(key)) {
                    try {
                        status = Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                        // A non-numeric status such as "abc" falls back to -1 and is treated as a
                        // failure.
                        status = -1;
                    }
                } else if ("memo".equals(key)) {
                    memo = value;
                }
            }
        }
        result.setCode(status);
        result.setMessage(memo);
        result.setSuccess(status == 9000);
        result.setCanceled(status == 6001);
        return result;
    }
}
