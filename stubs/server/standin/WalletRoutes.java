/*
 * Part of the backend stand-in (see BackendStandIn): the wallet: pay password check, transfer to
 * another user, withdrawal (bound Alipay or bank account, fee), the ledger, and top-up. A top-up
 * goes through a payment provider, so apply_recharge only opens it (a trade number); the money
 * arrives when a test calls /standin/mark_paid with that trade number as order_sn (a test learns it from
 * the test-only /standin/recharge_trade_no).
 */
package standin;

import standin.BackendStandIn.Reply;
import standin.BackendStandIn.Req;
import standin.Store.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.BackendStandIn.obj;

final class WalletRoutes {

    private WalletRoutes() {
    }

    static void register(BackendStandIn app) {
        Store s = app.store;

        app.on(r -> {
            User u = r.user();
            if (u.pay_password.isEmpty()) return Reply.fail("请先设置支付密码");
            if (!u.pay_password.equals(r.get("password"))) return Reply.fail("支付密码错误");
            return Reply.ok("验证成功", "");
        }, "/Api1/user/check_withdrawPwd");

        app.on(r -> transfer(s, r), "/Api1/user/apply_transfer");

        app.on(r -> {
            User u = r.user();
            BigDecimal amount = Store.amount(r.get("amount"), "请输入正确的金额");
            if (amount.signum() <= 0) return Reply.fail("请输入正确的金额");
            Store.Recharge rc = new Store.Recharge();
            rc.trade_no = "RC" + Store.now() + s.nextId();
            rc.user_id = u.user_id;
            rc.amount = amount;
            rc.path = r.get("path");
            s.recharges.put(rc.trade_no, rc);
            return Reply.ok("请在支付完成后查看余额", rc.trade_no);
        }, "/Api1/user/apply_recharge");

        // test-only: the trade number of the user's newest top-up, as the payment provider would get it
        app.on(r -> {
            Store.Recharge last = null;
            User u = s.userByMobile(r.get("mobile"));
            for (Store.Recharge rc : s.recharges.values()) if (u != null && u.user_id.equals(rc.user_id)) last = rc;
            return last == null ? Reply.fail("没有充值") : Reply.ok(last.trade_no);
        }, "/standin/recharge_trade_no");

        app.on(r -> {
            r.user();
            return Reply.ok(s.settings.withdraw_fee.toPlainString());
        }, "/Api1/User/get_withdraw_fee");

        app.on(r -> {
            User u = r.user();
            return Reply.ok(obj("bank_name", u.bank_name, "sub_bank", u.sub_bank, "account_bank", u.account_bank,
                    "account_name", u.account_name, "alipay", u.alipay, "alipay_name", u.alipay_name));
        }, "/Api1/user/get_bind_info");

        app.on(r -> {
            User u = r.user();
            boolean bind = !"2".equals(r.get("type"));
            if ("1".equals(r.get("apply_type"))) {
                u.alipay = bind ? r.need("alipay", "请输入支付宝账号") : "";
                u.alipay_name = bind ? r.need("alipay_name", "请输入真实姓名") : "";
            } else if ("2".equals(r.get("apply_type"))) {
                u.bank_name = bind ? r.need("bank_name", "请输入开户银行") : "";
                u.sub_bank = bind ? r.get("sub_bank") : "";
                u.account_name = bind ? r.need("account_name", "请输入持卡人姓名") : "";
                u.account_bank = bind ? r.need("account_bank", "请输入银行卡号") : "";
            } else {
                return Reply.fail("绑定类型错误");
            }
            return Reply.ok(bind ? "绑定成功" : "解绑成功", "");
        }, "/Api1/user/user_tixian_bind");

        app.on(r -> {
            User u = r.user();
            BigDecimal amount = Store.amount(r.get("user_money"), "请输入正确的金额");
            if (amount.signum() <= 0) return Reply.fail("请输入正确的金额");
            String type = r.get("apply_type");
            if ("1".equals(type) ? u.alipay.isEmpty() : "2".equals(type) ? u.account_bank.isEmpty() : true) {
                return Reply.fail("请先绑定兑现账户");
            }
            BigDecimal fee = amount.multiply(s.settings.withdraw_fee).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            if (u.user_money.compareTo(amount.add(fee)) < 0) return Reply.fail("余额不足");
            s.addMoney(u, amount.negate(), "申请兑现", 4);
            if (fee.signum() > 0) s.addMoney(u, fee.negate(), "兑现手续费", 4);
            s.withdrawals.add(obj("user_id", u.user_id, "create_time", String.valueOf(Store.now()), "amount", Store.money(amount),
                    "tax", Store.money(fee), "status", "0", "apply_type", type));
            return Reply.ok("申请成功，等待审核", "");
        }, "/Api1/user/apply_tixian");

        app.on(r -> {
            User u = r.user();
            return Reply.ok(ShopRoutes.page(newestOf(s.withdrawals, u), r.page(), 10,
                    e -> obj("create_time", e.get("create_time"), "amount", e.get("amount"), "tax", e.get("tax"), "status", e.get("status"))));
        }, "/Api1/user/user_tixian_log");

        app.on(r -> {
            User u = r.userOrId();
            String type = r.get("type"), status = r.get("status");
            long from = day(r.get("start_time"), 0), to = day(r.get("end_time"), 1);
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> e : newestOf(s.moneyLog, u)) {
                boolean in = !((String) e.get("amount")).startsWith("-");
                long t = Long.parseLong((String) e.get("create_time"));
                if (!type.isEmpty() && !type.equals("6") && !type.equals(e.get("type"))) continue;
                if (status.equals("1") && !in || status.equals("2") && in) continue;
                if (from > 0 && t < from || to > 0 && t >= to) continue;
                hits.add(e);
            }
            return Reply.ok(ShopRoutes.page(hits, r.page(), 10,
                    e -> obj("create_time", e.get("create_time"), "remark", e.get("remark"), "amount", e.get("amount"))));
        }, "/Api1/user/user_money_detail");
    }

    /** Moves pay_money from the user to to_uid (pay_scene 2). */
    static Reply transfer(Store s, Req r) {
        User u = r.user();
        User to = s.users.get(r.get("to_uid"));
        if (to == null) return Reply.fail("该用户未在本平台注册");
        if (to == u) return Reply.fail("不能转赠给自己");
        BigDecimal amount = Store.amount(r.get("pay_money"), "请输入正确的金额");
        if (amount.signum() <= 0) return Reply.fail("请输入正确的金额");
        String note = r.get("remark").isEmpty() ? "" : " " + r.get("remark");
        s.addMoney(u, amount.negate(), "转赠给" + to.mobile + note, 5);
        s.addMoney(to, amount, "收到" + u.mobile + "的转赠" + note, 5);
        return Reply.ok("转赠成功", "");
    }

    static List<Map<String, Object>> newestOf(List<Map<String, Object>> log, User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = log.size() - 1; i >= 0; i--) if (u.user_id.equals(log.get(i).get("user_id"))) out.add(log.get(i));
        return out;
    }

    /** The Unix seconds of the start of a yyyy-MM-dd day plus days, or 0 when the text is no date. */
    static long day(String text, int plusDays) {
        try {
            return LocalDate.parse(text.trim().replace('/', '-')).plusDays(plusDays).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
