/*
 * Part of the backend stand-in (see BackendStandIn): the personal centre's lists: coupons (and buying
 * them with beans), beans, points (and the points shop), favourites, and referrals ("推荐有礼",
 * "我的推广").
 */
package standin;

import standin.BackendStandIn.Reply;
import standin.Store.CouponTemplate;
import standin.Store.IntegralGoods;
import standin.Store.Order;
import standin.Store.User;
import standin.Store.UserCoupon;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.BackendStandIn.obj;

/**
 * Static helpers and the handlers that register adds to the shared BackendStandIn; handlers reach
 * the Store through the captured s rather than through r.store.
 */
final class CentreRoutes {

    private CentreRoutes() {
    }

    /**
     * Each lambda below works on the Store captured as s, and the server runs it inside
     * synchronized(store). A BackendStandIn.Fail thrown inside, such as from r.user() without a
     * known app_token, becomes a status-0 reply with that message.
     */
    static void register(BackendStandIn app) {
        Store s = app.store;

        // type 1 usable, 2 used, 3 expired
        app.on(r -> {
            User u = r.user();
            // A missing or blank type is treated as "1", the usable coupons.
            String type = r.get("type").isEmpty() ? "1" : r.get("type");
            long now = Store.now();
            List<Object> list = new ArrayList<>();
            for (UserCoupon c : s.userCoupons) {
                if (!c.user_id.equals(u.user_id)) continue;
                // Used is checked before expiry, so a used coupon that has also run out is listed
                // under "2". A coupon whose use_end_time equals now already counts as expired.
                String state = c.used ? "2" : c.use_end_time <= now ? "3" : "1";
                if (!state.equals(type)) continue;
                list.add(obj("id", c.id, "money", Store.money(c.tpl.money), "condition", Store.money(c.tpl.condition),
                        "name", c.tpl.name, "remarks", c.tpl.remarks, "use_end_time", String.valueOf(c.use_end_time)));
            }
            return Reply.ok(list);
        }, "/Api1/user/get_coupon_list");

        app.on(r -> {
            List<Object> list = new ArrayList<>();
            // Only templates with a positive bean_num are offered for beans; templates priced 0 or
            // less are skipped.
            for (CouponTemplate c : s.couponTemplates.values()) {
                if (c.bean_num <= 0) continue;
                list.add(obj("id", c.id, "money", Store.money(c.money), "condition", Store.money(c.condition), "name", c.name,
                        "bean_num", String.valueOf(c.bean_num), "remarks", c.remarks));
            }
            return Reply.ok(list);
        }, "/Api1/index/bean_coupon_list");

        app.on(r -> {
            User u = r.user();
            CouponTemplate c = s.couponTemplates.get(r.get("coupon_id"));
            // The same bean_num check as the list, so a coupon that is not on the bean list cannot
            // be bought even if its id is known.
            if (c == null || c.bean_num <= 0) return Reply.fail("优惠券不存在");
            // The coupon's bean price is charged as a negative addBeans entry with a remark,
            // before the coupon is handed out through giveCoupon.
            s.addBeans(u, -c.bean_num, "兑换" + c.name);
            s.giveCoupon(u.user_id, c);
            return Reply.ok("领取成功，可在个人中心查看", "");
        }, "/Api1/user/exchange_cunpon");

        app.on(r -> {
            User u = r.user();
            // bean_num is all ever held, so used beans are added back. For example, 30 left and 20
            // used reply 50, 20 and 30.
            return Reply.ok(obj("bean_num", String.valueOf(u.bean_num + u.used_bean), "used_bean_num", String.valueOf(u.used_bean),
                    "surplus_num", String.valueOf(u.bean_num)));
        }, "/api1/user/user_bean");

        app.on(r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            // Only three fields of each log entry that WalletRoutes.newestOf returns for this user
            // are copied into the reply.
            for (Map<String, Object> e : WalletRoutes.newestOf(s.beanLog, u)) {
                list.add(obj("create_time", e.get("create_time"), "number", e.get("number"), "remark", e.get("remark")));
            }
            return Reply.ok(list);
        }, "/api1/user/user_bean_flow");

