/*
 * Part of the backend stand-in (see BackendStandIn): accounts and session (login, registration, SMS
 * codes, passwords, logout, token check), the start-up calls (version, app log), the customer-service
 * chat account, the personal centre, sign-in, profile and feedback. Test-only path (never called by
 * the app): /standin/expire_session, the backend ending a user's sessions; /standin/release, the shop
 * publishing a new version of the app.
 */
package standin;

import standin.BackendStandIn.Fail;
import standin.BackendStandIn.Reply;
import standin.BackendStandIn.Req;
import standin.Store.Order;
import standin.Store.User;

import java.time.LocalDate;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import static standin.BackendStandIn.obj;

final class UserRoutes {

    private static final Random RANDOM = new Random();

    private UserRoutes() {
    }

    static void register(BackendStandIn app) {
        Store s = app.store;

        app.on(r -> {
            User u = s.userByMobile(r.get("phone"));
            if (u == null || !u.password.equals(r.get("password"))) return Reply.fail("账号或密码错误");
            if (!r.get("registration_id").isEmpty()) u.registration_id = r.get("registration_id");
            String token = s.newToken(u);
            return Reply.ok("登录成功", obj("result", obj("user_id", u.user_id, "token", "im" + token,
                    "app_token", token, "is_special", u.is_special)));
        }, "/Api1/user/login");

        app.on(r -> {
            String phone = r.need("phone", "请输入手机号");
            String password = r.get("password");
            if (password.length() < 6) return Reply.fail("密码不能少于6位");
            checkCode(s, phone, r.get("code"));
            if (s.userByMobile(phone) != null) return Reply.fail("该手机号已注册");
            User u = new User();
            u.user_id = s.nextId();
            u.mobile = phone;
            u.password = password;
            u.nickname = phone;
            u.registration_id = r.get("registration_id");
            u.reg_time = Store.now();
            User referrer = s.users.get(r.get("recommend"));
            if (referrer != null) {
                u.recommend = referrer.user_id;
                if (s.settings.recommend_bean > 0) s.addBeans(referrer, s.settings.recommend_bean, "推荐新用户注册");
            }
            s.users.put(u.user_id, u);
            if (s.settings.register_bean > 0) s.addBeans(u, s.settings.register_bean, "注册赠送");
            s.codes.remove(phone);
            return Reply.ok("注册成功", obj("user_id", u.user_id));
        }, "/Api1/user/reg");

        app.on(r -> Reply.ok("index.php/Appview1/User/reg"), "/Api1/user/user_reg_h5");

        app.on(r -> {
            String mobile = r.need("mobile", "请输入手机号");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            s.codes.put(mobile, code);
            System.out.println("stand-in: SMS code for " + mobile + " is " + code);
            return Reply.ok("发送成功", "");
        }, "/Api1/user/get_code");

        app.on(r -> {
            String mobile = r.get("mobile").isEmpty() ? r.get("Mobile") : r.get("mobile");
            User u = s.userByMobile(mobile);
            if (u == null) return Reply.fail("该手机号未注册");
            checkCode(s, mobile, r.get("code"));
            String pw = r.get("new_password");
            if (pw.length() < 6) return Reply.fail("密码不能少于6位");
            if (!pw.equals(r.get("confirm_password"))) return Reply.fail("两次输入的密码不一致");
            u.password = pw;
            s.codes.remove(mobile);
            return Reply.ok("密码修改成功", "");
        }, "/Api1/user/password");

        app.on(r -> {
            User u = r.user();
            s.tokens.remove(r.get("app_token"));
            return Reply.ok("退出成功", obj("user_id", u.user_id));
        }, "/Api1/user/quit");

        // test-only: the backend ends the user's sessions (as a token that has run out); its app_token then fails
        app.on(r -> {
            User u = s.userByMobile(r.get("mobile"));
            if (u == null) return Reply.fail("该手机号未注册");
            s.dropTokens(u);
            return Reply.ok("已失效", "");
        }, "/standin/expire_session");

        // an empty body means the token is valid; any other body makes the app log out
        app.on(r -> Reply.raw(r.userOrNull() != null ? "" : "{\"status\":0,\"msg\":\"" + BackendStandIn.TOKEN_FAIL + "\",\"result\":\"\"}"),
                "/Api1/base/checkToken");

        // test-only: the shop publishes a release, the newest version and the oldest one still allowed,
        // its notes and its package (apk, base64), served from then on at the download URL handed out
        app.on(r -> {
            s.settings.android_version = r.get("max_android_version");
            s.settings.android_min_version = r.get("mix_android_version");
            s.settings.android_coment = r.get("android_coment");
            if (!r.get("apk").isEmpty()) {
                String path = "/Public/apk/app-" + s.settings.android_version + ".apk";
                s.uploads.put(BackendStandIn.key(path), Base64.getDecoder().decode(r.get("apk")));
                s.settings.android_download = "http://www.mallapp.example" + path;
            }
            return Reply.ok("");
        }, "/standin/release");

        app.on(r -> Reply.ok(obj("mix_android_version", s.settings.android_min_version,
                "max_android_version", s.settings.android_version,
                "android_download", s.settings.android_download,
                "android_coment", s.settings.android_coment)), "/Api1/base/check_version");

        app.on(r -> Reply.ok("记录成功", ""), "/Api1/Promotion/app_log");

        // the IM account of the user (type 0) and the customer-service user a chat goes to (type 1)
        app.on(r -> {
            User u = r.user();
            s.imAccount("user" + u.user_id, s.settings.im_password);
            s.imAccount(s.settings.kefu_username, s.settings.im_password);
            return Reply.ok(obj("u_username", "user" + u.user_id, "u_password", s.settings.im_password,
                    "from_id", s.settings.kefu_username));
        }, "/Api1/User/jchat");

        app.on(r -> {
            r.user();
            return Reply.ok(obj("admin_id", s.settings.kefu_username, "nickname", "客服", "img", ""));
        }, "/Api1/Index/assginCustomer");

        app.on(r -> Reply.ok(centre(s, r.user())), "/Api1/user/personal_center");

        app.on(r -> {
            User u = r.user();
            String today = LocalDate.now().toString();
            if (today.equals(u.sign_in_day)) return Reply.fail("今日已签到");
            u.sign_in_day = today;
            if (s.settings.sign_in_integral > 0) s.addIntegral(u, s.settings.sign_in_integral, "每日签到");
            if (s.settings.sign_in_bean > 0) s.addBeans(u, s.settings.sign_in_bean, "每日签到");
            return Reply.ok("签到成功", "");
        }, "/Api1/user/user_sign_in");

        app.on(r -> {
            r.user();
            return Reply.ok(s.settings.prize_cms_id);
        }, "/Api1/user/consecutive_reward");

        // own profile, or (TranslaferActivity after a QR scan) another user's mobile by uid
        app.on(r -> {
            User me = r.user();
            User u = s.users.get(r.get("uid"));
            if (u == null) u = me;
            return Reply.ok(obj("user_id", u.user_id, "nickname", u.nickname, "sex", u.sex, "mobile", u.mobile,
                    "head_pic", u.head_pic, "qrcode", "Public/qrcode/" + u.user_id + ".png"));
        }, "/Api1/user/user_info");

        app.on(r -> {
            User u;
            if (r.files.containsKey("head_pic")) {
                // the avatar upload sends neither data nor app_token, only uid
                u = s.users.get(r.get("uid"));
                if (u == null) return Reply.fail("用户不存在");
                u.head_pic = "Public/upload/head_pic/" + u.user_id + "_" + Store.now() + ".png";
                s.uploads.put(BackendStandIn.key("/" + u.head_pic), r.files.get("head_pic"));
                return Reply.ok("上传成功", obj("head_pic", u.head_pic));
            }
            u = r.user();
            if (r.fields.containsKey("nickname")) u.nickname = r.need("nickname", "昵称不能为空");
            if (r.fields.containsKey("sex")) u.sex = r.get("sex");
            // real-name record (RealNameRecordActivity): the name and id card a forgotten pay password is checked against
            if (r.fields.containsKey("true_name")) u.true_name = r.need("true_name", "请输入真实姓名");
            if (r.fields.containsKey("idcard")) u.idcard = r.need("idcard", "请输入身份证号码");
            if (r.fields.containsKey("mobile")) {
                User other = s.userByMobile(r.get("mobile"));
                if (other != null && other != u) return Reply.fail("该手机号已注册");
                u.mobile = r.need("mobile", "请输入手机号");
            }
            return Reply.ok("修改成功", "");
        }, "/Api1/user/save_user_info");

        app.on(r -> {
            User u = r.user();
            String pw = r.get("new_password");
            if (!pw.matches("\\d{6}")) return Reply.fail("支付密码为6位数字");
            if (!pw.equals(r.get("confirm_password"))) return Reply.fail("两次输入的密码不一致");
            if (!u.pay_password.isEmpty() && "1".equals(r.get("type"))) {
                // forgotten pay password: the name and id card given when it was set must match
                if (!u.true_name.equals(r.get("true_name")) || !u.idcard.equalsIgnoreCase(r.get("idcard"))) {
                    return Reply.fail("姓名或身份证号不正确");
                }
            }
            if (!r.get("true_name").isEmpty()) u.true_name = r.get("true_name");
            if (!r.get("idcard").isEmpty()) u.idcard = r.get("idcard");
            u.pay_password = pw;
            return Reply.ok("设置成功", "");
        }, "/Api1/user/set_pay_password");

        app.on(r -> {
            User u = r.user();
            if (u.pay_password.isEmpty() || !u.pay_password.equals(r.get("old_password"))) return Reply.fail("原支付密码错误");
            String pw = r.get("new_password");
            if (!pw.matches("\\d{6}")) return Reply.fail("支付密码为6位数字");
            if (!pw.equals(r.get("confirm_password"))) return Reply.fail("两次输入的密码不一致");
            u.pay_password = pw;
            return Reply.ok("修改成功", "");
        }, "/Api1/user/pay_password");

        app.on(r -> {
            User u = r.user();
            s.feedback.add(obj("user_id", u.user_id, "msg_content", r.need("msg_content", "请输入内容"),
                    "create_time", String.valueOf(Store.now())));
            return Reply.ok("提交成功，感谢您的反馈", "");
        }, "/Api1/user/feedback");

        app.on(r -> {
            User u = s.userByMobile(r.get("mobile"));
            if (u == null) return Reply.fail("该用户未在本平台注册");
            return Reply.ok(obj("user_id", u.user_id, "true_name", u.true_name.isEmpty() ? u.nickname : u.true_name));
        }, "/Api1/user/get_user_id");
    }

