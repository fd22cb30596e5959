/*
 * Part of the backend stand-in (see BackendStandIn): the shop: home page (ads, services, goods
 * sections, notices, delivery area), categories, goods lists, search, goods detail and specs,
 * comments, favourites, and the cart.
 */
package standin;

import standin.BackendStandIn.Reply;
import standin.Store.Ad;
import standin.Store.CartLine;
import standin.Store.Category;
import standin.Store.Goods;
import standin.Store.Service;
import standin.Store.Spec;
import standin.Store.SpecItem;
import standin.Store.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static standin.BackendStandIn.obj;

final class ShopRoutes {

    private ShopRoutes() {
    }

    static void register(BackendStandIn app) {
        Store s = app.store;

        app.on(r -> Reply.ok(List.of(obj("shipping_area_name", s.settings.shipping_area_name,
                "area_lng_lat", s.settings.area_lng_lat))), "/Api1/index/get_shipping_area_list");

        app.on(r -> {
            List<Object> list = new ArrayList<>();
            for (Ad a : s.ads) {
                if (!a.pid.equals(r.get("pid"))) continue;
                if (!r.get("target").isEmpty() && !a.target.isEmpty() && !a.target.equals(r.get("target"))) continue;
                list.add(obj("ad_id", a.ad_id, "ad_code", a.ad_code, "ad_link", a.ad_link, "ad_name", a.ad_name));
            }
            return Reply.ok(list);
        }, "/Api1/Index/ad");

        app.on(r -> Reply.ok(s.settings.promotion_show), "/Api1/user/promotion_show");

        // the flash sale by the clock (times in seconds): before its start is_end "1" and next_time its
        // start; while it runs its price now; ended or sold out is_end "1" and no next_time
        app.on(r -> {
            Store.Sale p = s.sale;
            long now = Store.now();
            Goods g = s.goods.get(p.goods_id);
            BigDecimal price = s.salePrice(g);
            return Reply.ok(obj("notice", p.notice, "description", p.description, "time", p.time, "goods_id", p.goods_id,
                    "new_time", String.valueOf(now), "start_time", String.valueOf(p.start_time), "end_time", String.valueOf(p.end_time),
                    "next_time", now < p.start_time ? String.valueOf(p.start_time) : "", "is_end", price == null ? "1" : "0",
                    "img", p.img, "price", Store.money(price == null ? p.price : price), "min_price", Store.money(p.min_price),
                    "sale_price", Store.money(p.sale_price), "shop_price", Store.money(g.shop_price),
                    "stock", String.valueOf(p.stock), "buy_num", String.valueOf(p.buy_num)));
        }, "/Api1/Promotion/promotionInfo");

        app.on(r -> Reply.ok(obj("apply_status", r.user().apply_status)), "/Api1/index/get_bulk_info");

        app.on(r -> Reply.ok(page(goodsWhere(s, g -> true, Comparator.comparingInt((Goods g) -> -g.sales_sum)), r.page(), 10,
                ShopRoutes::sectionItem)), "/Api1/index/hot_goods");
        app.on(r -> Reply.ok(page(goodsWhere(s, g -> true, Comparator.comparingLong((Goods g) -> -g.add_time)
                .thenComparing(g -> -Integer.parseInt(g.goods_id))), r.page(), 10, ShopRoutes::sectionItem)), "/Api1/Index/new_goods");

        // top-level services, or (ServiceApi) the sub-services of sid
        app.on(r -> {
            String pid = r.get("sid").isEmpty() ? "0" : r.get("sid");
            List<Object> list = new ArrayList<>();
            if (r.page() == 1) {
                for (Service v : s.services) {
                    if (v.pid.equals(pid)) list.add(obj("id", v.id, "name", v.name, "image", v.image, "show_level", v.show_level));
                }
            }
            return Reply.ok(list);
        }, "/Api1/Service/get_service_cat");

        app.on(r -> {
            Service v = find(s.services, x -> x.id.equals(r.get("sid")));
            if (v == null) return Reply.fail("服务不存在");
            return Reply.ok(obj("describe", v.describe));
        }, "/Api1/Service/getServiceInfo");

        app.on(r -> {
            Map<String, Object> m = new java.util.LinkedHashMap<>();
            for (String k : List.of("after_sale", "pre_goods", "safety_test")) {
                Map<String, String> b = s.settings.board.get(k);
                m.put(k, obj("is_show", b == null ? "0" : b.getOrDefault("is_show", "0"), "message", b == null ? "" : b.getOrDefault("message", "")));
            }
            return Reply.ok(m);
        }, "/Api1/index/message");

        app.on(r -> {
            List<Object> tips = new ArrayList<>();
            for (String t : s.settings.home_service_tips) tips.add(obj("message", t));
            return Reply.ok(obj("is_open", s.settings.home_service_open, "is_show", s.settings.home_service_show,
                    "list", tips, "logo_img", s.settings.home_service_logo));
        }, "/Api1/index/service_message");

        app.on(r -> {
            String kw = r.get("keywords");
            return Reply.ok(page(goodsWhere(s, g -> !kw.isEmpty() && g.goods_name.contains(kw), null), r.page(), 10,
                    g -> obj("goods_id", g.goods_id, "goods_name", g.goods_name, "unit", g.unit,
                            "shop_price", Store.money(g.shop_price), "original_img", g.original_img)));
        }, "/Api1/Goods/search_goods");

        // the categories of a service (sid), or the sub-categories of a category (cat_id)
        app.on(r -> {
            List<Object> list = new ArrayList<>();
            for (Category c : s.categories) {
                boolean hit = !r.get("sid").isEmpty() ? c.sid.equals(r.get("sid")) && c.parent_id.equals("0")
                        : c.parent_id.equals(r.get("cat_id"));
                if (hit) list.add(obj("id", c.id, "name", c.name));
            }
            if (list.isEmpty() && r.get("sid").isEmpty()) {
                Category c = find(s.categories, x -> x.id.equals(r.get("cat_id")));
                if (c != null) list.add(obj("id", c.id, "name", c.name));
            }
            return Reply.ok(list);
        }, "/Api1/goods/goods_cate_list");

        app.on(r -> {
            String cat = r.get("cat_id"), sid = r.get("sid");
            int size = r.get("pageSize").isEmpty() ? 15 : Integer.parseInt(r.get("pageSize"));
            return Reply.ok(page(goodsWhere(s, g -> !cat.isEmpty() ? inCategory(s, g, cat) : g.sid.equals(sid), null),
                    r.page(), size, ShopRoutes::listItem));
        }, "/Api1/goods/goodsList");

        // the shops/categories grid of a service
        app.on(r -> {
            List<Object> list = new ArrayList<>();
            for (Category c : s.categories) {
                if (c.sid.equals(r.get("sid")) && c.parent_id.equals("0")) list.add(obj("id", c.id, "name", c.name, "image", c.image));
            }
            return Reply.ok(list);
        }, "/Api1/Service/goodsCategoryList");

        app.on(r -> Reply.ok(s.settings.presell_hour), "/Api1/Goods/get_presell_time");

        app.on(r -> {
            Goods g = goods(s, r.get("goods_id"));
            g.click_count++;
            BigDecimal sale = s.salePrice(g); // while the flash sale of the goods runs, its price
            return Reply.ok(obj("goods_id", g.goods_id, "goods_name", g.goods_name,
                    "original_img", "http://www.shop.example/" + g.original_img, "dec", g.dec,
                    "shop_price", Store.money(sale == null ? g.shop_price : sale), "market_price", Store.money(g.market_price),
                    "freight", Store.money(s.settings.freight), "click_count", String.valueOf(g.click_count),
                    "store_count", String.valueOf(g.store_count), "unit", g.unit, "goods_spec_list", specs(g)));
        }, "/Api1/Goods/goodsInfo");

        app.on(r -> {
            Goods g = goods(s, r.get("goods_id"));
            return Reply.ok(obj("goods_price", Store.money(s.specPrice(g, r.get("spec")))));
        }, "/Api1/Goods/goods_info_by_spec");

        app.on(r -> Reply.ok(obj("spec", specs(goods(s, r.get("goods_id"))))), "/Api2/House/get_goods_spec");

        app.on(r -> {
            List<Object> list = new ArrayList<>();
            for (int i = s.goodsComments.size() - 1; i >= 0; i--) {
                Map<String, Object> c = s.goodsComments.get(i);
                if (c.get("goods_id").equals(r.get("goods_id"))) {
                    list.add(obj("head_pic", c.get("head_pic"), "username", c.get("username"), "add_time", c.get("add_time"), "content", c.get("content")));
                }
            }
            return Reply.ok(list);
        }, "/Api1/Goods/getGoodsComment");

        // a guest (no token, no user_id) has no favourites
        app.on(r -> {
            if (r.get("app_token").isEmpty() && r.get("user_id").isEmpty()) return Reply.ok("0");
            User u = r.userOrId();
            return Reply.ok(favourite(s, u, r.get("goods_id")) != null ? "1" : "0");
        }, "/Api1/Goods/is_goods_collect");

        app.on(r -> {
            User u = r.userOrId();
            Goods g = goods(s, r.get("goods_id"));
            Map<String, Object> f = favourite(s, u, g.goods_id);
            if ("1".equals(r.get("type"))) {
                if (f != null) s.favourites.remove(f);
                return Reply.ok("取消收藏成功", "");
            }
            if (f == null) {
                s.favourites.add(obj("collect_id", s.nextId(), "user_id", u.user_id, "goods_id", g.goods_id, "add_time", String.valueOf(Store.now())));
            }
            return Reply.ok("收藏成功", "");
        }, "/Api1/Goods/collectGoods");

        app.on(r -> {
            goods(s, r.get("goods_id")).click_count++;
            return Reply.ok("");
        }, "/Api1/Goods/click_goods");

        app.on(r -> Reply.ok(cart(s, r.user())), "/Api1/Cart/cartList");

        app.on(r -> {
            User u = r.user();
            Goods g = goods(s, r.get("goods_id"));
            int num = number(r.get("goods_num"));
            if (num <= 0) return Reply.fail("请选择购买数量");
            String spec = r.get("goods_spec");
            for (String id : spec.split(",")) {
                if (!id.isBlank() && Store.specItem(g, id.trim()) == null) return Reply.fail("规格不存在");
            }
            CartLine line = find(s.cart, c -> c.user_id.equals(u.user_id) && c.goods_id.equals(g.goods_id) && c.spec_key.equals(spec));
            int have = line == null ? 0 : line.num;
            if (have + num > g.store_count) return Reply.fail("库存不足");
            if (line == null) {
                line = new CartLine();
                line.id = s.nextId();
                line.user_id = u.user_id;
                line.goods_id = g.goods_id;
                line.spec_key = spec;
                line.spec_key_name = s.specName(g, spec);
                line.price = s.specPrice(g, spec);
                s.cart.add(line);
            }
            line.num = have + num;
            return Reply.ok("加入购物车成功", "");
        }, "/Api1/Cart/addCart");

        app.on(r -> {
            User u = r.user();
            List<String> ids = List.of(r.get("cart_id").split(","));
            s.cart.removeIf(c -> c.user_id.equals(u.user_id) && ids.contains(c.id));
            return Reply.ok("删除成功", "");
        }, "/Api1/Cart/delCart");

        app.on(r -> {
            User u = r.user();
            List<String> ids = List.of(r.get("cart_id").split(","));
            String sel = "1".equals(r.get("selected")) ? "1" : "0";
            for (CartLine c : s.cart) if (c.user_id.equals(u.user_id) && ids.contains(c.id)) c.selected = sel;
            return Reply.ok("操作成功", "");
        }, "/Api1/Cart/select_goods");

        app.on(r -> {
            User u = r.user();
            CartLine line = find(s.cart, c -> c.user_id.equals(u.user_id) && c.id.equals(r.get("cart_id")));
            if (line == null) return Reply.fail("购物车商品不存在");
            int num = number(r.get("number"));
            if (num <= 0) return Reply.fail("商品数量不能小于1");
            if (num > goods(s, line.goods_id).store_count) return Reply.fail("库存不足");
            line.num = num;
            return Reply.ok("修改成功", "");
        }, "/Api1/Cart/edit_goods_num");
    }