        app.on(r -> {
            User u = r.user();
            // integral_sum is all ever earned: the app shows integral_sum - used_integral as what is left
            return Reply.ok(obj("integral_sum", String.valueOf(u.integral + u.used_integral), "used_integral", String.valueOf(u.used_integral)));
        }, "/Api1/user/user_integral");

        // type 3 all, 1 earned, 2 spent
        app.on(r -> {
            User u = r.user();
            String type = r.get("type");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> e : WalletRoutes.newestOf(s.integralLog, u)) {
                // Type "1" or "2" keeps only entries of that type. Any other value, such as "3" or
                // an empty one, keeps every entry.
                if ((type.equals("1") || type.equals("2")) && !type.equals(e.get("type"))) continue;
                list.add(obj("create_time", e.get("create_time"), "number", e.get("number"), "integral", e.get("integral"),
                        "remark", e.get("remark"), "type", e.get("type")));
            }
            return Reply.ok(list);
        }, "/Api1/user/user_integral_detail");

        app.on(r -> {
            // The user itself is not needed; the call only makes the points shop refuse requests
            // without a valid token.
            r.user();
            return Reply.ok(ShopRoutes.page(new ArrayList<>(s.integralGoods.values()), r.page(), 10,
                    g -> obj("goods_id", g.goods_id, "goods", g.goods, "goods_image", g.goods_image,
                            "integral_value", String.valueOf(g.integral_value), "goods_surplus", String.valueOf(g.goods_surplus),
                            "goods_sum", g.goods_sum)));
        }, "/Api1/user/integral_shop");

        app.on(r -> {
            User u = r.user();
            IntegralGoods g = s.integralGoods.get(r.get("goods_id"));
            if (g == null) return Reply.fail("商品不存在");
            // The quantity is never below 1, so a missing or zero goods_sum buys one.
            int n = Math.max(1, ShopRoutes.number(r.get("goods_sum")));
            // Stock is checked before any points are taken, so a short stock leaves the user's
            // points unchanged.
            if (g.goods_surplus < n) return Reply.fail("库存不足");
            // The cost is the unit price times the quantity. For example, 50 points each with
            // goods_sum 3 takes 150.
            s.addIntegral(u, -g.integral_value * n, "兑换" + g.goods);
            g.goods_surplus -= n;
            // The exchange record holds the total points spent for the whole quantity, not the
            // unit price.
            s.exchanges.add(obj("user_id", u.user_id, "goods", g.goods, "number", String.valueOf(n),
                    "integral_value", String.valueOf(g.integral_value * n), "status", "1"));
            return Reply.ok("兑换成功", "");
        }, "/Api1/user/user_integral_exchange");

        app.on(r -> {
            User u = r.user();
            return Reply.ok(ShopRoutes.page(WalletRoutes.newestOf(s.exchanges, u), r.page(), 10,
                    e -> obj("goods", e.get("goods"), "number", e.get("number"), "integral_value", e.get("integral_value"), "status", e.get("status"))));
        }, "/Api1/user/user_integral_exchange_list");

        // the whole list whatever the page: the app replaces what it shows with each reply (Loader_Refrash.getGood_list_noData)
        app.on(r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> f : WalletRoutes.newestOf(s.favourites, u)) {
                Store.Goods g = s.goods.get((String) f.get("goods_id"));
                int times = 0;
                // The collect count runs over every user's favourites, not just this user's, for
                // the same goods.
                for (Map<String, Object> x : s.favourites) if (x.get("goods_id").equals(g.goods_id)) times++;
                list.add(obj("collect_id", f.get("collect_id"), "goods_id", g.goods_id, "goods_name", g.goods_name,
                        "shop_price", Store.money(g.shop_price), "original_img", g.original_img, "goods_collect_times", String.valueOf(times)));
            }
            return Reply.ok(list);
        }, "/Api1/user/user_goods_collect_list");

        app.on(r -> {
            User u = r.user();
            // collect_id may hold several ids separated by commas. They are matched as strings,
            // and only favourites owned by this user are removed.
            List<String> ids = List.of(r.get("collect_id").split(","));
            s.favourites.removeIf(f -> f.get("user_id").equals(u.user_id) && ids.contains(f.get("collect_id")));
            return Reply.ok("取消收藏成功", "");
        }, "/Api1/user/user_goods_collect_delete");

        app.on(r -> {
            User u = r.user();
            List<User> invited = invited(s, u);
            int ordered = 0;
            // An invited user counts as ready once they have any paid order, whatever its status.
            for (User x : invited) if (hasOrdered(s, x)) ordered++;
            return Reply.ok(obj("rec_num", String.valueOf(invited.size()), "ready_num", String.valueOf(ordered),
                    "bean_num", String.valueOf(u.bean_num), "share_qrcode", "Public/qrcode/" + u.user_id + ".png",
                    "share_url", shareUrl(u)));
        }, "/api1/user/user_invitation");

        // No login is needed here. Type "7" gives the bonus message, and any other type gives the
        // recommendation message.
        app.on(r -> Reply.ok(obj("message", "7".equals(r.get("type")) ? s.settings.bonus_message : s.settings.recommend_message)),
                "/api1/index/recommend_message");

        // "我的推广" and "我的推荐用户": the users this user invited (one_num) and those they invited (two_num)
        app.on(r -> {
            // Unlike the other centre calls, these accept a user_id or uid when no app_token is
            // sent.
            User u = r.userOrId();
            List<User> one = invited(s, u);
            List<User> two = new ArrayList<>();
            // The second level is built from the first: everyone whose recommend is one of this
            // user's direct invitees.
            for (User x : one) two.addAll(invited(s, x));
            List<User> shown = new ArrayList<>("0".equals(r.get("type")) ? two : one); // MyRecommendActivity: "1" direct, "0" indirect
            // timegap "yyyy-MM-dd&yyyy-MM-dd" (both days included) keeps those who registered in it; "" keeps all
            String[] gap = r.get("timegap").split("&");
            if (gap.length == 2) {
                // The end bound is the start of the second day plus 86400 seconds, so
                // registrations during that whole last day are kept. A gap without exactly one '&'
                // leaves the list unfiltered.
                long from = day(gap[0]), to = day(gap[1]) + 86400;
                shown.removeIf(x -> x.reg_time < from || x.reg_time >= to);
            }
            // amount: what this user earned from that one's paid orders; order_amount: what those came to
            List<Object> list = ShopRoutes.page(shown, r.page(), 10, x -> {
                // All stored orders are scanned for each listed user. An order counts only if it
                // is x's and bonus gives u something for it, so cancelled or unpaid orders add to
                // neither sum.
                BigDecimal earned = BigDecimal.ZERO, ordered = BigDecimal.ZERO;
                for (Order o : s.orders) {
                    BigDecimal b = bonus(s, u, o);
                    if (b == null || !o.user_id.equals(x.user_id)) continue;
                    earned = earned.add(b);
                    ordered = ordered.add(o.total_amount);
                }
                // The status uses hasOrdered, so a user whose only paid order was cancelled still
                // shows 已下单, even though that order earned nothing.
                return obj("mobile", x.mobile, "amount", Store.money(earned), "status", hasOrdered(s, x) ? "已下单" : "未下单",
                        "create_time", String.valueOf(x.reg_time), "order_amount", Store.money(ordered));
            });
            // earned[0] is everything earned and goes to total; earned[1] is the part from
            // finished orders and goes to into_total.
            BigDecimal[] earned = earned(s, u);
            // rec_num here counts both levels, while the user_invitation reply counts only direct
            // invitees.
            Map<String, Object> m = obj("is_distribut", u.is_distribut, "rec_num", String.valueOf(one.size() + two.size()),
                    "into_total", Store.money(earned[1]), "total", Store.money(earned[0]), "goods_id", "", "one_num", String.valueOf(one.size()),
                    "two_num", String.valueOf(two.size()), "list", list);
            return Reply.ok(m);
        }, "/Api1/user/user_extend");

        app.on(r -> {
            User u = r.userOrId();
            return Reply.ok(obj("head_pic", u.head_pic, "nickname", u.nickname,
                    "share_qrcode", "Public/qrcode/" + u.user_id + ".png", "share_url", shareUrl(u)));
        }, "/Api1/user/user_extend_qrcode");

        // the bonus of each paid order of an invited user, newest first; status 1 once the order is finished
        app.on(r -> {
            User u = r.userOrId();
            List<Order> paid = new ArrayList<>();
            // Walking s.orders from its end puts the last stored order first in the list.
            for (int i = s.orders.size() - 1; i >= 0; i--) if (bonus(s, u, s.orders.get(i)) != null) paid.add(s.orders.get(i));
            BigDecimal[] earned = earned(s, u);
            return Reply.ok(obj("rec_num", String.valueOf(invited(s, u).size()), "into_total", Store.money(earned[1]),
                    "total", Store.money(earned[0]),
                    "qrcode", "Public/qrcode/" + u.user_id + ".png", "qrcode_load", "Public/qrcode/" + u.user_id + ".png",
                    "list", ShopRoutes.page(paid, r.page(), 10, o -> obj("id", o.order_id, "status", Store.DONE.equals(o.status) ? 1 : 0,
                            "create_time", String.valueOf(o.add_time), "amount", Store.money(bonus(s, u, o))))));
        }, "/Api1/user/user_fh");
    }

    /** The start of a day "yyyy-MM-dd" in this machine's time zone, in Unix seconds. */
    static long day(String date) {
        try {
            // LocalDate.parse takes only the ISO form yyyy-MM-dd, so a text like "2024/1/5" fails
            // and surfaces as a status-0 reply.
            return java.time.LocalDate.parse(date.trim()).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        } catch (java.time.format.DateTimeParseException e) {
            throw new BackendStandIn.Fail("日期格式错误");
        }
    }

    static String shareUrl(User u) {
        return "https://www.shop.example/index.php/Appview1/User/reg/recommend/" + u.user_id;
    }

    static List<User> invited(Store s, User u) {
        List<User> out = new ArrayList<>();
        // A user with no recommender never matches, since equals is called on u's id and gives
        // false for null.
        for (User x : s.users.values()) if (u.user_id.equals(x.recommend)) out.add(x);
        return out;
    }

    /**
     * What a promoter earns from an order: the direct rate of a paid order of a user they invited, the
     * indirect one of a user invited by those; null for any other order, and a cancelled one.
     */
    static BigDecimal bonus(Store s, User u, Order o) {
        // Unpaid and cancelled orders earn nothing at either level.
        if (!o.paid || Store.CANCELLED.equals(o.status)) return null;
        // The referrer is looked up by the buyer's recommend id. An unknown or empty id gives
        // null, and with it no bonus.
        User buyer = s.users.get(o.user_id), referrer = s.users.get(buyer.recommend);
        if (referrer == null) return null;
        // The referrer is compared to u by identity, so u must be the Store's own User object. For
        // example, at a direct rate of 0.10 an order of 100.00 earns 10.00.
        if (referrer == u) return o.total_amount.multiply(s.settings.bonus_rate_direct);
        // The indirect rate applies when u invited the buyer's referrer. Deeper levels earn
        // nothing.
        return u.user_id.equals(referrer.recommend) ? o.total_amount.multiply(s.settings.bonus_rate_indirect) : null;
    }

    /** All a promoter has earned, and of it what came from finished orders (credited). */
    static BigDecimal[] earned(Store s, User u) {
        BigDecimal all = BigDecimal.ZERO, credited = BigDecimal.ZERO;
        for (Order o : s.orders) {
            BigDecimal b = bonus(s, u, o);
            if (b == null) continue;
            all = all.add(b);
            // Only orders in the DONE status count as credited, although every paid, uncancelled
            // order counts toward the total.
            if (Store.DONE.equals(o.status)) credited = credited.add(b);
        }
        return new BigDecimal[] {all, credited};
    }

    static boolean hasOrdered(Store s, User u) {
        // Any paid order counts here, including a cancelled one, unlike bonus.
        for (Order o : s.orders) if (o.user_id.equals(u.user_id) && o.paid) return true;
        return false;
    }
}
