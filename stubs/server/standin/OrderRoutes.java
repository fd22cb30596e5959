/*
 * Part of the backend stand-in (see BackendStandIn): addresses, checkout, orders and their states,
 * evaluation, appointment orders (seeded), and order payment: cash on delivery and the wallet work
 * for real; WeChat (and Alipay, which the app pays through its SDK alone) are billing services the
 * stand-in can't be, so their endpoints answer unpaid and only a test's call to /standin/mark_paid
 * marks an order paid.
 * Test-only paths (never called by the app): /standin/mark_paid, /standin/ship, /standin/sms_code.
 */
package standin;

import standin.BackendStandIn.Fail;
import standin.BackendStandIn.Reply;
import standin.BackendStandIn.Req;
import standin.Store.Address;
import standin.Store.CartLine;
import standin.Store.Goods;
import standin.Store.Order;
import standin.Store.OrderLine;
import standin.Store.User;
import standin.Store.UserCoupon;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.BackendStandIn.obj;
import static standin.ShopRoutes.find;

final class OrderRoutes {

    private OrderRoutes() {
    }

    static void register(BackendStandIn app) {
        Store s = app.store;

        app.on(r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            for (Address a : s.addresses) if (a.user_id.equals(u.user_id)) list.add(address(a));
            return Reply.ok(list);
        }, "/Api1/user/user_address_list");

        app.on(r -> {
            User u = r.user();
            Address a = new Address();
            a.address_id = s.nextId();
            a.user_id = u.user_id;
            fill(a, r);
            a.is_default = find(s.addresses, x -> x.user_id.equals(u.user_id)) == null ? "1" : "0";
            s.addresses.add(a);
            return Reply.ok("添加成功", a.address_id);
        }, "/Api1/user/user_address_add");

        app.on(r -> {
            Address a = address(s, r.user(), r.get("address_id"));
            fill(a, r);
            if ("1".equals(r.get("is_default"))) makeDefault(s, a);
            return Reply.ok("修改成功", a.address_id);
        }, "/Api1/user/user_address_edit");

        app.on(r -> Reply.ok(address(address(s, r.user(), r.get("address_id")))), "/Api1/user/user_address_one");

        app.on(r -> {
            makeDefault(s, address(s, r.user(), r.get("address_id")));
            return Reply.ok("设置成功", "");
        }, "/Api1/user/user_edit_one_address");

        app.on(r -> {
            s.addresses.remove(address(s, r.user(), r.get("address_id")));
            return Reply.ok("删除成功", "");
        }, "/Api1/user/user_address_delete");

        // the price difference the user still owes (seeded), which their next order settles
        app.on(r -> Reply.ok(Store.money(r.user().fill_money)), "/Api1/Order/get_user_fill");

        // "1" while an order that settles an owed difference waits for payment: no other order until it is paid or cancelled
        app.on(r -> {
            User u = r.user();
            return Reply.ok(find(s.orders, o -> o.user_id.equals(u.user_id) && Store.WAIT_PAY.equals(o.status)
                    && o.fill_money.signum() > 0) == null ? "0" : "1");
        }, "/Api1/order/check_existence_fill_order");

        app.on(r -> Reply.ok(String.valueOf(Store.now())), "/Api1/order/get_appointment");

        app.on(r -> {
            r.user();
            return Reply.ok(obj("begin", s.settings.delivery_begin, "end", s.settings.delivery_end));
        }, "/Api1/Express/get_time");

        app.on(r -> {
            User u = r.user();
            BigDecimal money = Store.amount(r.get("money").isEmpty() ? "0" : r.get("money"), "金额错误");
            List<Object> list = new ArrayList<>();
            for (UserCoupon c : s.userCoupons) {
                if (!c.user_id.equals(u.user_id) || c.used || c.use_end_time <= Store.now()) continue;
                boolean usable = money.compareTo(c.tpl.condition) >= 0;
                list.add(obj("id", c.id, "money", Store.money(c.tpl.money), "condition", Store.money(c.tpl.condition),
                        "name", c.tpl.name, "remarks", c.tpl.remarks, "use_end_time", String.valueOf(c.use_end_time),
                        "is_use", usable ? "1" : "0", "msg", usable ? "" : "未满" + Store.money(c.tpl.condition) + "元"));
            }
            return Reply.ok(list);
        }, "/Api1/user/get_coupon_order");

