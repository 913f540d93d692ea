/*
 * Null-safe list helper, so callers can iterate or add to the result without a null check.
 */
package com.syvero.content.util;

import java.util.ArrayList;
import java.util.List;

public class CommonUtils {

    /**
     * @return 可修改的列表：null 时为空列表，否则为原列表
     */
    public static <T> List<T> nonNullList(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }
}
