/*
 * Builds SQL expression fragments as strings: a bitwise XOR written with AND, OR and NOT, and IN
 * or NOT IN clauses split into chunks.
 */
package com.evrovan.translator.utils;

import android.text.TextUtils;

import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SqlUtils {

    public static String buildXor(String att,String attThe){
        // (~(a&b))&(a|b) keeps the bits set in exactly one operand. For 6 and 3, a&b is 2, a|b is
        // 7, and the result is 5, which equals 6 XOR 3.
        return String.format("(~(%1$s&%2$s))&(%1$s|%2$s)", att, attThe);
    }
    public static String buildInOrNotInSql(String key, List<?> list, int input_parameter_num, boolean in) {
        String sql1;
        String sql2;
        if (in) {
            sql1 = " IN ";
            sql2 = " OR ";
        } else {
            sql1 = " NOT IN ";
            sql2 = " AND ";
        }
        // Each chunk holds at most min(input_parameter_num, 1000) values, and input_parameter_num
        // must be positive. With 2500 values and a limit of 1000, cycle is 3 and the chunks cover
        // 0-1000, 1000-2000 and 2000-2500; IN chunks are joined with OR, NOT IN chunks with AND.
        int limit = Math.min(input_parameter_num, 1000);

        int size = list.size();
        int cycle = size % limit == 0 ? size / limit : size / limit + 1;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cycle; i++) {
            int start = i * limit;
            int end = Math.min(start + limit, size);
            List<?> splitlist = list.subList(start, end);
            // 转义单引号，避免SQL注入
            List<String> escapedList = new ArrayList<>();
            for (Object item : splitlist) {
                // Values become text through String.valueOf, so null becomes the text null, and
                // single quotes are doubled.
                escapedList.add(String.valueOf(item).replace("'", "''"));
            }
            String str = TextUtils.join("','", escapedList);
            str = StringUtils.defaultIfEmpty(str, "");
            //拼接
            if (i != 0) builder.append(sql2);
            builder.append(key).append(sql1 + "('").append(str).append("')");
        }
        // An empty list gives zero chunks, so the result falls back to key IN ('') or key NOT IN
        // ('').
        return StringUtils.defaultIfEmpty(builder.toString(), key + (sql1 + "('')"));
    }

}
