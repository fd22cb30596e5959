/*
 * Part of the backend stand-in (see BackendStandIn): its state. Seeded from data.json (users, goods,
 * a flash sale, services, categories, ads, coupon templates, points goods, appointments booked on the
 * H5 service pages, and settings); everything else (tokens, codes, addresses, cart, orders, ledgers,
 * favourites, comments) is made by the requests.
 * Every handler runs while holding the store's lock.
 */
package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Store {

    static class User {
        String user_id = "";
        String mobile = "";
        String password = "";
        String pay_password = "";
        String nickname = "";
        String sex = "0";
        String head_pic = "";
        String true_name = "";
        String idcard = "";
        String level = "1";
        String level_name = "1星";
        String is_special = "1";
        String is_distribut = "0";
        String registration_id = "";
        String recommend = "";
        BigDecimal user_money = BigDecimal.ZERO;
        int integral;
        int used_integral;
        int bean_num;
        int used_bean;
        String sign_in_day = "";
        long reg_time;
        String bank_name = "";
        String sub_bank = "";
        String account_bank = "";
        String account_name = "";
        String alipay = "";
        String alipay_name = "";
        /** A price difference still owed from an earlier order, settled with the user's next order. */
        BigDecimal fill_money = BigDecimal.ZERO;
        /** The wholesale (批发) application: 0 none, 1 under review, 2 approved; the app calls no apply endpoint. */
        int apply_status;
    }

    static class SpecItem {
        String item_id = "";
        String item = "";
        BigDecimal price = BigDecimal.ZERO; // added to the goods' shop_price when chosen
    }

    static class Spec {
        String name = "";
        List<SpecItem> spec_item = new ArrayList<>();
    }

    static class Goods {
        String goods_id = "";
        String sid = "";
        String cat_id = "";
        String goods_name = "";
        String goods_remark = "";
        String dec = "";
        String unit = "";
        String original_img = "";
        String is_hot = "0";
        int is_presell = 1;
        BigDecimal shop_price = BigDecimal.ZERO;
        BigDecimal market_price = BigDecimal.ZERO;
        int store_count;
        int sales_sum;
        int click_count;
        long add_time;
        List<Spec> spec = new ArrayList<>();
    }

    static class Service {
        String id = "";
        String pid = "0";
        String name = "";
        String image = "";
        String show_level = "";
        String describe = "";
    }

    static class Category {
        String id = "";
        String sid = "";
        String parent_id = "0";
        String name = "";
        String image = "";
    }

    /**
     * The flash sale (限时抢购) of one goods: from start_time to end_time, while it has stock, its price
     * drops by sale_price every {@code time} hours from price down to min_price. In data.json the
     * times are seconds after the stand-in starts.
     */
    static class Sale {
        String goods_id = "";
        String img = "";
        String notice = "";
        String description = "";
        BigDecimal price = BigDecimal.ZERO;
        BigDecimal sale_price = BigDecimal.ZERO;
        BigDecimal min_price = BigDecimal.ZERO;
        String time = "1";
        int stock;
        int buy_num;
        long start_time, end_time;
    }

    static class Ad {
        String ad_id = "";
        String pid = "";
        String target = "";
        String ad_name = "";
        String ad_code = "";
        String ad_link = "";
    }

    static class CouponTemplate {
        String id = "";
        String name = "";
        BigDecimal money = BigDecimal.ZERO;
        BigDecimal condition = BigDecimal.ZERO;
        int bean_num;
        String remarks = "";
        int days = 30;
    }

    static class UserCoupon {
        String id;
        String user_id;
        CouponTemplate tpl;
        long use_end_time;
        boolean used;
    }

    static class IntegralGoods {
        String goods_id = "";
        String goods = "";
        String goods_image = "";
        int integral_value;
        int goods_surplus;
        String goods_sum = "1";
    }

    static class Address {
        String address_id;
        String user_id;
        String consignee = "";
        String mobile = "";
        String address = "";
        String address_detail = "";
        String is_default = "0";
    }

    static class CartLine {
        String id;
        String user_id;
        String goods_id;
        String spec_key = "";
        String spec_key_name = "";
        int num;
        BigDecimal price;
        String selected = "1";
    }

    static class OrderLine {
        String goods_id;
        String goods_name;
        String spec_key = "";
        String spec_key_name = "";
        String unit = "";
        String original_img = "";
        int num;
        BigDecimal price;
        boolean sale; // bought in the flash sale, from its stock
    }

    static final String WAIT_PAY = "待支付", WAIT_SEND = "待发货", WAIT_RECEIVE = "待收货", DONE = "已完成", CANCELLED = "已取消";

    static class Order {
        String order_id;
        String order_sn;
        String user_id;
        List<OrderLine> lines = new ArrayList<>();
        String consignee = "", mobile = "", region_address = "", address = "";
        String user_note = "", appointment = "";
        String coupon_id = "";
        BigDecimal goods_price = BigDecimal.ZERO, coupon_price = BigDecimal.ZERO, shipping_price = BigDecimal.ZERO, total_amount = BigDecimal.ZERO;
        BigDecimal fill_money = BigDecimal.ZERO; // an owed difference this order settles, in total_amount
        String pay_name = "";
        boolean paid;
        boolean paid_by_wallet;
        int is_arrive_pay;
        String status = WAIT_PAY;
        long add_time, expire_time;
        int comment_btn;
        Map<String, String> comment = new LinkedHashMap<>();
    }

    /** An appointment (service) order, booked on the H5 service pages; seeded. */
    static class Appointment {
        String id = "";
        String user_id = "";
        String order_sn = "";
        String yuyue_status = "0"; // 0 待接单, 1 已接单, 2 上门中, 3 已结算, 4 已取消, 5 待结算
        String image = "";
        String service_name = "";
        String address = "";
        String username = "";
        String phone = "";
        String service_user = "";
        String service_phone = "";
        String price = "0.00";
        String parts = "0.00";
    }

    /** A wallet top-up begun with a payment provider; only a test's mark_paid completes it. */
    static class Recharge {
        String trade_no;
        String user_id;
        BigDecimal amount;
        String path;
        boolean paid;
    }

    static class Settings {
        BigDecimal freight = BigDecimal.ZERO;
        BigDecimal min_send = BigDecimal.ZERO;
        int is_arrive_pay = 1;
        int pay_minutes = 30;
        String presell_hour = "20";
        String delivery_begin = "8:00";
        String delivery_end = "20:00";
        BigDecimal withdraw_fee = BigDecimal.ZERO;
        int sign_in_integral;
        int sign_in_bean;
        int register_bean;
        int recommend_bean;
        String android_version = "32";
        String android_min_version = "32";
        String android_download = "";
        String android_coment = "";
        String shipping_area_name = "";
        List<String> area_lng_lat = new ArrayList<>();
        String courier_mobile = "";
        String kefu_username = "";
        String kefu_password = "";
        String im_password = "";
        String promotion_show = "0";
        Map<String, Map<String, String>> board = new LinkedHashMap<>();
        int home_service_open;
        int home_service_show;
        String home_service_logo = "";
        List<String> home_service_tips = new ArrayList<>();
        String recommend_message = "";
        String bonus_message = "";
        /** A promoter's share of the paid orders of the users they invited, and of those those invited. */
        BigDecimal bonus_rate_direct = BigDecimal.ZERO;
        BigDecimal bonus_rate_indirect = BigDecimal.ZERO;
        /** The running 连单大奖 (consecutive-order prize) activity's CMS id; "" when none runs. */
        String prize_cms_id = "";
    }

    /** What data.json holds. */
    static class Seed {
        Settings settings = new Settings();
        List<User> users = new ArrayList<>();
        List<Service> services = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Goods> goods = new ArrayList<>();
        Sale sale;
        List<Ad> ads = new ArrayList<>();
        List<CouponTemplate> coupons = new ArrayList<>();
        List<IntegralGoods> integral_goods = new ArrayList<>();
        Map<String, List<String>> user_coupons = new LinkedHashMap<>();
        List<Appointment> appointments = new ArrayList<>();
        /** The places Amap's stand-in finds (AmapRoutes). */
        List<AmapRoutes.Place> places = new ArrayList<>();
    }

    Settings settings;
    Sale sale;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new LinkedHashMap<>(); // app_token -> user_id
    final Map<String, String> codes = new LinkedHashMap<>(); // mobile -> last SMS code
    final List<Service> services = new ArrayList<>();
    final List<Category> categories = new ArrayList<>();
    final Map<String, Goods> goods = new LinkedHashMap<>();
    final List<Ad> ads = new ArrayList<>();
    final Map<String, CouponTemplate> couponTemplates = new LinkedHashMap<>();
    final List<UserCoupon> userCoupons = new ArrayList<>();
    final Map<String, IntegralGoods> integralGoods = new LinkedHashMap<>();
    final List<Address> addresses = new ArrayList<>();
    final List<CartLine> cart = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, Recharge> recharges = new LinkedHashMap<>();
    final List<Appointment> appointments = new ArrayList<>();
    /** Ledgers: each entry a map of the keys the app reads, plus user_id. */
    final List<Map<String, Object>> moneyLog = new ArrayList<>();
    final List<Map<String, Object>> beanLog = new ArrayList<>();
    final List<Map<String, Object>> integralLog = new ArrayList<>();
    final List<Map<String, Object>> withdrawals = new ArrayList<>();
    final List<Map<String, Object>> exchanges = new ArrayList<>();
    final List<Map<String, Object>> favourites = new ArrayList<>();
    final List<Map<String, Object>> goodsComments = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>(); // lower-case path -> uploaded image or published package
    final List<AmapRoutes.Place> places = new ArrayList<>();
    private int seq = 1000;

    static Store load(String file) throws IOException {
        Seed seed;
        try (Reader in = new InputStreamReader(Files.newInputStream(Path.of(file)), StandardCharsets.UTF_8)) {
            seed = BackendStandIn.GSON.fromJson(in, Seed.class);
        }
        Store s = new Store();
        s.settings = seed.settings;
        long now = now();
        for (User u : seed.users) {
            if (u.reg_time == 0) u.reg_time = now;
            s.users.put(u.user_id, u);
        }
        s.services.addAll(seed.services);
        s.categories.addAll(seed.categories);
        for (Goods g : seed.goods) {
            if (g.add_time == 0) g.add_time = now;
            s.goods.put(g.goods_id, g);
        }
        s.sale = seed.sale;
        s.sale.start_time += now;
        s.sale.end_time += now;
        s.ads.addAll(seed.ads);
        for (CouponTemplate c : seed.coupons) s.couponTemplates.put(c.id, c);
        for (IntegralGoods g : seed.integral_goods) s.integralGoods.put(g.goods_id, g);
        s.appointments.addAll(seed.appointments);
        s.places.addAll(seed.places);
        for (Map.Entry<String, List<String>> e : seed.user_coupons.entrySet()) {
            for (String tpl : e.getValue()) s.giveCoupon(e.getKey(), s.couponTemplates.get(tpl));
        }
        return s;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static BigDecimal amount(String s, String msg) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            throw new BackendStandIn.Fail(msg);
        }
    }

    User userByToken(String token) {
        String id = token == null || token.isEmpty() ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.user_id);
        return t;
    }

    void dropTokens(User u) {
        tokens.values().removeIf(id -> id.equals(u.user_id));
    }

    UserCoupon giveCoupon(String userId, CouponTemplate tpl) {
        UserCoupon c = new UserCoupon();
        c.id = nextId();
        c.user_id = userId;
        c.tpl = tpl;
        c.use_end_time = now() + tpl.days * 86400L;
        userCoupons.add(c);
        return c;
    }

    /** Changes the wallet and writes the ledger line the app lists (user_money_detail). */
    void addMoney(User u, BigDecimal delta, String remark, int type) {
        if (u.user_money.add(delta).signum() < 0) throw new BackendStandIn.Fail("余额不足");
        u.user_money = u.user_money.add(delta);
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("user_id", u.user_id);
        e.put("create_time", String.valueOf(now()));
        e.put("remark", remark);
        e.put("amount", money(delta));
        e.put("type", String.valueOf(type));
        moneyLog.add(e);
    }

    void addBeans(User u, int delta, String remark) {
        if (u.bean_num + delta < 0) throw new BackendStandIn.Fail("金豆不足");
        u.bean_num += delta;
        if (delta < 0) u.used_bean -= delta;
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("user_id", u.user_id);
        e.put("create_time", String.valueOf(now()));
        e.put("number", (delta > 0 ? "+" : "") + delta);
        e.put("remark", remark);
        beanLog.add(e);
    }

    void addIntegral(User u, int delta, String remark) {
        if (u.integral + delta < 0) throw new BackendStandIn.Fail("积分不足");
        u.integral += delta;
        if (delta < 0) u.used_integral -= delta;
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("user_id", u.user_id);
        e.put("create_time", String.valueOf(now()));
        e.put("number", (delta > 0 ? "+" : "") + delta);
        e.put("integral", String.valueOf(delta));
        e.put("remark", remark);
        e.put("type", delta >= 0 ? "1" : "2");
        integralLog.add(e);
    }

    Order order(User u, String idOrSn) {
        for (Order o : orders) {
            if (o.user_id.equals(u.user_id) && (o.order_id.equals(idOrSn) || o.order_sn.equals(idOrSn))) return o;
        }
        throw new BackendStandIn.Fail("订单不存在");
    }

    /** The flash sale's price of the goods now, or null when no sale of it runs (not begun, ended or sold out). */
    BigDecimal salePrice(Goods g) {
        long now = now();
        if (!sale.goods_id.equals(g.goods_id) || now < sale.start_time || now >= sale.end_time || sale.stock <= 0) return null;
        long drops = (long) ((now - sale.start_time) / (Double.parseDouble(sale.time) * 3600));
        return sale.price.subtract(sale.sale_price.multiply(BigDecimal.valueOf(drops))).max(sale.min_price);
    }

    /** The price of goods with the chosen spec items (ids joined by ','). */
    BigDecimal specPrice(Goods g, String spec) {
        BigDecimal p = g.shop_price;
        for (String id : spec.split(",")) {
            SpecItem it = specItem(g, id.trim());
            if (it != null) p = p.add(it.price);
        }
        return p;
    }

    /** The readable text of the chosen spec items ("规格:500g 口味:甜"). */
    String specName(Goods g, String spec) {
        StringBuilder sb = new StringBuilder();
        for (Spec s : g.spec) {
            for (SpecItem it : s.spec_item) {
                for (String id : spec.split(",")) {
                    if (it.item_id.equals(id.trim())) sb.append(sb.length() > 0 ? " " : "").append(s.name).append(':').append(it.item);
                }
            }
        }
        return sb.toString();
    }

    static SpecItem specItem(Goods g, String id) {
        for (Spec s : g.spec) for (SpecItem it : s.spec_item) if (it.item_id.equals(id)) return it;
        return null;
    }

    /**
     * Registers an IM account with the chat service, as the backend does when it hands one out: the
     * chat stand-in reads its users from the file named by "jmessage.users".
     */
    void imAccount(String name, String password) {
        Path file = Path.of(System.getProperty("jmessage.users", "target/net/jmessage-users.properties"));
        java.util.Properties users = new java.util.Properties();
        try {
            if (Files.exists(file)) {
                try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    users.load(in);
                }
            }
            if (password.equals(users.getProperty(name))) return;
            users.setProperty(name, password);
            Files.createDirectories(file.toAbsolutePath().getParent());
            try (java.io.Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                users.store(out, "IM accounts handed out by the backend stand-in");
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