        app.on(r -> {
            User u = r.user();
            List<CartLine> chosen = new ArrayList<>();
            for (CartLine c : s.cart) if (c.user_id.equals(u.user_id) && "1".equals(c.selected)) chosen.add(c);
            if (chosen.isEmpty()) return Reply.fail("请选择要购买的商品");
            List<OrderLine> lines = new ArrayList<>();
            for (CartLine c : chosen) lines.add(line(s, s.goods.get(c.goods_id), c.spec_key, c.num));
            Order o = create(s, u, lines, r);
            s.cart.removeAll(chosen);
            return Reply.ok("下单成功", obj("order_sn", o.order_sn, "order_id", o.order_id, "is_arrive_pay", o.is_arrive_pay,
                    "total_amount", Store.money(o.total_amount)));
        }, "/Api1/Cart/submit_order");

        app.on(r -> {
            User u = r.user();
            int num = ShopRoutes.number(r.get("goods_num"));
            if (num <= 0) return Reply.fail("请选择购买数量");
            Goods g = ShopRoutes.goods(s, r.get("goods_id"));
            OrderLine l = line(s, g, r.get("goods_spec"), num);
            BigDecimal sale = s.salePrice(g); // the app offers 立即下单 only for the flash sale: at its price, from its stock
            if (sale == null) return Reply.fail("抢购未开始或已结束");
            if (s.sale.stock < num) return Reply.fail("抢购库存不足");
            l.price = sale;
            l.sale = true;
            Order o = create(s, u, List.of(l), r);
            return Reply.ok("下单成功", obj("order_sn", o.order_sn, "order_id", o.order_id, "is_arrive_pay", o.is_arrive_pay,
                    "total_amount", Store.money(o.total_amount)));
        }, "/Api1/Order/buyNow");

        app.on(r -> {
            User u = r.user();
            String filter = r.get("order_status");
            List<Order> mine = new ArrayList<>();
            for (int i = s.orders.size() - 1; i >= 0; i--) {
                Order o = s.orders.get(i);
                if (o.user_id.equals(u.user_id) && matches(o, filter)) mine.add(o);
            }
            return Reply.ok(ShopRoutes.page(mine, r.page(), 10, OrderRoutes::listItem));
        }, "/Api1/user/get_order_list");

        app.on(r -> {
            Order o = s.order(r.user(), r.need("order_sn", "订单不存在"));
            if (!Store.WAIT_PAY.equals(o.status)) return Reply.fail("订单状态不允许此操作");
            if (o.is_arrive_pay != 1) return Reply.fail("该订单不支持货到付款");
            o.pay_name = "货到付款";
            o.status = Store.WAIT_SEND;
            return Reply.ok("下单成功，请在收货时付款", "");
        }, "/Api1/Payment/arrive_pay");

        app.on(r -> {
            User u = r.user();
            Order o = s.order(u, r.need("order_id", "订单不存在"));
            boolean cod = "货到付款".equals(o.pay_name);
            if (!Store.WAIT_PAY.equals(o.status) && !(Store.WAIT_SEND.equals(o.status) && cod)) {
                return Reply.fail(Store.WAIT_SEND.equals(o.status) ? "订单已支付，请申请退款" : "订单状态不允许取消");
            }
            cancel(s, u, o, "订单取消退款", o.paid_by_wallet);
            return Reply.ok("订单已取消", "");
        }, "/Api1/user/cancel_order");

        app.on(r -> {
            User u = r.user();
            Order o = s.order(u, r.need("order_id", "订单不存在"));
            if (!Store.WAIT_SEND.equals(o.status) || !o.paid) return Reply.fail("订单状态不允许退款");
            // the stand-in has no provider to refund through: every refund goes to the wallet
            cancel(s, u, o, "订单退款", true);
            return Reply.ok("退款成功，款项已退回账户余额", "");
        }, "/Api1/user/refund");

        app.on(r -> {
            User u = r.user();
            Order o = s.order(u, r.need("order_id", "订单不存在"));
            if (!Store.WAIT_RECEIVE.equals(o.status)) return Reply.fail("订单状态不允许确认收货");
            o.status = Store.DONE;
            o.paid = true;
            int points = o.total_amount.intValue();
            if (points > 0) s.addIntegral(u, points, "订单" + o.order_sn + "完成");
            return Reply.ok("确认收货成功", "");
        }, "/Api1/user/order_confirm");

