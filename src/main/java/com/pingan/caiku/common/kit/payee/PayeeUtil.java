/*
 * Turns PayeeBean values into display text: the staff and supplier methods fill an HTML template,
 * optionally wrap the first keyword match in a red font, and convert the markup to a Spanned for a
 * TextView. wrapAccount masks long account numbers, and parsePayees turns a response body into the
 * payee list, returning null on empty input or any parse error.
 */
package com.pingan.caiku.common.kit.payee;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;

import com.garnonia.caiku.common.util.JacksonUtil;
import com.garnonia.caiku.common.util.SimpleLogUtil;

import java.util.List;

public class PayeeUtil {

  /**
   * Format strings for wrapAccount; the list adapter uses the bracketed one for supplier accounts.
   */
  public static final String USER_ACCOUNT_FORMAT = "%s";
  public static final String PAYEE_ACCOUNT_FORMAT = "(%s)";

  private static final String TAG = "PayeeUtil";

  private static final String STAFF =
      "<html><body>"
          + "<font style='color:#474747;"
          + "font-size:16px;"
          + "white-space:noWrap;"
          + "overflow:hidden;"
          + "text-overflow:ellipsis;"
          + "-o-text-overflow:ellipsis;'>" + "%s"
          + "</font>&nbsp;&nbsp;"
          + "<font color='#A3A3A3'>%s</font>"
          + "</body></html>";

  private static final String SUPP =
      "<html><body>"
          + "<font color='#474747'>"
          + "%s</font></body></html>";

  /**
   * Ends the open font, shows the keyword in red and reopens a font in the dark 16px style for the
   * text that follows.
   */
  private static final String HIGHLIGHT =
      "</font>"
          + "<font color='#FF0000'>%s</font>"
          + "<font style='color:#474747;font-size:16px'>";


  /** @return <font>姓名</font>&nbsp;&nbsp;<font>手机号</font> */
  public static Spanned toStaff(PayeeBean payee) {
    return fromHtml(String.format(
        STAFF, payee.getPayeeName(), payee.getPayeePhone()));
  }

  /**
   * @param payee  收款人信息
   * @return <font>供应商名称</font>
   */
  public static Spanned toSupp(PayeeBean payee) {
    return fromHtml(String.format(SUPP, payee.getPayeeName()));
  }

  /** @return <font>姓名</font>&nbsp;&nbsp;<font>手机号</font> */
  public static Spanned toStaffWithHighlight(@NonNull PayeeBean payee, @NonNull String keyword) {
    String html = String.format(STAFF, payee.getPayeeName(), payee.getPayeePhone());
    return fromHtml(highlight(html, keyword));
  }

  /**
   * @param payee  收款人信息
   * @return <font>供应商名称</font>
   */
  public static Spanned toSuppWithHighlight(@NonNull PayeeBean payee, @NonNull String keyword) {
    String html = String.format(SUPP, payee.getPayeeName());
    return fromHtml(highlight(html, keyword));
  }

  /** 解析HTML文本 */
  @SuppressWarnings("deprecation")
  private static Spanned fromHtml(String source) {
    Spanned result;
    // Html.fromHtml(String, int) exists only from API 24; older devices fall back to the
    // one-argument overload.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      result = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
    } else {
      result = Html.fromHtml(source);
    }
    return result;
  }

  /** 高亮显示*/
  private static String highlight(@NonNull String source, @NonNull String keyword) {
    // Only the first text match is replaced: for the name 'Li Ming' and keyword 'Ming' the name
    // font becomes 'Li ' followed by a red 'Ming' span, and a keyword found only inside tag markup
    // leaves the HTML unchanged.
    int beginIndex = indexOfText(source, keyword);
    if (beginIndex >= 0) {
      int endIndex = beginIndex + keyword.length();
      int length = source.length();
      String newWord = String.format(HIGHLIGHT, keyword);
      source = String.format(
          "%s%s%s", source.substring(0, beginIndex), newWord, source.substring(endIndex, length));
    }
    return source;
  }

  /** 查找关键字在文本内容（标签和实体之外）中首次出现的位置 */
  private static int indexOfText(String source, String keyword) {
    // closing holds the character that ends the tag or entity being skipped, or 0 while scanning
    // text; for example the 'nbsp' inside '&nbsp;' is never matched.
    char closing = 0;
    for (int i = 0; i < source.length(); i++) {
      char c = source.charAt(i);
      if (closing != 0) {
        if (c == closing) {
          closing = 0;
        }
      } else if (c == '<') {
        closing = '>';
      } else if (c == '&') {
        closing = ';';
      } else if (source.startsWith(keyword, i)) {
        String word = source.substring(i, i + keyword.length());
        // A match that runs into the next tag or entity is rejected and the scan moves on.
        if (word.indexOf('<') < 0 && word.indexOf('&') < 0) {
          return i;
        }
      }
    }
    return -1;
  }

  /** 账户格式化，隐藏账户的一部分。格式化为(622202****9999) */
  public static String wrapAccount(String format, String source) {
    // Null or empty input gives an empty string. A 16-digit '6222021234569999' keeps its first 6
    // and last 4 characters and becomes '(622202****9999)' with PAYEE_ACCOUNT_FORMAT; input of up
    // to 10 characters comes back as it is, without applying format.
    String result = "";

    if (source != null) {
      final int length = source.length();
      if (length != 0) {
        // 1.账户长度大于10，前6后4，中间展示为****，再按format格式化
        if (length > 10) {
          String beginStr = source.substring(0, 6);
          String hidden = "****";
          String endStr = source.substring(length - 4);
          String result2 = String.format("%s" + hidden + "%s", beginStr, endStr);

          result = String.format(format, result2);
        }
        // 2.账户长度不大于10，原样返回
        else {
          result = source;
        }
      }
    }

    return result;
  }

  public static List<PayeeBean> parsePayees(String json) {
    List<PayeeBean> result = null;
    // The result is also null when the JSON has no payeeList.
    if (json != null && json.length() != 0) {
      try {
        JsonPayeeResult data = JacksonUtil.getJsonObjectMapper().readValue(
            json, JsonPayeeResult.class);
        result = data.getPayees();
      } catch (Exception e) {
        SimpleLogUtil.e(TAG, "Failed to parsePayees: " + json, e);
      }
    }
    return result;
  }
}