    /** The user's cart with its totals (total.goods_price counts the selected lines). */
    static Map<String, Object> cart(Store s, User u) {
        List<Object> lines = new ArrayList<>();
        int num = 0;
        BigDecimal price = BigDecimal.ZERO;
        for (CartLine c : s.cart) {
            if (!c.user_id.equals(u.user_id)) continue;
            Goods g = s.goods.get(c.goods_id);
            lines.add(obj("id", c.id, "goods_id", c.goods_id, "goods_name", g.goods_name, "goods_num", String.valueOf(c.num),
                    "goods_price", Store.money(c.price), "original_img", g.original_img, "spec_key", c.spec_key,
                    "spec_key_name", c.spec_key_name, "selected", c.selected));
            num += c.num;
            if ("1".equals(c.selected)) price = price.add(c.price.multiply(BigDecimal.valueOf(c.num)));
        }
        BigDecimal freight = price.signum() > 0 ? s.settings.freight : BigDecimal.ZERO;
        return obj("cartList", lines, "total", obj("num", num, "goods_price", price.doubleValue(),
                        "order_amount", Store.money(price.add(freight)), "freight", Store.money(freight)),
                "min_send", s.settings.min_send.doubleValue());
    }

    static List<Object> specs(Goods g) {
        List<Object> list = new ArrayList<>();
        for (Spec sp : g.spec) {
            List<Object> items = new ArrayList<>();
            for (SpecItem it : sp.spec_item) items.add(obj("item_id", it.item_id, "item", it.item));
            list.add(obj("name", sp.name, "spec_item", items));
        }
        return list;
    }

