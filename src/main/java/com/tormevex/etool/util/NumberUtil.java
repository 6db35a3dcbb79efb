/*
 * Converts prices between fen and yuan, formats doubles to at most two decimals, and steps numeric
 * strings up or down by one; parse failures in the step helpers give 1 instead of an exception.
 */
package com.tormevex.etool.util;

import java.text.DecimalFormat;

public class NumberUtil {
    //将以分为单位的价格转换为元
    public static String formatFen(int price_in_fen){
        // The pattern drops trailing zeros and keeps at most two decimals: 1250 fen gives "12.5"
        // and 1200 gives "12".
        DecimalFormat decimalFormat=new DecimalFormat("###.##");
        String price=decimalFormat.format(price_in_fen/100.0);//format 返回的是字符串
        return price;
    }

    //将double格式化为最多两位小数
    public static String formatDecimal(double key){
        DecimalFormat decimalFormat=new DecimalFormat("###.##");
        String price=decimalFormat.format(key);
        return price;
    }

    //将以元为单位的价格转换为分
    public static int parseFen(String price_in_yuan){
        double price = Double.parseDouble(price_in_yuan);
        // Rounding rather than casting keeps values such as 0.29 times 100, which can land just
        // below 29 in double arithmetic, from losing a fen. Text that is not a number throws
        // NumberFormatException.
        return (int) Math.round(price*100);
    }

    public static int incrementInt(String referenceString) {
        // Null or unparsable input returns 1; "5" returns 6.
        int result = 1;
        try {
            result = Integer.parseInt(referenceString);
            result += 1;
        }catch (NumberFormatException nfe) {
        }
        return result;
    }

    public static int decrementInt(String referenceString) {
        int result = 1;
        try {
            result = Integer.parseInt(referenceString) - 1;
            // A result of 0 or less is raised by one: "5" gives 4, "1" gives 1, and "-3" gives -3.
            // Unparsable input gives 1.
            if(result <= 0) result +=1;
        }catch (NumberFormatException nfe) {
        }
        return result;
    }
}
