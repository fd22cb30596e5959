/*
 * Part of the backend stand-in (see BackendStandIn): the H5 pages the app opens in its WebView
 * (index.php/Appview1/...), as plain placeholders. The registration page is a working form: it posts
 * user/get_code and user/reg as the app's own requests do (form field data = JSON).
 */
package standin;

final class Pages {

    private Pages() {
    }

    static String page(String key, String path) {
        if (key.startsWith("/appview1/user/reg")) return register(key);
        return html("页面", "<p>" + escape(path) + "</p>");
    }

    static String register(String key) {
        int at = key.indexOf("/recommend/");
        String recommend = at < 0 ? "" : key.substring(at + "/recommend/".length()).split("/")[0];
        return html("注册",
                "<form id='f' onsubmit='return false'>"
                + "<p><input id='phone' placeholder='手机号'></p>"
                + "<p><input id='code' placeholder='验证码'> <button id='send' onclick='post(\"get_code\",{mobile:v(\"phone\")})'>获取验证码</button></p>"
                + "<p><input id='password' type='password' placeholder='密码'></p>"
                + "<p><button id='reg' onclick='post(\"reg\",{phone:v(\"phone\"),code:v(\"code\"),password:v(\"password\"),"
                + "type:\"2\",registration_id:\"\",recommend:\"" + escape(recommend) + "\"})'>注册</button></p>"
                + "<p id='msg'></p></form>"
                + "<script>function v(id){return document.getElementById(id).value}"
                + "function post(p,d){var x=new XMLHttpRequest();x.open('POST','/index.php/Api1/user/'+p);"
                + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                + "x.onload=function(){document.getElementById('msg').textContent=JSON.parse(x.responseText).msg};"
                + "x.send('data='+encodeURIComponent(JSON.stringify(d)))}</script>");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
