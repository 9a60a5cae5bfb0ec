/*
 * Formats department names for display and parses the department list response.
 * formatWithHighlight marks the first match of a search key inside the name, wraps the result in a
 * coloured HTML body and converts it to a Spanned with the call that suits the running Android
 * version. parseDepartments reads a JSON response through JsonDepartmentResult into a list of
 * DepartmentBean.
 */
package com.pingan.caiku.common.kit.department;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;

import com.garnonia.caiku.common.util.JacksonUtil;
import com.garnonia.caiku.common.util.SimpleLogUtil;

import java.util.List;

public class DepartmentUtil {

  private static final String TAG = "DepartmentUtil";
  /**
   * Closes the surrounding font tag, shows the key in its own colour and then reopens a styled
   * font tag, so it only fits when inserted inside DEPARTMENT's font element.
   */
  private static final String HIGHLIGHT =
      "</font><font color='#FF0000'>%s</font><font style='color:#474747;font-size:16px'>";

  private static final String DEPARTMENT =
      "<html><body><font color='#474747'>%s</font></body></html>";

  public static Spanned formatWithHighlight(@NonNull DepartmentBean department,
      @NonNull String key) {
    String finalString = highlight(department.getDepartmentName(), key);
    finalString = String.format(DEPARTMENT, finalString);
    return fromHtml(finalString);
  }

  /**
   * Only the first match is replaced. For the name "Finance Dept" and the key "Dept", si=8 and
   * ei=12, giving "Finance " + the highlighted key + an empty tail. A name without the key comes
   * back unchanged.
   */
  private static String highlight(@NonNull String department, @NonNull String key) {
    if (department.contains(key)) {
      int si = department.indexOf(key);
      int ei = si + key.length();
      int length = department.length();
      department =
          String.format("%s%s%s", department.substring(0, si), String.format(HIGHLIGHT, key),
              department.substring(ei, length));
    }
    return department;
  }

  private static Spanned fromHtml(String department) {
    Spanned styledSpan;
    // The one-argument fromHtml is deprecated from API 24, where the mode flag is required.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      styledSpan = Html.fromHtml(department, Html.FROM_HTML_MODE_LEGACY);
    } else {
      styledSpan = Html.fromHtml(department);
    }
    return styledSpan;
  }

  @SuppressWarnings("WeakerAccess")
  public static List<DepartmentBean> parseDepartments(String json) {
    List<DepartmentBean> departments = null;

    if (json != null && json.length() != 0) {
      try {
        JsonDepartmentResult jr = JacksonUtil.getJsonObjectMapper()
            .readValue(json, JsonDepartmentResult.class);
        departments = jr.getDepartments();
      } catch (Exception e) {
        SimpleLogUtil.e(TAG, "Failed to parseDepartments: " + json, e);
      }
    }

    return departments;
  }

}
