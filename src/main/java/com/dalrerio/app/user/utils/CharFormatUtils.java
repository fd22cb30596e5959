/*
 * Static helpers that check strings against fixed patterns, turn numeric strings into rounded
 * numbers or formatted dates, give the first and last days of the current month and year, strip
 * HTML down to plain text, and percent-encode text. Each method works alone except two:
 * getFirstDateOfToyear builds on getFirstDateOfYear, and getTextFromHtml runs delHTMLTag first.
 * Dates are formatted in the device's default time zone and locale. Most methods call equals on
 * their argument with no null check, so callers pass "" rather than null. Empty input usually
 * gives "--" or "".
 */
package com.dalrerio.app.user.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CharFormatUtils {

    //汉字
    public static boolean charFormat(String str){
        // matches() needs the whole string to be ideographs from the basic CJK block, and + needs
        // at least one, so an empty string returns false.
        String regExp="[\\u4e00-\\u9fa5]+";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }
    //除以1000后保留一位小数
    public static String translate(String data){
        String money="--";
        // Null and "" give "--". Any other non-numeric text throws NumberFormatException from
        // Double.valueOf.
        if(data!=null&&!data.equals("")){
            double data_d=Double.valueOf(data);
            data_d=data_d/1000;
            BigDecimal b=BigDecimal.valueOf(data_d);
            // After the division by 1000 this rounds half up to one decimal. For example, "12345"
            // becomes 12.345 and then 12.3, and "12350" becomes 12.35 and then 12.4.
            // BigDecimal.valueOf starts from the double's shortest decimal text, so 12.35 is not
            // read as 12.3499….
            double f3=b.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
            money=""+f3;
        }
        return money;
    }
    public static boolean checkPassword(String password){

        if(password!=null&&!"".equals(password)){

            // Accepts 6 to 10 characters in total: an ASCII letter, then 5 to 9 letters, digits or
            // underscores. So "a12345" passes, while "1abcde" and "abc12" fail.
            Pattern p=Pattern.compile("^[a-zA-Z]\\w{5,9}$");//判断第一字符为字母，然后[字母，数字，下划线]多个字符

            Matcher m=p.matcher(password);

            return m.matches();

        }else{

            return false;

        }

    }

    public static boolean numFormat(String str){
        // The whole string must be one or more ASCII digits, so a sign, a decimal point or an
        // empty string fails.
        String regExp="[0-9]{1,}";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    //特殊字符
    public static boolean compileExChar(String str){
        String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p=Pattern.compile(regEx);
        Matcher m=p.matcher(str);
        // find() returns true as soon as any one listed symbol appears anywhere in the string. The
        // other checks here use matches(), which tests the whole string.
        return m.find();
    }
    //毫秒时间戳转日期
    public static String time_to_Date(String data){
        String currentTime="";
        // Takes epoch milliseconds. "" returns "", and a null argument throws NullPointerException
        // from equals.
        if(!data.equals("")){
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            currentTime = formatter.format(new Date(Long.parseLong(data) ));
        }
        return currentTime;
    }
    //获取本月第一天
    public static String getFirstDateOfTomonth(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 0);
        // Setting the day to 1 keeps the current year and month, which gives the first day of this
        // month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String stardata=formatter.format(calendar.getTime());
        return stardata;
    }
    //本月最后一天
    public static String getLastDateOfTomonth(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Moves one month ahead, then day 0 rolls back to the last day of the current month, so
        // Calendar handles month lengths and leap years. For example, from the 15th of a 30-day
        // month the result is day 30.
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 0);
        String enddata=formatter.format(calendar.getTime());
        return enddata;
    }
    //获得本年第一天的日期
    public static Date  getFirstDateOfYear(int year) {
        Calendar cal=Calendar.getInstance();
        // clear() resets every field, so with only YEAR set the result is midnight, local time, on
        // the first day of that year.
        cal.clear();
        cal.set(Calendar.YEAR,year);
        return cal.getTime();
    }
    //本年的第一天
    public static String getFirstDateOfToyear(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Passes the current year to getFirstDateOfYear and formats the result as yyyy-MM-dd.
        Date year=getFirstDateOfYear(calendar.get(Calendar.YEAR));
        String currentTime = format.format(year);
        return currentTime;
    }

    public static String time_to_Date_system(String data){
        String currentTime="";
        if(!data.equals("")){
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // Takes epoch seconds, not milliseconds, and multiplies by 1000 to build the Date.
            currentTime = formatter.format(new Date(Long.parseLong(data)*1000L));
        }
        return currentTime;
    }

    //日期时间转换
    public static String time_to_DateTime_system(String data){
        String currentTime="";
        if(!data.equals("")){
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Takes the same seconds input as time_to_Date_system but adds the time of day. Here
            // too "" returns "".
            currentTime = formatter.format(new Date(Long.parseLong(data)*1000L));
        }
        return currentTime;
    }
    //未实现，始终返回null
    public static String getValue(Map<String,String> list_data){
        List<String> keys=new ArrayList<>();
        return null;
    }

    //秒级时间戳转日期时间
    public static String translate_to_date(String data){
        String money="--";
        // Here and in the translate_* methods below, "" returns "--", unlike the time_to_*
        // methods, which return "". A non-numeric string throws NumberFormatException.
        if(!data.equals("")){
            long cc = Long.valueOf(data);
            Date date = new Date(cc*1000);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            money = sdf.format(date);
        }
        return money;
    }
    //秒级时间戳转日期时间
    public static String translate_date(String data){
        String money="--";
        if(!data.equals("")){
            long cc = Long.valueOf(data);
            Date date = new Date(cc*1000);
            // Same seconds input as translate_to_date, but with dots in the date part.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            money = sdf.format(date);
        }
        return money;
    }
    //到小时分钟
    public static String translate_date_time(String data){
        String money="--";
        if(!data.equals("")){
            long cc = Long.valueOf(data);
            Date date = new Date(cc*1000);
            // Drops the seconds, so the result has minute precision.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            money = sdf.format(date);
        }
        return money;
    }
    //秒级时间戳转时间
    public static String translate_to_time(String data){
        String money="--";
        if(!data.equals("")){
            long cc = Long.valueOf(data);
            Date date = new Date(cc*1000);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            money = sdf.format(date);
        }
        return money;
    }
    //秒级时间戳转小时分钟
    public static String translate_to_time_hour_min(String data){
        String money="--";
        if(!data.equals("")){
            long cc = Long.valueOf(data);
            Date date = new Date(cc*1000);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            money = sdf.format(date);
        }
        return money;
    }
    //秒转化
    public static String translate_to_seconds(String data){
        String money="--";
        if(!data.equals("")){
            long cc = Long.valueOf(data);
            Date date = new Date(cc*1000);
            // Gives exactly the same output as translate_to_date.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            money = sdf.format(date);
        }
        return money;
    }

    //float保留两位小数
    public static String float_save_two_point(String data){
        String save_float_str="--";
        if(!data.equals("")){
            // The ".00" pattern needs no integer digits and rounds HALF_EVEN by default. So
            // "3.14159" gives "3.14", "2" gives "2.00", and "0.5" gives ".50" with no leading
            // zero.
            DecimalFormat decimalFormat=new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            save_float_str=decimalFormat.format(Double.parseDouble(data));
        }
        return save_float_str;
    }

    /**
     * 身份证号是否合法
     * @param idcard 身份证
     * @return 是否合法
     */
    public static boolean checkIdCard(String idcard){
        boolean flage=false;
        // Accepts 15 to 18 characters: a non-zero digit, 13 to 16 digits, then one letter or
        // digit. Only the length and the kinds of characters are checked; no checksum is computed.
        String REGEX_ID_CARD = "[1-9]\\d{13,16}[a-zA-Z0-9]{1}";
        if(Pattern.matches(REGEX_ID_CARD,idcard)==true){
            flage =true;
        }

        return flage;
    }
    //如果是空就返回--
    public static String StringIsNull(String name){
        // "" becomes "--" and the literal text "null" becomes "---". Anything else comes back
        // unchanged, and a null argument throws NullPointerException.
        if(!name.equals("")){
            if(name.equals("null")){
                name="---";
            }
        }else{
            name="--";
        }
        return name;
    }
    //null
    public static boolean ifHaveLink(String linkurl){
        boolean ifhave=false;
        // True only for a value that is non-null, non-empty and not the literal text "null".
        if(linkurl!=null&&!linkurl.equals("")){
            if(!linkurl.equals("null")){
                ifhave=true;

            }

        }

        return ifhave;
    }

    /**
     *
     * @param htmlStr 要删除的字符串
     * @return 删除后的字符串
     */
    public static String delHTMLTag(String htmlStr){
        String regEx_script="<script[^>]*?>[\\s\\S]*?<\\/script>"; //定义script的正则表达式
        String regEx_style="<style[^>]*?>[\\s\\S]*?<\\/style>"; //定义style的正则表达式
        String regEx_html="<[^>]+>"; //定义HTML标签的正则表达式
        String regEx_space="\\s*|\t|\r|\n";//定义空格回车换行符
        Pattern p_script=Pattern.compile(regEx_script,Pattern.CASE_INSENSITIVE);
        Matcher m_script=p_script.matcher(htmlStr);
        // Script and style blocks are removed whole before the general tag pass. That pass would
        // strip only their tags and leave the code or CSS text behind. The lazy [\s\S]*? ends each
        // block at its first closing tag.
        htmlStr=m_script.replaceAll(""); //过滤script标签

        Pattern p_style=Pattern.compile(regEx_style,Pattern.CASE_INSENSITIVE);
        Matcher m_style=p_style.matcher(htmlStr);
        htmlStr=m_style.replaceAll(""); //过滤style标签

        Pattern p_html=Pattern.compile(regEx_html,Pattern.CASE_INSENSITIVE);
        Matcher m_html=p_html.matcher(htmlStr);
        htmlStr=m_html.replaceAll(""); //过滤html标签

        Pattern p_space=Pattern.compile(regEx_space,Pattern.CASE_INSENSITIVE);
        Matcher m_space=p_space.matcher(htmlStr);
        // \s* also matches the empty string, so this removes every run of whitespace, including
        // the spaces between words. For example, "<p>Hello world</p>" ends up as "Helloworld".
        htmlStr=m_space.replaceAll(""); //过滤空格回车标签
        return htmlStr.trim(); //返回文本字符串
    }

    /**
     * 对图文报道进行截取（截取到第一个句号）
     * @param htmlStr
     * @return
     */
    public static String getTextFromHtml(String htmlStr){
        String str = delHTMLTag(htmlStr);
        str = str.replaceAll(" ","");
        int end = str.indexOf("。");
        // Keeps the text up to and including the first "。". If there is none, indexOf gives -1 and
        // substring(0, 0) returns "".
        str = str.substring(0,end+1);
        return str;
    }

    public static String encode(String data){
        final StringBuilder stringbuffer = new StringBuilder(data.length() + 16);
        for(int i = 0; i< data.length(); i++){
            char c = data.charAt(i);
            // ASCII letters, digits and the four characters . - * _ pass through unchanged; every
            // other character is encoded.
            if(((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && (c < '0' || c > '9')) && ".-*_".indexOf(c) <= -1){
                // getBytes() uses the platform default charset, so a non-ASCII character gives one
                // %XX for each byte in that encoding.
                byte[] abyte0 = (new String(new char[] {c})).getBytes();
                for(int k = 0; k< abyte0.length; k++){
                    stringbuffer.append('%');
                    // Writes the high nibble and then the low nibble as uppercase hex. For
                    // example, a space (0x20) becomes "%20", not "+".
                    stringbuffer.append("0123456789ABCDEF".charAt((abyte0[k] & 0xF0) >> 4));
                    stringbuffer.append("0123456789ABCDEF".charAt(abyte0[k] & 0xF));
                }

            }else{
                stringbuffer.append(c);
            }
        }
        return stringbuffer.toString();
    }

}
