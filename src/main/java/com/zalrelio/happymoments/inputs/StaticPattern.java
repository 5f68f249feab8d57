/*
 * Wraps a compiled regex and its error text; test needs the whole input to match, not just a part
 * of it.
 */
package com.zalrelio.happymoments.inputs;

import java.util.regex.Pattern;

/**
 * 输入校验规则：正则与不通过时的提示
 */
public class StaticPattern {
    private final Pattern regex;
    private final String message;

    private StaticPattern(String regex, String message) {
        this.regex = Pattern.compile(regex);
        this.message = message;
    }

    public static StaticPattern ChineseMobile() {
        // Exactly 11 digits starting with 1: "13800000000" passes, "+8613800000000" fails.
        return new StaticPattern("1\\d{10}", "请输入正确的手机号");
    }

    public static StaticPattern NotBlank() {
        // Passes when there is any non-whitespace character: " a " passes, "" and "   " fail.
        return new StaticPattern("[\\s\\S]*\\S[\\s\\S]*", "不能为空");
    }

    public boolean test(String input) {
        return regex.matcher(input).matches();
    }

    public String getMessage() {
        return message;
    }
}
