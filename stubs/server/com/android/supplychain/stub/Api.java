// Stands in for the app's API server, which cannot be had: the state in memory and the endpoints the app's screens
// call, each answer computed from that state and from what the request sent.
package com.android.supplychain.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Api {
	/** Writes the answers and reads addRequest's content; Chinese text and markup stay as they are. */
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final String FILES = "http://api.supplychain.example/files/";
	private static final long DAY = 86400;
	private static final DateTimeFormatter FMT =
			DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.of("Asia/Shanghai"));
	private static final String[] STATUS_TEXT = { "未审核", "新需求", "抢单中", "交易中", "已完成", "已过期" };

	static final class Upload { String field, fileName; byte[] bytes; }
	private static final class Cat { String catid, catname, py, unit; }
	private static final class Need { String reqid, uid, title, catid, catname, num, price, remark, status = "1"; long addtime, expires; }
	private static final class Resp { String respid, reqid, uid, content, confirm = "false"; }
	private static final class Comment { String reqid, uid, content, num, price, total; double star; long addtime; }
	private static final class Msg { String mid, content, from, to, reqid, status = "0"; long addtime; }
	private static final class User {
		String uid, type, mobile, password, companyName = "", companyAddr = "", contactName = "", idNumber = "", logo = "", idCard = "";
		final List<String> aptitudes = new ArrayList<>();
	}

	@SuppressWarnings("serial")
	private static final class Fail extends RuntimeException {
		final Object data;

		Fail(String msg, Object data) {
			super(msg, null, false, false);
			this.data = data;
		}
	}

	private final Map<String, User> users = new LinkedHashMap<>();
	private final List<Cat> cats = new ArrayList<>();
	private final Map<String, Need> needs = new LinkedHashMap<>();
	private final Map<String, Resp> resps = new LinkedHashMap<>();
	private final List<Comment> comments = new ArrayList<>();
	private final Map<String, Msg> msgs = new LinkedHashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>(), smsSent = new HashMap<>();
	private final Set<String> smsChecked = new HashSet<>();
	private final Set<String> captcha = new HashSet<>();
	private final List<String[]> views = new ArrayList<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Random random = new Random();
	private int nextUid = 1, nextReqid = 1, nextRespid = 1, nextMid = 1, nextUpload = 1;

	Api() {
		String[][] seed = { { "钢材", "gangcai", "吨" }, { "水泥", "shuini", "吨" }, { "砂石", "shashi", "立方米" },
				{ "木材", "mucai", "立方米" }, { "玻璃", "boli", "平方米" }, { "涂料", "tuliao", "桶" },
				{ "电线", "dianxian", "米" }, { "管材", "guancai", "米" }, { "瓷砖", "cizhuan", "箱" },
				{ "石材", "shicai", "平方米" }, { "五金", "wujin", "件" }, { "红砖", "hongzhuan", "块" } };
		for (String[] s : seed) {
			Cat c = new Cat();
			c.catid = String.valueOf(cats.size() + 1);
			c.catname = s[0];
			c.py = s[1];
			c.unit = s[2];
			cats.add(c);
		}
		User b = addUser("1", "13800000001", "123456");
		b.companyName = "示范建材采购有限公司";
		b.companyAddr = "上海市浦东新区示范路1号";
		b.contactName = "张三";
		b.logo = FILES + "logo1.png";
		User s = addUser("2", "13800000002", "123456");
		s.companyName = "示范钢铁供应有限公司";
		s.companyAddr = "江苏省苏州市示范路2号";
		s.contactName = "李四";
		s.logo = FILES + "logo2.png";
		s.idCard = FILES + "idcard2.png";
		s.aptitudes.add(FILES + "aptitude2.png");
		long now = now();
		addNeed(b.uid, "求购螺纹钢", cat("1"), "50", "4200", "HRB400，直径16mm", now - 3600, 7);
		addNeed(b.uid, "求购普通硅酸盐水泥", cat("2"), "200", "450", "P.O 42.5，袋装", now - 1800, 15);
		addNeed(b.uid, "求购红砖", cat("12"), "10000", "0.5", "", now - 5 * DAY, 3);
		int[] colors = { 0xd9534f, 0x337ab7, 0x5cb85c, 0xf0ad4e, 0x5bc0de, 0x777777, 0x8e44ad, 0x2c3e50, 0x16a085 };
		String[] images = { "banner1", "banner2", "channel1", "channel2", "channel3", "channel4", "logo1", "logo2",
				"idcard2", "aptitude2" };
		for (int i = 0; i < images.length; i++)
			files.put(images[i] + ".png", png(images[i].startsWith("banner") ? 70 : 32, 30, colors[i % colors.length]));
		files.put("news.html", ("<html><head><meta charset=\"utf-8\"><title>行业资讯</title></head>"
				+ "<body><h1>行业资讯</h1><p>建材价格行情每日更新。</p></body></html>").getBytes(StandardCharsets.UTF_8));
		files.put("supplychain-1.1.apk", "stub update package, version 1.1".getBytes(StandardCharsets.UTF_8));
	}

	synchronized String lastSmsCode(String phone) {
		return smsSent.get(phone);
	}

	synchronized byte[] file(String name) {
		return files.get(name);
	}

	/** The envelope for an endpoint, or null for an unknown endpoint. */
	synchronized Map<String, Object> call(String ep, Map<String, String> f, Upload up) {
		try {
			Object[] r = answer(ep, f, up);
			return r == null ? null : envelope("true", (String) r[0], r[1]);
		} catch (Fail e) {
			return envelope("false", e.getMessage(), e.data);
		}
	}

	static Map<String, Object> envelope(String status, String errmsg, Object data) {
		return map("status", status, "errmsg", errmsg, "data", data == null ? new ArrayList<>() : data);
	}

	private Object[] answer(String ep, Map<String, String> f, Upload up) {
		switch (ep) {
		case "sendSms": {
			String tel = f.getOrDefault("tel", "");
			if (!tel.matches("1\\d{10}")) throw fail("请输入正确的手机号码");
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(tel, code);
			smsSent.put(tel, code);
			smsChecked.remove(tel);
			System.out.println("[ApiServer] SMS to " + tel + ": 验证码 " + code);
			return ok("验证码已发送", map("tel", tel));
		}
		case "checkSmsCode": {
			String tel = f.getOrDefault("tel", "");
			takeCode(tel, f.get("code"));
			smsChecked.add(tel);
			return ok("验证成功", null);
		}
		case "register": {
			String mobile = newMobile(f.get("mobile"));
			String pwd = f.getOrDefault("password", "");
			if (pwd.isEmpty()) throw fail("密码不能为空");
			if (!pwd.equals(f.get("confirm_password"))) throw fail("两次密码不一样");
			takeCode(mobile, f.get("verifycode"));
			User u = addUser("1", mobile, pwd);
			return ok("注册成功", loginData(u));
		}
		case "apply": {
			String mobile = newMobile(f.get("mobile"));
			String company = f.getOrDefault("company_name", "").trim();
			if (company.isEmpty()) throw fail("请填写公司名称");
			takeCode(mobile, f.get("verifycode"));
			User u = addUser("2", mobile, null);
			u.companyName = company;
			u.companyAddr = f.getOrDefault("company_addr", "").trim();
			return ok("申请成功，请通过忘记密码设置登录密码", null);
		}
		case "login": {
			String name = f.getOrDefault("uname", "");
			if (name.isEmpty() || f.getOrDefault("password", "").isEmpty())
				throw new Fail("请输入用户名和密码", captcha.contains(name) ? map("verify_code_img", "1") : null);
			User u = byMobile(name);
			if (u == null || u.password == null || !u.password.equals(f.get("password"))) {
				captcha.add(name);
				throw new Fail(u != null && u.password == null ? "尚未设置密码，请通过忘记密码设置" : "用户名或密码错误",
						map("verify_code_img", "1"));
			}
			captcha.remove(name);
			return ok("登录成功", loginData(u));
		}
		case "updatePassword": {
			String pwd = f.getOrDefault("newpwd", "");
			if (pwd.isEmpty()) throw fail("请输入新密码");
			if (!pwd.equals(f.get("confirmpwd"))) throw fail("两次密码不一致");
			User u;
			if ("1".equals(f.get("isForget"))) {
				u = byMobile(f.getOrDefault("uid", ""));
				if (u == null) throw fail("该手机号未注册");
				if (!smsChecked.remove(u.mobile)) throw fail("请先验证手机号");
			} else {
				u = user(f);
				if (u.password == null || !u.password.equals(f.get("oldpwd"))) throw fail("原密码错误");
			}
			u.password = pwd;
			captcha.remove(u.mobile);
			return ok("修改成功", null);
		}
		case "userInfo": {
			User u = user(f);
			boolean all = "1".equals(f.get("isShowAll"));
			List<Object> apt = new ArrayList<>();
			for (String p : u.aptitudes) apt.add(map("path", p));
			List<Object> cs = new ArrayList<>();
			for (Comment c : commentsOf(u)) cs.add(commentRow(c));
			boolean complete = !u.companyName.isEmpty() && !u.companyAddr.isEmpty() && !u.contactName.isEmpty()
					&& !u.idNumber.isEmpty();
			return ok("", map("uid", u.uid, "type", u.type, "company_name", u.companyName, "company_addr",
					u.companyAddr, "contact_name", u.contactName, "id_number", all ? u.idNumber : mask(u.idNumber),
					"mobile", all ? u.mobile : mask(u.mobile), "is_completed", String.valueOf(complete),
					"company_logo", u.logo, "id_card_img", u.idCard, "star", star(u), "aptitudes", apt,
					"comments", cs));
		}
		case "updateProfile": {
			User u = user(f);
			u.contactName = f.getOrDefault("contact_name", u.contactName).trim();
			u.idNumber = f.getOrDefault("id_number", u.idNumber).trim();
			u.companyName = f.getOrDefault("company_name", u.companyName).trim();
			u.companyAddr = f.getOrDefault("company_addr", u.companyAddr).trim();
			return ok("保存成功", null);
		}
		case "uploadFile": {
			User u = user(f);
			String type = f.getOrDefault("type", "");
			if (!Arrays.asList("company_logo", "id_card_img", "aptitudes").contains(type)) throw fail("文件类型错误");
			if (up == null || !"fileData".equals(up.field) || up.bytes.length == 0) throw fail("请选择文件");
			String ext = up.fileName.contains(".") ? up.fileName.substring(up.fileName.lastIndexOf('.') + 1) : "";
			ext = ext.toLowerCase().matches("[a-z0-9]{1,5}") ? ext.toLowerCase() : "bin";
			String name = "upload" + nextUpload++ + "." + ext;
			files.put(name, up.bytes);
			String url = FILES + name;
			if (type.equals("company_logo")) u.logo = url;
			else if (type.equals("id_card_img")) u.idCard = url;
			else u.aptitudes.add(url);
			return ok("上传成功", map("filePath", url));
		}
		case "appIndex": {
			List<Object> lastreq = new ArrayList<>();
			for (Need n : newest())
				if (open(n) && lastreq.size() < 10) lastreq.add(needRow(n));
			List<User> sups = new ArrayList<>();
			for (User u : users.values())
				if (u.type.equals("2")) sups.add(u);
			sups.sort((a, b) -> Double.compare(Double.parseDouble(star(b)), Double.parseDouble(star(a))));
			List<Object> stars = new ArrayList<>();
			for (User u : sups.subList(0, Math.min(6, sups.size())))
				stars.add(map("uid", u.uid, "mobile", mask(u.mobile), "company_logo", u.logo, "company_name",
						u.companyName));
			return ok("", map("banner", Arrays.asList(FILES + "banner1.png", FILES + "banner2.png"),
					"lastreq", lastreq, "servicestar", stars,
					"channel", Arrays.asList(channel("发布需求", 1, ""), channel("抢需求", 2, ""),
							channel("申请成为供应商", 3, ""), channel("行业资讯", 4, FILES + "news.html")),
					"update", map("version", "1.1", "dl", FILES + "supplychain-1.1.apk")));
		}
		case "category": {
			Map<String, List<Object>> groups = new java.util.TreeMap<>();
			for (Cat c : cats)
				groups.computeIfAbsent(c.py.substring(0, 1).toUpperCase(), k -> new ArrayList<>()).add(catRow(c));
			List<Object> out = new ArrayList<>();
			for (Map.Entry<String, List<Object>> e : groups.entrySet()) out.add(map("key", e.getKey(), "detail", e.getValue()));
			return ok("", out);
		}
		case "addRequest": {
			User u = user(f);
			if (!u.type.equals("1")) throw fail("您暂时不具备采购资格");
			List<Map<String, String>> items;
			try {
				items = GSON.fromJson(f.get("content"), new TypeToken<List<Map<String, String>>>() {}.getType());
			} catch (JsonParseException e) {
				items = null;
			}
			if (items == null) throw fail("需求内容格式错误");
			if (items.isEmpty()) throw fail("请选择分类");
			for (Map<String, String> it : items) {
				if (cat(it.getOrDefault("catid", "")) == null) throw fail("请选择分类");
				if (it.getOrDefault("title", "").trim().isEmpty()) throw fail("请输入标题");
				if (number(it.get("num")) <= 0) throw fail("请输入正确的需求量");
				if (number(it.get("price")) < 0) throw fail("请输入正确的期望价格");
				if (!it.getOrDefault("endtime", "").matches("\\d{1,4}") || Integer.parseInt(it.get("endtime")) < 1)
					throw fail("请选择有效期");
			}
			for (Map<String, String> it : items)
				addNeed(u.uid, it.get("title").trim(), cat(it.get("catid")), it.get("num"), it.get("price"),
						it.getOrDefault("remark", ""), now(), Integer.parseInt(it.get("endtime")));
			return ok("发布成功", null);
		}
		case "requestList":
		case "historyReq": {
			boolean hist = ep.equals("historyReq");
			String isList = f.getOrDefault("isList", "");
			User u = hist || !isList.isEmpty() ? user(f) : null;
			String catid = f.getOrDefault("catid", ""), status = f.getOrDefault("status", "");
			List<Need> list = new ArrayList<>();
			for (Need n : newest()) {
				String s = status(n);
				boolean in;
				if (hist) in = (s.equals("3") || s.equals("4")) && (n.uid.equals(u.uid) || u.uid.equals(confirmed(n)));
				else if (u != null) in = isList.equals("2") ? resp(n.reqid, u.uid) != null : n.uid.equals(u.uid);
				else in = open(n);
				if (!catid.isEmpty()) in &= n.catid.equals(catid);
				if (hist && status.matches("\\d{2,4}")) in &= n.addtime >= now() - Long.parseLong(status) * DAY;
				else if (!status.isEmpty()) in &= s.equals(status);
				if (in) list.add(n);
			}
			List<Object> catRows = new ArrayList<>();
			catRows.add(map("catid", "", "catname", "全部", "pid", "0", "py", "", "sort", "0", "unit", ""));
			for (Cat c : cats) catRows.add(catRow(c));
			List<Object> statusRows = new ArrayList<>();
			statusRows.add(map("status", "", "text", "全部"));
			if (hist) {
				statusRows.add(map("status", "30", "text", "近一个月"));
				statusRows.add(map("status", "90", "text", "近三个月"));
				statusRows.add(map("status", "365", "text", "近一年"));
			} else {
				for (int i = 1; i <= (u == null ? 2 : 5); i++) statusRows.add(map("status", "" + i, "text", STATUS_TEXT[i]));
			}
			List<Object> rows = new ArrayList<>();
			for (Need n : page(list, f.get("page"))) rows.add(needRow(n));
			return ok("", map("category", catRows, "status", statusRows, "list", rows));
		}
		case "history": {
			User u = user(f);
			List<Object> rows = new ArrayList<>();
			for (int i = views.size() - 1; i >= 0; i--)
				if (views.get(i)[0].equals(u.uid)) rows.add(needRow(needs.get(views.get(i)[1])));
			return ok("", rows);
		}
		case "search": {
			String kw = f.getOrDefault("keywords", "").trim();
			if (kw.isEmpty()) throw fail("请输入搜索关键字");
			List<Object> rows = new ArrayList<>();
			for (Need n : newest()) {
				boolean in = true;
				for (String w : kw.split("\\s+")) in &= n.title.contains(w) || n.catname.contains(w);
				if (in) rows.add(needRow(n));
			}
			return ok(rows.isEmpty() ? "暂无搜索结果" : "", rows);
		}
		case "getRequestByReqId": {
			Need n = need(f);
			User viewer = users.get(f.getOrDefault("uid", ""));
			if (viewer != null) {
				views.removeIf(v -> v[0].equals(viewer.uid) && v[1].equals(n.reqid));
				views.add(new String[] { viewer.uid, n.reqid });
			}
			List<Object> similar = new ArrayList<>();
			for (Need o : newest())
				if (o != n && o.catid.equals(n.catid) && similar.size() < 10) similar.add(needRow(o));
			Map<String, Object> d = needRow(n);
			d.put("content", content(n));
			d.put("similar", similar);
			return ok("", d);
		}
		case "respReq": {
			User u = user(f);
			if (!u.type.equals("2")) throw fail("您暂时不具备供货资格");
			Need n = need(f);
			String text = f.getOrDefault("content", "").trim();
			if (text.isEmpty()) throw fail("请留言");
			if (status(n).equals("5")) throw fail("该需求已过期");
			if (!open(n)) throw fail("该需求已不能响应");
			if (resp(n.reqid, u.uid) != null) throw fail("您已响应过该需求");
			Resp r = new Resp();
			r.respid = String.valueOf(nextRespid++);
			r.reqid = n.reqid;
			r.uid = u.uid;
			r.content = text;
			resps.put(r.respid, r);
			n.status = "2";
			message(u, users.get(n.uid), n, name(u) + "响应了您的需求「" + n.title + "」：" + text);
			return ok("响应成功", null);
		}
		case "requestDetail": {
			User u = user(f);
			Need n = need(f);
			if (!n.uid.equals(u.uid) && resp(n.reqid, u.uid) == null) throw fail("无权查看该需求");
			List<Object> rows = new ArrayList<>();
			for (Resp r : resps.values())
				if (r.reqid.equals(n.reqid)) rows.add(partnerRow(users.get(r.uid), r));
			List<Object> cs = new ArrayList<>();
			for (Comment c : comments)
				if (c.reqid.equals(n.reqid)) cs.add(commentRow(c));
			return ok("", map("reqid", n.reqid, "title", n.title, "status", status(n), "endtime_text", endText(n),
					"content", content(n), "resps", rows, "comments", map("comments", cs)));
		}
		case "comfirmResp": {
			Resp r = resps.get(f.getOrDefault("respid", ""));
			if (r == null) throw fail("该响应不存在");
			Need n = needs.get(r.reqid);
			if (status(n).equals("5")) throw fail("该需求已过期");
			if (!status(n).equals("2")) throw fail("该需求已选定供应商");
			r.confirm = "true";
			n.status = "3";
			message(users.get(n.uid), users.get(r.uid), n, name(users.get(n.uid)) + "选择了您供货「" + n.title + "」，交易进行中");
			return ok("确认成功", null);
		}
		case "addComment": {
			User u = user(f);
			Need n = need(f);
			if (!n.uid.equals(u.uid) && !u.uid.equals(confirmed(n))) throw fail("您不是该交易的参与方");
			if (!status(n).equals("3") && !status(n).equals("4")) throw fail("交易尚未开始，不能评价");
			for (Comment c : comments)
				if (c.reqid.equals(n.reqid) && c.uid.equals(u.uid)) throw fail("您已评价过");
			double star = number(f.get("star"));
			if (star <= 0 || star > 5) throw fail("请评分");
			Comment c = new Comment();
			c.reqid = n.reqid;
			c.uid = u.uid;
			c.star = star;
			c.content = f.getOrDefault("content", "").trim();
			if (c.content.isEmpty()) throw fail("请评价");
			c.num = f.getOrDefault("num", "");
			c.price = f.getOrDefault("price", "");
			c.total = f.getOrDefault("total", "");
			c.addtime = now();
			comments.add(c);
			n.status = "4";
			return ok("评价成功", null);
		}
		case "partners": {
			User u = user(f);
			Map<String, Object> rows = new LinkedHashMap<>();
			for (Resp r : resps.values()) {
				Need n = needs.get(r.reqid);
				if (!r.confirm.equals("true")) continue;
				if (n.uid.equals(u.uid)) rows.put(r.uid, partnerRow(users.get(r.uid), r));
				else if (r.uid.equals(u.uid)) rows.put(n.uid, partnerRow(users.get(n.uid), r));
			}
			return ok("", new ArrayList<>(rows.values()));
		}
		case "message": {
			User u = user(f);
			String state = f.getOrDefault("infostate", "*");
			List<Msg> list = new ArrayList<>();
			for (Msg m : msgs.values())
				if (m.to.equals(u.uid) && (state.equals("*") || state.isEmpty() || state.equals(m.status))) list.add(0, m);
			List<Object> rows = new ArrayList<>();
			for (Msg m : page(list, f.get("page"))) rows.add(msgRow(m));
			return ok("", rows);
		}
		case "messageDetail": {
			Msg m = msgs.get(f.getOrDefault("mid", ""));
			if (m == null) throw fail("消息不存在");
			m.status = "1";
			return ok("", null);
		}
		default:
			return null;
		}
	}

	private static Object[] ok(String msg, Object data) {
		return new Object[] { msg, data };
	}

	private static Fail fail(String msg) {
		return new Fail(msg, null);
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** Page p (from 1, 10 rows a page) of a list. */
	private static <T> List<T> page(List<T> list, String p) {
		int from = ((p != null && p.matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(p)) : 1) - 1) * 10;
		return list.subList(Math.min(from, list.size()), Math.min(from + 10, list.size()));
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s == null ? "" : s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String mask(String s) {
		return s.length() < 8 ? s.replaceAll(".", "*") : s.substring(0, 3) + "****" + s.substring(s.length() - 4);
	}

	private User addUser(String type, String mobile, String password) {
		User u = new User();
		u.uid = String.valueOf(nextUid++);
		u.type = type;
		u.mobile = mobile;
		u.password = password;
		users.put(u.uid, u);
		return u;
	}

	private void addNeed(String uid, String title, Cat c, String num, String price, String remark, long at, int days) {
		Need n = new Need();
		n.reqid = String.valueOf(nextReqid++);
		n.uid = uid;
		n.title = title;
		n.catid = c.catid;
		n.catname = c.catname;
		n.num = num;
		n.price = price;
		n.remark = remark;
		n.addtime = at;
		n.expires = at + days * DAY;
		needs.put(n.reqid, n);
	}

	private void message(User from, User to, Need n, String text) {
		Msg m = new Msg();
		m.mid = String.valueOf(nextMid++);
		m.from = from.uid;
		m.to = to.uid;
		m.reqid = n.reqid;
		m.content = text;
		m.addtime = now();
		msgs.put(m.mid, m);
	}

	private User byMobile(String mobile) {
		for (User u : users.values())
			if (u.mobile.equals(mobile)) return u;
		return null;
	}

	private String newMobile(String mobile) {
		if (mobile == null || !mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号码");
		if (byMobile(mobile) != null) throw fail("该手机号已注册");
		return mobile;
	}

	private void takeCode(String tel, String code) {
		if (code == null || code.isEmpty() || !code.equals(smsCodes.get(tel))) throw fail("验证码错误");
		smsCodes.remove(tel);
	}

	private User user(Map<String, String> f) {
		String uid = f.getOrDefault("uid", "");
		if (uid.isEmpty()) throw fail("请先登录");
		User u = users.get(uid);
		if (u == null) throw fail("用户不存在");
		return u;
	}

	private Need need(Map<String, String> f) {
		Need n = needs.get(f.getOrDefault("reqid", ""));
		if (n == null) throw fail("需求不存在");
		return n;
	}

	private Cat cat(String catid) {
		for (Cat c : cats)
			if (c.catid.equals(catid)) return c;
		return null;
	}

	private List<Need> newest() {
		List<Need> list = new ArrayList<>(needs.values());
		list.sort((a, b) -> a.addtime != b.addtime ? Long.compare(b.addtime, a.addtime)
				: Integer.compare(Integer.parseInt(b.reqid), Integer.parseInt(a.reqid)));
		return list;
	}

	private String status(Need n) {
		return (n.status.equals("1") || n.status.equals("2")) && now() >= n.expires ? "5" : n.status;
	}

	private boolean open(Need n) {
		String s = status(n);
		return s.equals("1") || s.equals("2");
	}

	private String endText(Need n) {
		return status(n).equals("5") ? "已过期" : FMT.format(Instant.ofEpochSecond(n.expires)) + " 截止";
	}

	private Resp resp(String reqid, String uid) {
		for (Resp r : resps.values())
			if (r.reqid.equals(reqid) && r.uid.equals(uid)) return r;
		return null;
	}

	private String confirmed(Need n) {
		for (Resp r : resps.values())
			if (r.reqid.equals(n.reqid) && r.confirm.equals("true")) return r.uid;
		return null;
	}

	/** Comments on the deals this user took part in: as the buyer, or as the confirmed supplier. */
	private List<Comment> commentsOf(User u) {
		List<Comment> out = new ArrayList<>();
		for (Comment c : comments) {
			Need n = needs.get(c.reqid);
			if (u.uid.equals(u.type.equals("2") ? confirmed(n) : n.uid)) out.add(0, c);
		}
		return out;
	}

	private String star(User u) {
		List<Comment> cs = commentsOf(u);
		double sum = 0;
		for (Comment c : cs) sum += c.star;
		return cs.isEmpty() ? "0" : String.format(java.util.Locale.ROOT, "%.1f", sum / cs.size());
	}

	private static Map<String, Object> loginData(User u) {
		return map("uid", u.uid, "type", u.type, "contact_name", u.contactName, "mobile", u.mobile);
	}

	private static String name(User u) {
		return !u.companyName.isEmpty() ? u.companyName : !u.contactName.isEmpty() ? u.contactName : mask(u.mobile);
	}

	private Map<String, Object> needRow(Need n) {
		return map("reqid", n.reqid, "title", n.title, "catid", n.catid, "catname", n.catname, "num", n.num,
				"price", n.price, "status", status(n), "star", star(users.get(n.uid)), "endtime_text", endText(n),
				"addtime", String.valueOf(n.addtime));
	}

	private Map<String, Object> content(Need n) {
		return map("catname", n.catname, "num", n.num, "price", n.price, "remark", n.remark, "unit",
				cat(n.catid).unit);
	}

	private static Map<String, Object> catRow(Cat c) {
		return map("catid", c.catid, "catname", c.catname, "pid", "0", "py", c.py, "sort", c.catid, "unit", c.unit);
	}

	private Map<String, Object> partnerRow(User u, Resp r) {
		return map("uid", u.uid, "company_name", name(u), "avatars", u.logo, "is_confirm", r.confirm,
				"respid", r.respid, "content", r.content, "star", star(u));
	}

	private Map<String, Object> commentRow(Comment c) {
		User u = users.get(c.uid);
		return map("uid", c.uid, "content", c.content, "company_name", name(u), "addtime", String.valueOf(c.addtime),
				"price", c.price, "num", c.num, "total", c.total, "star", String.valueOf(c.star), "reqid", c.reqid);
	}

	private Map<String, Object> msgRow(Msg m) {
		User from = users.get(m.from), to = users.get(m.to);
		return map("mid", m.mid, "content", m.content, "from_uid", m.from, "to_uid", m.to, "reqid", m.reqid,
				"mobile", mask(from.mobile), "status", m.status, "add_time", FMT.format(Instant.ofEpochSecond(m.addtime)), "is_del", "0",
				"from_uname", name(from), "to_uname", name(to), "status_text", m.status.equals("1") ? "已读" : "未读");
	}

	private static Map<String, Object> channel(String name, int icon, String url) {
		return map("name", name, "icon", FILES + "channel" + icon + ".png", "url", url);
	}

	/** A plain PNG of one colour. */
	private static byte[] png(int w, int h, int rgb) {
		byte[] raw = new byte[h * (1 + 3 * w)];
		for (int k = 0; k < raw.length; k++) {
			int x = k % (1 + 3 * w);
			raw[k] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		byte[] z = new byte[raw.length + 64];
		z = Arrays.copyOf(z, d.deflate(z));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(out, "IDAT", z);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		crc.update(t);
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(t);
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
