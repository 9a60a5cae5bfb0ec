/*
 * Turns Chinese text into pinyin with pinyin4j: convert and convertFristChat give the first letter
 * of each character's reading, and convertAll gives full toneless uppercase syllables. Each method
 * builds a fresh output format per call, takes the first reading of a character with several, and
 * shares no state with the others.
 */
package com.garnonia.caiku.common.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class HanziToPinyinUtil
{
  private static final String TAG = "HanziToPinyinUtil";

  /**
   * Codes up to 128 pass through, chars in 0x4e00..0x9fa5 give the first letter of their first
   * reading in the default lowercase-with-tone-number format, and other chars become "?"; for "a中"
   * the reading zhong1 gives "az". Null or empty input, or any exception, returns null.
   */
  public static String convert(String text)
  {
    String result = null;
    if (Util.isNullOrEmpty(text))
    {
      return result;
    }

    result = "";
    char[] chr = text.toCharArray();
    HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    try
    {
      for (int i = 0; i < chr.length; ++i)
      {
        if (chr[i] > 128)
        {
          if (chr[i] >= 0x4e00 && chr[i] <= 0x9fa5)
          {
            result += PinyinHelper.toHanyuPinyinStringArray(chr[i], format)[0].charAt(0);
          }
          else
          {
            result += "?";
          }
        }
        else
        {
          result += chr[i];
        }
      }
    }
    catch (BadHanyuPinyinOutputFormatCombination e)
    {
      SimpleLogUtil.e(TAG, "", e);
      result = null;
    }
    catch (Exception e)
    {
      SimpleLogUtil.e(TAG, "", e);
      result = null;
    }

    return result;
  }

  /**
   * 单个转换
   */
  public static String convertFristChat(String text)
  {
    // Applies the same mapping as convert to the first char only, so "中文" gives "z" and an ASCII
    // first char is returned by itself.
    String result = null;
    if (Util.isNullOrEmpty(text))
    {
      return result;
    }

    result = "";
    char chr = text.charAt(0);

    HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    try
    {
      if (chr > 128)
      {
        if (chr >= 0x4e00 && chr <= 0x9fa5)
        {
          result += PinyinHelper.toHanyuPinyinStringArray(chr, format)[0].charAt(0);
        }
        else
        {
          result += "?";
        }
      }
      else
      {
        result = String.valueOf(chr);
      }
    }
    catch (BadHanyuPinyinOutputFormatCombination e)
    {
      SimpleLogUtil.e(TAG, "", e);
      result = null;
    }
    catch (Exception e)
    {
      SimpleLogUtil.e(TAG, "", e);
      result = null;
    }

    return result;
  }

  /**
   * 转换为不带声调的大写全拼
   */
  public static String convertAll(String selling) {
    // Chars up to 0x80 are appended unchanged, so ASCII keeps its case and "ab中" gives "abZHONG";
    // chars with no reading, where the array is null, are appended as themselves. Null or empty
    // input returns null, while any exception returns "#".
    if (Util.isNullOrEmpty(selling)) {
      return null;
    }

    try {
      String hanyupinyin = "";
      HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
      outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
      outputFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
      StringBuilder sb=new StringBuilder();
      for (int i = 0; i < selling.length(); i++) {
        char c=selling.charAt(i);
        if(c<=0x80){
          sb.append(c);
        }else {
          String[] szm=PinyinHelper.toHanyuPinyinStringArray(c,outputFormat);
          if (szm==null){
            sb.append(c);
          }else {
            sb.append(szm[0]);
          }
        }
      }
      hanyupinyin=sb.toString();
      return hanyupinyin;
    } catch (Exception e) {
      SimpleLogUtil.e(TAG, "", e);
      return "#";
    }
  }
}