    static Map<String, Object> sectionItem(Goods g) {
        return obj("goods_id", g.goods_id, "goods_name", g.goods_name, "shop_price", Store.money(g.shop_price),
                "unit", g.unit, "market_price", Store.money(g.market_price), "original_img", g.original_img);
    }

    static Map<String, Object> listItem(Goods g) {
        return obj("goods_id", g.goods_id, "goods_name", g.goods_name, "shop_price", Store.money(g.shop_price),
                "market_price", Store.money(g.market_price), "is_hot", g.is_hot, "goods_remark", g.goods_remark,
                "original_img", g.original_img, "unit", g.unit, "is_presell", g.is_presell,
                "store_count", String.valueOf(g.store_count), "sales_sum", String.valueOf(g.sales_sum), "spec", specs(g));
    }

    static Goods goods(Store s, String id) {
        Goods g = s.goods.get(id);
        if (g == null) throw new BackendStandIn.Fail("商品不存在");
        return g;
    }

    static boolean inCategory(Store s, Goods g, String cat) {
        for (String c = g.cat_id; c != null && !c.equals("0"); ) {
            if (c.equals(cat)) return true;
            String id = c;
            Category k = find(s.categories, x -> x.id.equals(id));
            c = k == null ? null : k.parent_id;
        }
        return false;
    }

    static Map<String, Object> favourite(Store s, User u, String goodsId) {
        return find(s.favourites, f -> f.get("user_id").equals(u.user_id) && f.get("goods_id").equals(goodsId));
    }

    static List<Goods> goodsWhere(Store s, Predicate<Goods> p, Comparator<Goods> order) {
        List<Goods> list = new ArrayList<>();
        for (Goods g : s.goods.values()) if (p.test(g)) list.add(g);
        if (order != null) list.sort(order);
        return list;
    }

    /** One page (from 1) of a list, each item turned into its reply form. */
    static <T> List<Object> page(List<T> all, int page, int size, java.util.function.Function<T, Object> f) {
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) out.add(f.apply(all.get(i)));
        return out;
    }

    static <T> T find(List<T> list, Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    static int number(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
