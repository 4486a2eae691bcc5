/*
 * Checks whether a string is a dotted-quad IPv4 address or an IPv6 address, using one shared
 * instance. The IPv4 check pulls the four digit runs out with a regex and then range-checks each
 * one. The IPv6 check splits on colons, restores the empty entry that '::' stands for, counts the
 * blocks, and hands a dotted last block back to the IPv4 check. The nested RegexValidator compiles
 * one or more patterns and returns the capture groups of the first pattern that matches the whole
 * input.
 */
package com.brimemex.onesdk.onesdkcore.util;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IpValidator implements Serializable {
    private static final IpValidator instance = new IpValidator();
    /**
     * Matches four groups of one to three ASCII digits; the value and leading-zero rules are left
     * to isValidIpv4.
     */
    private final RegexValidator regexValidator = new RegexValidator("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");

    public static IpValidator getInstance() {
        return instance;
    }

    public boolean isValidIpv4(String ip) {
        String[] groups = this.regexValidator.extractGroups(ip);
        if (groups == null) {
            return false;
        } else {
            for (String ipSegment : groups) {
                if (ipSegment != null && ipSegment.length() != 0) {
                    try {
                        int iIpSegment = Integer.parseInt(ipSegment);
                        if (iIpSegment > 255) {
                            return false;
                        }
                    } catch (NumberFormatException e) {
                        return false;
                    }

                    if (ipSegment.length() > 1 && ipSegment.startsWith("0")) {
                        return false;
                    }
                } else {
                    return false;
                }
            }

            return true;
        }
    }

    public boolean isValidIpv6(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        } else {
            boolean have6 = ip.contains("::");
            // '::' may appear only once, so "1::2::3" fails.
            if (have6 && ip.indexOf("::") != ip.lastIndexOf("::")) {
                return false;
            } else if (!ip.startsWith(":") || ip.startsWith("::")) {
                if (!ip.endsWith(":") || ip.endsWith("::")) {
                    // String.split drops trailing empty strings, so "1::" splits to just ["1"] and
                    // the code below appends one empty entry for the compressed run. For "::1",
                    // the split gives ["", "", "1"] and one of the two leading empties is removed.
                    String[] arrayIpv6 = ip.split(":");
                    if (have6) {
                        List<String> listIpv6 = new ArrayList<>(Arrays.asList(arrayIpv6));
                        if (ip.endsWith("::")) {
                            listIpv6.add("");
                        } else if (ip.startsWith("::") && !listIpv6.isEmpty()) {
                            listIpv6.remove(0);
                        }

                        arrayIpv6 = listIpv6.toArray(new String[listIpv6.size()]);
                    }

                    if (arrayIpv6.length > 8) {
                        return false;
                    } else {
                        // validBlockCount counts every entry, empty ones included, and a dotted
                        // last block counts as two. emptyBlock counts consecutive empties, so two
                        // in a row fail.
                        int validBlockCount = 0;
                        int emptyBlock = 0;

                        for (int i = 0; i < arrayIpv6.length; ++i) {
                            String block = arrayIpv6[i];
                            if (block.length() == 0) {
                                ++emptyBlock;
                                if (emptyBlock > 1) {
                                    return false;
                                }
                            } else {
                                if (i == arrayIpv6.length - 1 && block.contains(".")) {
                                    if (!this.isValidIpv4(block)) {
                                        return false;
                                    }

                                    validBlockCount += 2;
                                    emptyBlock = 0;
                                    continue;
                                }

                                // More than four hex digits can't fit in 16 bits. A leading minus
                                // sign parses to a negative value, which the range check below
                                // rejects.
                                if (block.length() > 4) {
                                    return false;
                                }

                                try {
                                    int value = Integer.parseInt(block, 16);
                                    if (value < 0 || value > '\uffff') {
                                        return false;
                                    }

                                    emptyBlock = 0;
                                } catch (NumberFormatException e) {
                                    return false;
                                }
                            }

                            ++validBlockCount;
                        }

                        // Without '::', exactly 8 blocks are required; with it, any count up to 8
                        // passes. For example, "2001:db8::1" gives ["2001", "db8", "", "1"], which
                        // is 4 blocks.
                        if (validBlockCount <= 8 && (validBlockCount >= 8 || have6)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Holds compiled patterns that are tried in order. The constructors reject a null or empty
     * array, and any null or empty expression, with IllegalArgumentException.
     */
    public static class RegexValidator implements Serializable {
        private final Pattern[] patterns;

        public RegexValidator(String regex) {
            this(regex, true);
        }

        public RegexValidator(String regex, boolean caseSensitive) {
            this(new String[]{regex}, caseSensitive);
        }

        public RegexValidator(String[] regexs, boolean caseSensitive) {
            if (regexs != null && regexs.length != 0) {
                this.patterns = new Pattern[regexs.length];
                // 2 is Pattern.CASE_INSENSITIVE, and 0 keeps matching case sensitive.
                int flags = caseSensitive ? 0 : 2;

                for (int i = 0; i < regexs.length; ++i) {
                    if (regexs[i] == null || regexs[i].length() == 0) {
                        throw new IllegalArgumentException("Regular expression[" + i + "] is missing");
                    }

                    this.patterns[i] = Pattern.compile(regexs[i], flags);
                }

            } else {
                throw new IllegalArgumentException("Regular expressions are missing");
            }
        }

        /**
         * Returns groups 1..n of the first pattern that matches the entire input (matches, not
         * find); a group that took no part in the match is null. Null input or no match returns
         * null.
         */
        public String[] extractGroups(String input) {
            if (input == null) {
                return null;
            } else {
                for (int i = 0; i < this.patterns.length; ++i) {
                    Pattern pattern = this.patterns[i];
                    Matcher matcher = pattern.matcher(input);
                    if (matcher.matches()) {
                        int count = matcher.groupCount();
                        String[] groups = new String[count];

                        for (int j = 0; j < count; ++j) {
                            groups[j] = matcher.group(j + 1);
                        }

                        return groups;
                    }
                }

                return null;
            }
        }

        @Override
        public String toString() {
            StringBuilder buffer = new StringBuilder();
            buffer.append("RegexValidator{");

            for (int i = 0; i < this.patterns.length; ++i) {
                if (i > 0) {
                    buffer.append(",");
                }

                buffer.append(this.patterns[i].pattern());
            }

            buffer.append("}");
            return buffer.toString();
        }
    }
}
