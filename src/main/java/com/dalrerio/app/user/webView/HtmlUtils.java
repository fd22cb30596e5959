/*
 * Wraps an HTML fragment in a full page that fits the device width, with images scaled down to
 * fit.
 */
package com.dalrerio.app.user.webView;

/**
 * 网页内容的处理
 */
public class HtmlUtils {

    /**
     * 把html片段包成完整页面：按屏幕宽度显示，图片不超过屏幕宽度
     */
    public static String getHtmlData(String bodyHTML) {
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width: 100%; width:auto; height:auto;}</style>"
                + "</head>";
        // bodyHTML is inserted unescaped; a null fragment becomes the text "null".
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }
}