        app.on(r -> {
            Order o = s.order(r.user(), r.need("order_id", "订单不存在"));
            List<Object> goods = new ArrayList<>();
            for (OrderLine l : o.lines) {
                goods.add(obj("original_img", "http://www.shop.example/" + l.original_img, "goods_name", l.goods_name,
                        "spec_key", l.spec_key_name, "goods_num", String.valueOf(l.num), "rel_num", String.valueOf(l.num),
                        "cost_price", Store.money(l.price), "rel_price", Store.money(l.price)));
            }
            return Reply.ok(obj("order", obj("order_id", o.order_id, "order_sn", o.order_sn, "order_status", statusCode(o),
                    "consignee", o.consignee, "mobile", o.mobile, "region_address", o.region_address, "address", o.address,
                    "add_time", String.valueOf(o.add_time), "goods_price", Store.money(o.goods_price),
                    "coupon_price", Store.money(o.coupon_price),
                    "shipping_price", Store.money(o.shipping_price), "total_amount", Store.money(o.total_amount),
                    "order_amount", Store.money(o.total_amount), "pay_name", o.is_arrive_pay == 1 && !o.paid ? "1" : o.pay_name),
                    "goods_list", goods));
        }, "/Api1/Order/detail");

        app.on(r -> {
            User u = r.user();
            Order o = s.order(u, r.need("order_id", "订单不存在"));
            if (!Store.DONE.equals(o.status)) return Reply.fail("订单完成后才能评价");
            if (o.comment_btn == 1) return Reply.fail("该订单已评价");
            for (String k : List.of("order_rank", "order_goods_rank", "order_deliver_rank", "order_service_rank", "order_content")) {
                o.comment.put(k, r.get(k));
            }
            o.comment_btn = 1;
            for (OrderLine l : o.lines) {
                s.goodsComments.add(obj("goods_id", l.goods_id, "head_pic", u.head_pic, "username", u.nickname,
                        "add_time", String.valueOf(Store.now()), "content", r.get("order_content")));
            }
            return Reply.ok("评价成功", "");
        }, "/Api1/user/comment");

        app.on(r -> {
            Order o = s.order(r.user(), r.need("order_id", "订单不存在"));
            Map<String, Object> m = obj();
            for (String k : List.of("order_rank", "order_goods_rank", "order_deliver_rank", "order_service_rank", "order_content")) {
                m.put(k, o.comment.getOrDefault(k, ""));
            }
            return Reply.ok(m);
        }, "/Api1/user/get_comment");

        // the courier stands at the shop (the delivery area's first point) until the order is received
        app.on(r -> {
            Order o = s.order(r.user(), r.need("order_id", "订单不存在"));
            if (!Store.WAIT_RECEIVE.equals(o.status)) return Reply.fail("订单未在配送中");
            String[] at = s.settings.area_lng_lat.isEmpty() ? new String[]{"0", "0"} : s.settings.area_lng_lat.get(0).split(",");
            return Reply.ok(obj("lat", Double.parseDouble(at[0]), "lng", Double.parseDouble(at[1]), "img", "", "mobile", s.settings.courier_mobile));
        }, "/Api1/user/get_map_info");

        app.on(r -> Reply.ok(new ArrayList<>()), "/Api1/user/get_prize_winning");

        // WeChat pay: a billing service; the stand-in can't take payment, the order stays unpaid
        app.on(r -> {
            Order o = s.order(r.user(), r.need("order_sn", "订单不存在"));
            if (!Store.WAIT_PAY.equals(o.status)) return Reply.fail("订单状态不允许支付");
            return Reply.fail("微信支付暂不可用");
        }, "/Api1/payment/get_sign");

        app.on(r -> {
            if ("2".equals(r.get("pay_scene"))) return WalletRoutes.transfer(s, r);
            User u = r.user();
            Order o = s.order(u, r.need("order_sn", "订单不存在"));
            if (!Store.WAIT_PAY.equals(o.status)) return Reply.fail("订单状态不允许支付");
            s.addMoney(u, o.total_amount.negate(), "订单支付 " + o.order_sn, 2);
            o.pay_name = "余额支付";
            o.paid = true;
            o.paid_by_wallet = true;
            o.status = Store.WAIT_SEND;
            return Reply.ok("支付成功", "");
        }, "/Api1/payment/wallet_pay", "/Api1/Recharge/wallet_pay");

        // appointments are booked on H5 pages the stand-in does not have: the seeded ones, by status ("6" all)
        app.on(r -> {
            User u = r.user();
            String status = r.get("order_status");
            List<Store.Appointment> mine = new ArrayList<>();
            for (int i = s.appointments.size() - 1; i >= 0; i--) {
                Store.Appointment a = s.appointments.get(i);
                if (a.user_id.equals(u.user_id) && (status.isEmpty() || status.equals("6") || status.equals(a.yuyue_status))) mine.add(a);
            }
            return Reply.ok(ShopRoutes.page(mine, r.page(), 10, a -> a));
        }, "/Api1/user/user_yuyue_order");

