/*
 * Static helpers for the user app's screens: trimmed text from input views, fixed-pattern number
 * and money formatting, masking of phone, ID and card numbers, zodiac lookup, window dimming, file
 * URIs, and friendly distance and duration labels. Each method is stateless and independent. The
 * only shared state is two read-only tables that together drive the zodiac lookup. Money helpers
 * take amounts in fen and divide by 100 before formatting.
 */
package com.dorrerio.carwash.user.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.leo.afbaselibrary.utils.AFUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {
    public static final int DEFULT_AREA_ID = 0;

    public static final int RC_SETTING = 3000;
    public static final int RC_READ_PHONE_STATE = 3001;

    public static final String KEY_LENGTH = "length";
    public static final String KEY_VALUE_1 = "value_1";
    public static final String KEY_VALUE_2 = "value_2";
    public static final String KEY_VALUE_3 = "value_3";
    public static final String KEY_VALUE_4 = "value_4";
    public static final String KEY_VALUE_5 = "value_5";
    public static final String KEY_VALUE_6 = "value_6";
    public static final String KEY_VALUE_7 = "value_7";
    public static final String KEY_VALUE_8 = "value_8";
    public static final String KEY_VALUE_9 = "value_9";

    public static final int REQ_CODE_1 = 4001;
    public static final int REQ_CODE_2 = 4002;
    public static final int REQ_CODE_3 = 4003;
    public static final int REQ_CODE_4 = 4004;
    public static final int REQ_CODE_5 = 4005;
    public static final int REQ_CODE_6 = 4006;

    /**
     * EditText extends TextView, so this overload is picked for EditText arguments; both versions
     * trim leading and trailing whitespace.
     */
    public static String getEditText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static String getEditText(TextView editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Whitespace-only text counts as empty because the text is trimmed before the check.
     */
    public static boolean editTextIsEmpty(TextView view) {
        return TextUtils.isEmpty(view.getText().toString().trim());
    }

    public static String getOneDigits(double number) {
        // DecimalFormat rounds half-even by default, so 2.5 gives "2" and 3.5 gives "4".
        return new DecimalFormat("#0").format(number);
    }

    public static String getTwoDigits(double number) {
        // Pads to at least two digits: 5 gives "05", 123 stays "123".
        return new DecimalFormat("#00").format(number);
    }

    public static String getShareDigits(double number) {
        return new DecimalFormat("#0000000000000").format(number);
    }

    public static String getFormatUserId(long userId) {
        return new DecimalFormat("#000000").format(userId);
    }

    public static String getOneFloat(double number) {
        return new DecimalFormat("#0.0").format(number);
    }

    public static String getMayOneFloat(double number) {
        // Optional fraction digits: 3.0 gives "3" and 3.14 gives "3.1".
        return new DecimalFormat("#0.#").format(number);
    }

    public static String getMayTwoFloat(double number) {
        return new DecimalFormat("#0.##").format(number);
    }

    public static String getMayTwoMoney(long moneyFen) {
        // Fen to yuan with trailing zeros dropped: 1200 gives "12" and 1205 gives "12.05".
        return new DecimalFormat("#0.##").format(moneyFen / 100.0);
    }

    public static String getTwoFloat(double number) {
        return new DecimalFormat("#0.00").format(number);
    }

    public static String getTwoMoney(long moneyFen) {
        // Always two decimals: 1200 gives "12.00".
        return new DecimalFormat("#0.00").format(moneyFen / 100.0);
    }

    public static String getMoneyFormat(double number) {
        // Grouped thousands: 1234567.8 gives "1,234,567.80".
        return new DecimalFormat("#,##0.00").format(number);
    }

    public static String getVersion(Context context) {
        String version = "";
        // Any lookup failure is printed and swallowed, leaving the empty string as the result.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version += pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static long calculatePercent(double value, double total) {
        // 1 of 3 gives 33. With a zero total the division yields NaN or Infinity, which Math.round
        // turns into 0 or Long.MAX_VALUE.
        return Math.round(value / total * 100);
    }

    public static String getHideMobile(String mobile) {
        // Strings longer than 6 keep the first 3 and last 4 characters, e.g. "12345678901" becomes
        // "123****8901"; shorter strings come back unchanged and null becomes "".
        String mobileStr = mobile != null && mobile.length() > 6 ? mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4) : mobile != null ? mobile : "";
        return mobileStr;
    }

    public static String getHideIdCard(String idCard) {
        // Strings longer than 9 keep the first 6 and last 4 characters with a fixed run of eight
        // stars, whatever the hidden length; shorter ones come back unchanged.
        return idCard != null && idCard.length() > 9 ? idCard.substring(0, 6) + "********" + idCard.substring(idCard.length() - 4) : idCard != null ? idCard : "";
    }

    public static String getBankCardNum(String num) {
        StringBuilder builder = new StringBuilder();
        // Characters at index below 4 or above length - 4 stay visible, the rest become '*', and a
        // space follows every fourth character. A null argument throws.
        for (int i = 0; i < num.length(); i++) {
            if (i < 4 || i > num.length() - 4) {
                builder.append(num.charAt(i)).append((i + 1) % 4 == 0 ? " " : "");
            } else {
                builder.append("*").append((i + 1) % 4 == 0 ? " " : "");
            }
        }
        return builder.toString();
    }

    /**
     * Sign names indexed so that entry m is the sign in force at the end of calendar month m (0 =
     * January).
     */
    private final static String constellationArr[] = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座"};
    /**
     * First day of the next sign within each month; a day before this edge still belongs to the
     * previous month's sign.
     */
    private final static int constellationEdgeDay[] = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};

    public static String getConstellation(Date birthdayDate) {
        if (birthdayDate == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(birthdayDate);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Example: 10 January is month 0 and 10 < 20, so month becomes -1 and wraps to entry 11;
        // 25 February is month 1 and 25 >= 19, so entry 1.
        if (day < constellationEdgeDay[month]) {
            month = month - 1;
        }

        if (month >= 0) {
            return constellationArr[month];
        } else {
            return constellationArr[11];
        }
    }

    public static void setBackgroundAlpha(Activity activity, float bgAlpha) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dimming must be enabled for the alpha to take effect on the window.
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = bgAlpha;
        window.setAttributes(lp);
    }

    /**
     * 判断是否存在sd卡
     */
    public static boolean existSDCard() {
        // Only the fully mounted state counts; read-only or removed media return false.
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    /**
     * 获得文件的uri
     */
    public static Uri getFileUri(Context context, File file) {
        Uri fileUri;
        // From API 24 a FileProvider content URI is needed; its authority is the process name plus
        // ".provider" and must match a declared provider, or getUriForFile throws
        // IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, AFUtil.getAppProcessName(context) + ".provider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    /**
     * 获取银行卡号
     */
    public static String getCardNumFormat(String cardNum) {
        // Example: "6222021234567890" gives "6222********7890"; short or empty input is padded
        // with '*' by the two helpers below.
        return String.format("%s********%s", getStartFour(cardNum), getEndFour(cardNum));
    }

    public static String getCardNumFormatSpace(String cardNum) {
        return String.format("%s **** **** %s", getStartFour(cardNum), getEndFour(cardNum));
    }

    private static String getEndFour(String cardNum) {
        String endFour = "****";
        // Null, empty or length under 5 keeps "****". Lengths 5 to 7 take everything after index 4
        // and left-pad with '*', so "123456" gives "**56".
        if (!TextUtils.isEmpty(cardNum) && cardNum.length() >= 5) {
            if (cardNum.length() < 8) {
                endFour = cardNum.substring(4);
                int padding = 4 - endFour.length();
                for (int i = 0; i < padding; i++) {
                    endFour = String.format("*%s", endFour);
                }
            } else {
                endFour = cardNum.substring(cardNum.length() - 4);
            }
        }
        return endFour;
    }

    private static String getStartFour(String cardNum) {
        String startFour = "****";
        if (!TextUtils.isEmpty(cardNum)) {
            if (cardNum.length() < 4) {
                startFour = "****";
                // Each character replaces the leftmost remaining '*', so "12" gives "12**".
                for (int i = 0; i < cardNum.length(); i++) {
                    startFour = startFour.replaceFirst("\\*", String.valueOf(cardNum.charAt(i)));
                }
            } else {
                startFour = cardNum.substring(0, 4);
            }
        }
        return startFour;
    }

    public static long parseLong(String number) {
        try {
            // Null or non-numeric input is printed and 0 is returned, so 0 cannot be told apart
            // from a parse failure.
            return Long.parseLong(number);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 去除空格等字符
     */
    public static String replaceBlank(String content) {
        String dest = null;
        if (!TextUtils.isEmpty(content)) {
            // Removes all whitespace, so "a b\n" gives "ab"; null or empty input returns null
            // rather than "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(content);
            dest = m.replaceAll("");
        }
        return dest;
    }


    /**
     * 两点间距离转换
     */
    public static String getFriendlyLength(int lenMeter) {
        // Above 1000 m the distance shows in kilometres with one decimal: 1234 gives "1.2" plus
        // the kilometre unit.
        if (lenMeter > 1000) {
            float dis = lenMeter / 1000f;
            DecimalFormat fnum = new DecimalFormat("##0.0");
            String dstr = fnum.format(dis);
            return dstr + "公里";
        }
        if (lenMeter > 100) {
            // Rounds down to a multiple of 50: 180 gives 150, and 1000 stays 1000.
            int dis = lenMeter / 50 * 50;
            return dis + "米";
        }

        int dis = lenMeter / 10 * 10;
        // Short distances round down to 10 m, and anything that ends at 0 is shown as 10 so the
        // label is never zero.
        if (dis == 0) {
            dis = 10;
        }
        return dis + "米";
    }

    public static String getFriendlyTime(int second) {
        // Strictly above an hour shows hours and minutes, 3725 giving 1 hour 2 minutes; exactly
        // 3600 falls through to 60 minutes.
        if (second > 3600) {
            int hour = second / 3600;
            int min = second % 3600 / 60;
            return hour + "小时" + min + "分钟";
        }
        if (second >= 60) {
            int min = second / 60;
            return min + "分钟";
        }
        return second + "秒";
    }

    public interface IntervalFormatInterface {
        String getFormatContent();
    }

    public static String getIntervalFormatString(List<? extends IntervalFormatInterface> intervalFormatInterfaces) {
        return getIntervalFormatString(intervalFormatInterfaces, ",");
    }

    /**
     * Joins each item's content with the separator between items only; a null or empty list gives
     * "".
     */
    public static String getIntervalFormatString(List<? extends IntervalFormatInterface> intervalFormatInterfaces, String interval) {
        StringBuilder builder = new StringBuilder();
        if (intervalFormatInterfaces != null && intervalFormatInterfaces.size() > 0) {
            for (int i = 0; i < intervalFormatInterfaces.size(); i++) {
                builder.append(intervalFormatInterfaces.get(i).getFormatContent());
                if (i < intervalFormatInterfaces.size() - 1) {
                    builder.append(interval);
                }
            }
        }
        return builder.toString();
    }
}