    /** The code last sent to that mobile must be given. */
    static void checkCode(Store s, String mobile, String code) {
        if (code.isEmpty() || !code.equals(s.codes.get(mobile))) throw new Fail("验证码错误");
    }

    /** The personal centre, from the user's state; pay_password only says whether one is set. */
    static Map<String, Object> centre(Store s, User u) {
        int waitPay = 0, waitSend = 0, waitReceive = 0, finished = 0;
        for (Order o : s.orders) {
            if (!o.user_id.equals(u.user_id)) continue;
            switch (o.status) {
                case Store.WAIT_PAY -> waitPay++;
                case Store.WAIT_SEND -> waitSend++;
                case Store.WAIT_RECEIVE -> waitReceive++;
                case Store.DONE -> finished++;
                default -> { }
            }
        }
        int coupons = 0;
        for (Store.UserCoupon c : s.userCoupons) {
            if (c.user_id.equals(u.user_id) && !c.used && c.use_end_time > Store.now()) coupons++;
        }
        Map<String, Object> m = new LinkedHashMap<>(obj("user_id", u.user_id, "nickname", u.nickname, "mobile", u.mobile,
                "head_pic", u.head_pic, "level", u.level, "level_name", u.level_name,
                "integral", String.valueOf(u.integral), "coupon_count", String.valueOf(coupons),
                "bean_num", String.valueOf(u.bean_num), "user_money", Store.money(u.user_money),
                "pay_password", u.pay_password.isEmpty() ? "" : "1",
                "sign_in", LocalDate.now().toString().equals(u.sign_in_day) ? "1" : "0",
                "is_distribut", u.is_distribut, "is_special", u.is_special));
        m.putAll(obj("wait_pay_count", String.valueOf(waitPay), "wait_send_count", String.valueOf(waitSend),
                "wait_receive_count", String.valueOf(waitReceive), "finish_count", String.valueOf(finished),
                "is_lock", "0", "is_wallet", "1", "registration_id", u.registration_id, "suppliers_id", "",
                "type1", "0", "type2", "0", "type3", "0"));
        return m;
    }
}