        // test-only: what the payment provider's notification would do (order_sn, or a recharge's trade_no)
        app.on(r -> {
            String sn = r.need("order_sn", "缺少订单号");
            Store.Recharge rc = s.recharges.get(sn);
            if (rc != null) {
                if (rc.paid) return Reply.fail("已支付");
                rc.paid = true;
                s.addMoney(s.users.get(rc.user_id), rc.amount, "账户充值", 1);
                return Reply.ok("充值已到账", "");
            }
            Order o = find(s.orders, x -> x.order_sn.equals(sn));
            if (o == null) return Reply.fail("订单不存在");
            if (!Store.WAIT_PAY.equals(o.status)) return Reply.fail("订单状态不允许支付");
            o.pay_name = r.get("pay_name").isEmpty() ? "微信支付" : r.get("pay_name");
            o.paid = true;
            o.status = Store.WAIT_SEND;
            return Reply.ok("支付成功", "");
        }, "/standin/mark_paid");

        // test-only: the shop ships an order (there is no user-side call for it)
        app.on(r -> {
            Order o = find(s.orders, x -> x.order_sn.equals(r.get("order_sn")) || x.order_id.equals(r.get("order_id")));
            if (o == null) return Reply.fail("订单不存在");
            if (!Store.WAIT_SEND.equals(o.status)) return Reply.fail("订单状态不允许发货");
            o.status = Store.WAIT_RECEIVE;
            return Reply.ok("已发货", "");
        }, "/standin/ship");

        // test-only: the SMS code last sent to a mobile (no SMS goes out)
        app.on(r -> {
            String code = s.codes.get(r.get("mobile"));
            return code == null ? Reply.fail("没有验证码") : Reply.ok(code);
        }, "/standin/sms_code");
    }

    static Map<String, Object> address(Address a) {
        return obj("address_id", a.address_id, "user_id", a.user_id, "consignee", a.consignee, "mobile", a.mobile,
                "address", a.address, "address_detail", a.address_detail, "is_default", a.is_default);
    }

    static Address address(Store s, User u, String id) {
        Address a = find(s.addresses, x -> x.user_id.equals(u.user_id) && x.address_id.equals(id));
        if (a == null) throw new Fail("地址不存在");
        return a;
    }

    static void fill(Address a, Req r) {
        a.consignee = r.need("consignee", "请填写收货人");
        a.mobile = r.need("mobile", "请填写手机号");
        a.address = r.need("address", "请选择所在地区");
        a.address_detail = r.get("address_detail");
    }

    static void makeDefault(Store s, Address a) {
        for (Address x : s.addresses) if (x.user_id.equals(a.user_id)) x.is_default = x == a ? "1" : "0";
    }

    static OrderLine line(Store s, Goods g, String spec, int num) {
        OrderLine l = new OrderLine();
        l.goods_id = g.goods_id;
        l.goods_name = g.goods_name;
        l.spec_key = spec;
        l.spec_key_name = s.specName(g, spec);
        l.unit = g.unit;
        l.original_img = g.original_img;
        l.num = num;
        l.price = s.specPrice(g, spec);
        return l;
    }

    /** A new unpaid order of those lines to the chosen address, with the chosen coupon taken off. */
    static Order create(Store s, User u, List<OrderLine> lines, Req r) {
        Address a = address(s, u, r.need("address_id", "请选择收货地址"));
        BigDecimal goodsPrice = BigDecimal.ZERO;
        for (OrderLine l : lines) {
            Goods g = s.goods.get(l.goods_id);
            if (g.store_count < l.num) throw new Fail(g.goods_name + "库存不足");
            goodsPrice = goodsPrice.add(l.price.multiply(BigDecimal.valueOf(l.num)));
        }
        if (goodsPrice.compareTo(s.settings.min_send) < 0) throw new Fail("未达到起送金额" + Store.money(s.settings.min_send) + "元");
        UserCoupon coupon = null;
        String cid = r.get("coupon");
        if (!cid.isEmpty() && !cid.equals("0")) {
            coupon = find(s.userCoupons, c -> c.id.equals(cid) && c.user_id.equals(u.user_id));
            if (coupon == null || coupon.used || coupon.use_end_time <= Store.now()) throw new Fail("优惠券不可用");
            if (goodsPrice.compareTo(coupon.tpl.condition) < 0) throw new Fail("未满足优惠券使用条件");
            coupon.used = true;
        }
        for (OrderLine l : lines) {
            Goods g = s.goods.get(l.goods_id);
            g.store_count -= l.num;
            g.sales_sum += l.num;
            if (l.sale) {
                s.sale.stock -= l.num;
                s.sale.buy_num += l.num;
            }
        }
        Order o = new Order();
        o.order_id = s.nextId();
        o.order_sn = "SN" + Store.now() + o.order_id;
        o.user_id = u.user_id;
        o.lines.addAll(lines);
        o.consignee = a.consignee;
        o.mobile = a.mobile;
        o.region_address = a.address;
        o.address = a.address_detail;
        o.user_note = r.get("note");
        o.appointment = r.get("appointment");
        o.goods_price = goodsPrice;
        o.shipping_price = s.settings.freight;
        if (coupon != null) {
            o.coupon_id = coupon.id;
            o.coupon_price = coupon.tpl.money;
        }
        o.total_amount = goodsPrice.add(o.shipping_price).subtract(o.coupon_price).max(BigDecimal.ZERO);
        o.fill_money = u.fill_money;
        o.total_amount = o.total_amount.add(o.fill_money);
        u.fill_money = BigDecimal.ZERO;
        o.is_arrive_pay = s.settings.is_arrive_pay;
        o.add_time = Store.now();
        o.expire_time = o.add_time + s.settings.pay_minutes * 60L;
        s.orders.add(o);
        return o;
    }

    /** Cancels an order: stock, coupon and a settled difference come back, and what was paid goes back to the wallet if asked. */
    static void cancel(Store s, User u, Order o, String remark, boolean refund) {
        for (OrderLine l : o.lines) {
            Goods g = s.goods.get(l.goods_id);
            g.store_count += l.num;
            g.sales_sum -= l.num;
            if (l.sale) {
                s.sale.stock += l.num;
                s.sale.buy_num -= l.num;
            }
        }
        UserCoupon c = find(s.userCoupons, x -> x.id.equals(o.coupon_id));
        if (c != null) c.used = false;
        if (o.paid && refund) s.addMoney(u, o.total_amount, remark + " " + o.order_sn, 3);
        u.fill_money = u.fill_money.add(o.fill_money); // unpaid or paid back: owed again
        o.status = Store.CANCELLED;
    }

    /** The list's filter: "6" all, "0" to pay, "1" to send, "2" to receive, "3" finished. */
    static boolean matches(Order o, String filter) {
        return switch (filter) {
            case "0" -> Store.WAIT_PAY.equals(o.status);
            case "1" -> Store.WAIT_SEND.equals(o.status);
            case "2" -> Store.WAIT_RECEIVE.equals(o.status);
            case "3" -> Store.DONE.equals(o.status);
            default -> true;
        };
    }

    /** Order/detail's status code: 0 cancelled, 1 to pay, 2 to send, 3 on its way, 4 finished. */
    static String statusCode(Order o) {
        return switch (o.status) {
            case Store.WAIT_PAY -> "1";
            case Store.WAIT_SEND -> "2";
            case Store.WAIT_RECEIVE -> "3";
            case Store.DONE -> "4";
            default -> "0";
        };
    }

    static Map<String, Object> listItem(Order o) {
        List<Object> goods = new ArrayList<>();
        for (OrderLine l : o.lines) {
            BigDecimal total = l.price.multiply(BigDecimal.valueOf(l.num));
            goods.add(obj("order_id", o.order_id, "goods_id", l.goods_id, "goods_name", l.goods_name, "goods_num", String.valueOf(l.num),
                    "goods_price", Store.money(l.price), "goods_total", Store.money(total), "spec_key_name", l.spec_key_name,
                    "unit", l.unit, "rel_num", String.valueOf(l.num), "rel_price", Store.money(total), "original_img", l.original_img));
        }
        Map<String, Object> m = obj("order_id", o.order_id, "order_sn", o.order_sn, "order_status_desc", o.status,
                "pay_name", o.pay_name, "is_arrive_pay", o.is_arrive_pay, "consignee", o.consignee, "mobile", o.mobile,
                "region_address", o.region_address, "address", o.address, "user_note", o.user_note,
                "add_time", String.valueOf(o.add_time));
        m.putAll(obj("goods_price", Store.money(o.goods_price), "coupon_price", Store.money(o.coupon_price),
                "shipping_price", Store.money(o.shipping_price), "fill_money", Store.money(o.fill_money), "total_amount", Store.money(o.total_amount),
                "return_user_money", "0.00", "this_fill_money", "0.00", "rel_total_price", Store.money(o.total_amount),
                "return_price", "0.00", "expire_time", Store.WAIT_PAY.equals(o.status) ? String.valueOf(o.expire_time) : "0",
                "now_time", String.valueOf(Store.now()), "comment_btn", o.comment_btn, "share_btn", 0, "goods_list", goods));
        return m;
    }
}
