// Stand-ins for the three servers that the app talks to and that can't be had here, run by stubs/run:
// - the top-up gateway, https://topup-gateway.example/ReCharge/APIs.aspx (port 443), with the
//   retailer accounts of accounts.csv and, in memory, the recharges, payments and complaints made;
// - the operator look-up and tariff plans, https://paytm.com/numberdetails and /plans (port 443),
//   from series.csv and plans.csv;
// - the chat server, talk.google.com:5222 (XMPP as Smack 3.2.1 speaks it), where a chat message to
//   the gateway's address runs through the gateway's command handling for the sender's account.
// Usage: java stubs/Stubs.java <data folder> <PKCS12 key store for TLS> <its password>

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.*;
import javax.net.ssl.*;

public class Stubs {
	static Gateway gateway;
	static List<String[]> series, plans;

	public static void main(String[] args) throws Exception {
		Path dir = Paths.get(args[0]);
		gateway = new Gateway(read(dir.resolve("accounts.csv")), load(dir.resolve("gateway.properties")));
		series = read(dir.resolve("series.csv"));
		plans = read(dir.resolve("plans.csv"));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(new FileInputStream(args[1]), args[2].toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, args[2].toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		InetAddress lo = InetAddress.getLoopbackAddress();
		serve(ssl.getServerSocketFactory().createServerSocket(443, 50, lo), "http");
		serve(new ServerSocket(5222, 50, lo), "xmpp");
	}

	static List<String[]> read(Path p) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(p))
			if (!line.isBlank() && !line.startsWith("#"))
				rows.add(line.split(",", -1));
		return rows;
	}

	static Properties load(Path p) throws IOException {
		Properties pr = new Properties();
		pr.load(Files.newBufferedReader(p));
		return pr;
	}

	static void serve(ServerSocket ss, String kind) {
		new Thread(() -> {
			while (true) {
				try {
					Socket s = ss.accept();
					new Thread(() -> {
						try (s) {
							if (kind.equals("http"))
								http(s);
							else
								new ChatSession(s).run();
						}
						catch (SSLException e) {
							// a port probe, or a client that doesn't trust the key store
						}
						catch (Exception e) {
							System.err.println(kind + ": " + e);
						}
					}).start();
				}
				catch (IOException e) {
					System.err.println(kind + ": " + e);
				}
			}
		}).start();
	}

	// one request a connection; a request line is a method, a target and a version, so a target with a space is refused
	static void http(Socket s) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
		String line = in.readLine();
		for (String h = line; h != null && !h.isEmpty(); h = in.readLine());
		if (line == null)
			return;
		String[] request = line.split(" ", -1);
		String target = request.length == 3 && request[2].startsWith("HTTP/") ? request[1] : "";
		int qi = target.indexOf('?');
		String path = qi < 0 ? target : target.substring(0, qi);
		Map<String, String> q = new HashMap<>();
		if (qi >= 0)
			for (String kv : target.substring(qi + 1).split("&")) {
				int e = kv.indexOf('=');
				if (e > 0)
					q.put(kv.substring(0, e), URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
			}
		String body, status = "200 OK";
		if (target.isEmpty()) {
			status = "400 Bad Request";
			body = "Bad Request";
		}
		else if (path.equalsIgnoreCase("/ReCharge/APIs.aspx"))
			body = gateway.handle(gateway.byMobile(q.get("Mob")), q.getOrDefault("message", ""));
		else if (path.equals("/numberdetails"))
			body = numberDetails(q.getOrDefault("number", ""));
		else if (path.equals("/plans"))
			body = plans(q.getOrDefault("operator", "").trim(), q.getOrDefault("circle", "").trim());
		else {
			status = "404 Not Found";
			body = "Not Found";
		}
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		OutputStream out = s.getOutputStream();
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + b.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(b);
		out.flush();
	}

	// the operator and circle of the longest number series that the number starts with
	static String numberDetails(String number) {
		String[] best = null;
		for (String[] r : series)
			if (number.startsWith(r[0]) && (best == null || r[0].length() > best[0].length()))
				best = r;
		if (best == null)
			return "{\"operator\":\"\",\"circle\":\"\",\"plans\":false}";
		boolean has = !plans(best[1], best[2]).equals("[]");
		return "{\"operator\":" + json(best[1]) + ",\"circle\":" + json(best[2]) + ",\"plans\":" + has + "}";
	}

	static String plans(String operator, String circle) {
		StringJoiner arr = new StringJoiner(",", "[", "]");
		for (String[] r : plans)
			if (r[0].trim().equalsIgnoreCase(operator) && r[1].equalsIgnoreCase(circle))
				arr.add("{\"type\":" + json(r[2]) + ",\"talktime\":" + json(r[3]) + ",\"validity\":" + json(r[4])
						+ ",\"value\":" + json(r[5]) + ",\"details\":" + json(r[6]) + "}");
		return arr.toString();
	}

	static String json(String v) {
		return "\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static class Account {
		String mobile, name, pin, chat, password;
		double balance;
		List<String> credits = new ArrayList<>(), debits = new ArrayList<>();
	}

	static class Recharge {
		String id, account, command, operator, number, time, status = "Success";
		double amount, opening, closing, commission;

		String record() {
			return "Status:" + status + "*" + id + "*" + number + "*" + operator + "*" + money(opening) + "*"
					+ money(amount) + "*" + money(closing) + "*" + money(commission) + "*" + time;
		}
	}

	// the gateway's accounts and what they did; each command answers in plain text
	static class Gateway {
		Map<String, Account> accounts = new LinkedHashMap<>();
		List<Recharge> recharges = new ArrayList<>();
		Map<String, String[]> complaints = new LinkedHashMap<>();
		Properties props;
		int nextTx = 100001, nextComplaint = 500001;
		Random random = new Random();

		Gateway(List<String[]> rows, Properties props) {
			this.props = props;
			for (String[] r : rows) {
				Account a = new Account();
				a.mobile = r[0];
				a.name = r[1];
				a.pin = r[2];
				a.balance = Double.parseDouble(r[3]);
				a.chat = r[4];
				a.password = r[5];
				accounts.put(a.mobile, a);
			}
		}

		synchronized Account byMobile(String mobile) {
			return mobile == null ? null : accounts.get(mobile.trim());
		}

		synchronized Account byChat(String address) {
			for (Account a : accounts.values())
				if (a.chat.equalsIgnoreCase(address))
					return a;
			return null;
		}

		synchronized String handle(Account a, String message) {
			String[] t = message.trim().split("\\s+");
			String cmd = t[0];
			if (cmd.equalsIgnoreCase("news"))
				return props.getProperty("news");
			if (a == null)
				return "Unknown account. Please register with the gateway.";
			// the pin stands last, but for com (after the recharge id) and chgpin (old pin first)
			int pinAt = cmd.equalsIgnoreCase("com") ? 2 : cmd.equalsIgnoreCase("chgpin") ? 1 : t.length - 1;
			if (t.length < 2 || pinAt >= t.length || !t[pinAt].equals(a.pin))
				return cmd.equalsIgnoreCase("chgpin") ? "Old Pin wrong." : "Invalid Pin.";
			switch (cmd.toLowerCase()) {
			case "rr": case "dth": case "stv": case "pp":
				return t.length == 5 ? recharge(a, cmd, t[1], t[2], t[3]) : "Invalid format. " + cmd + " <operator> <number> <amount> <pin>";
			case "txid":
				for (Recharge r : recharges)
					if (r.account.equals(a.mobile) && r.id.equals(t[1]))
						return "TxId:" + r.id + " Status:" + r.status + " " + r.command + " " + r.operator + " " + r.number
								+ " Amount:" + money(r.amount) + " Date:" + r.time;
				return "Transaction " + t[1] + " not found.";
			case "bal":
				return "Dear " + a.name + ", your balance is Rs. " + money(a.balance);
			case "tfr": case "ret":
				return t.length == 4 ? payment(a, cmd.equalsIgnoreCase("tfr"), t[1], t[2]) : "Invalid format. " + cmd + " <mobile> <amount> <pin>";
			case "last5": case "srcmob":
				List<String> rows = new ArrayList<>();
				for (int i = recharges.size() - 1; i >= 0 && rows.size() < 10; i--) {
					Recharge r = recharges.get(i);
					if (r.account.equals(a.mobile) && (cmd.equalsIgnoreCase("last5") || r.number.equals(t[1])))
						rows.add(r.record());
				}
				return list(rows);
			case "crlist":
				return list(a.credits);
			case "dblist":
				return list(a.debits);
			case "com":
				for (Recharge r : recharges)
					if (r.account.equals(a.mobile) && r.id.equals(t[1])) {
						String id = String.valueOf(nextComplaint++);
						complaints.put(id, new String[] { a.mobile, r.id, String.join(" ", Arrays.copyOfRange(t, 3, t.length)) });
						return "Complaint registered on TxId " + r.id + ". Complaint Id:" + id;
					}
				return "Recharge " + t[1] + " not found.";
			case "comstatus":
				String[] c = complaints.get(t[1]);
				if (c == null || !c[0].equals(a.mobile))
					return "Complaint " + t[1] + " not found.";
				return "Complaint Id:" + t[1] + " TxId:" + c[1] + " Status:Pending Remarks:" + c[2];
			case "regac":
				if (t.length < 4)
					return "Invalid format. RegAc <name> <mobile> <pin>";
				String mobile = t[t.length - 2];
				if (accounts.containsKey(mobile))
					return "Mobile " + mobile + " is already registered.";
				Account n = new Account();
				n.mobile = mobile;
				n.name = String.join(" ", Arrays.copyOfRange(t, 1, t.length - 2));
				n.pin = String.format("%04d", random.nextInt(10000));
				n.chat = "";
				n.password = "";
				accounts.put(mobile, n);
				return "User " + n.name + " created. Mobile:" + mobile + " Pin:" + n.pin;
			case "chgpin":
				if (t.length != 3 || !t[2].matches("\\d{4}"))
					return "New Pin must be 4 digits.";
				a.pin = t[2];
				return "Dear " + a.name + ", your pin has been change successfully.";
			default:
				return "Invalid Command.";
			}
		}

		String recharge(Account a, String cmd, String operator, String number, String amt) {
			double amount = amount(amt);
			if (amount <= 0)
				return "Invalid Amount.";
			if (!number.matches("\\d{5,16}"))
				return "Invalid Number " + number + ".";
			if (a.balance < amount)
				return "Insufficient Balance. Your balance is Rs. " + money(a.balance);
			Recharge r = new Recharge();
			r.id = String.valueOf(nextTx++);
			r.account = a.mobile;
			r.command = cmd;
			r.operator = operator;
			r.number = number;
			r.amount = amount;
			r.opening = a.balance;
			r.commission = Math.round(amount * 2) / 100.0;
			a.balance = a.balance - amount + r.commission;
			r.closing = a.balance;
			r.time = now();
			recharges.add(r);
			return "Recharge " + r.status + ". TxId:" + r.id + " " + operator + " " + number + " Amount:" + money(amount)
					+ " Opening Bal:" + money(r.opening) + " Closing Bal:" + money(r.closing) + " Commission:"
					+ money(r.commission) + " Date:" + r.time;
		}

		// TFR moves the amount from a to the other account; RET takes it back
		String payment(Account a, boolean transfer, String mobile, String amt) {
			Account o = accounts.get(mobile);
			double amount = amount(amt);
			if (o == null || o == a)
				return "Unknown account " + mobile + ".";
			if (amount <= 0)
				return "Invalid Amount.";
			Account from = transfer ? a : o, to = transfer ? o : a;
			if (from.balance < amount)
				return "Insufficient Balance in " + from.mobile + ".";
			from.balance -= amount;
			to.balance += amount;
			String type = transfer ? "TFR" : "RET", time = now();
			from.debits.add(money(amount) + "*" + money(from.balance) + "*Debit*" + to.name + "*" + type + "*" + time + "*to " + to.mobile);
			to.credits.add(money(amount) + "*" + money(to.balance) + "*Credit*" + from.name + "*" + type + "*" + time + "*from " + from.mobile);
			return (transfer ? "Rs. " + money(amount) + " transferred to " : "Rs. " + money(amount) + " reverted from ")
					+ o.name + " (" + o.mobile + "). Your balance is Rs. " + money(a.balance);
		}

		// each record ends in "<br>"; a count closes the list
		static String list(List<String> rows) {
			StringBuilder sb = new StringBuilder();
			for (String r : rows)
				sb.append(r).append("<br>");
			return sb.append("Total:").append(rows.size()).toString();
		}

		static double amount(String s) {
			return s.matches("\\d{1,8}") ? Double.parseDouble(s) : -1;
		}
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// one client's XML stream: SASL PLAIN, resource binding, session, roster, and chat messages
	static class ChatSession {
		static final Pattern TAG = Pattern.compile("<[^>]*>");
		Socket s;
		Writer out;
		String user;

		ChatSession(Socket s) {
			this.s = s;
		}

		void run() throws IOException {
			Reader in = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8);
			out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
			StringBuilder buf = new StringBuilder();
			char[] cb = new char[4096];
			for (int n; (n = in.read(cb)) > 0;) {
				buf.append(cb, 0, n);
				for (String stanza; (stanza = next(buf)) != null;)
					if (!stanza(stanza))
						return;
			}
		}

		// takes the next whole stanza (or stream tag) off the buffer
		static String next(StringBuilder buf) {
			while (buf.length() > 0 && Character.isWhitespace(buf.charAt(0)))
				buf.deleteCharAt(0);
			Matcher m = TAG.matcher(buf);
			int depth = 0;
			while (m.find()) {
				String tag = m.group();
				if (m.start() == 0 && (tag.startsWith("<?") || tag.startsWith("<stream:stream") || tag.startsWith("</stream:stream"))) {
					buf.delete(0, m.end());
					return tag;
				}
				depth += tag.startsWith("</") ? -1 : tag.endsWith("/>") ? 0 : 1;
				if (depth == 0) {
					String stanza = buf.substring(0, m.end());
					buf.delete(0, m.end());
					return stanza;
				}
			}
			return null;
		}

		boolean stanza(String x) throws IOException {
			String service = gateway.props.getProperty("service");
			if (x.startsWith("<stream:stream")) {
				send("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' id='"
						+ Integer.toHexString(s.getPort()) + "' from='" + service + "' version='1.0'><stream:features>"
						+ (user == null ? "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>"
								: "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>")
						+ "</stream:features>");
			}
			else if (x.startsWith("</stream:stream")) {
				send("</stream:stream>");
				return false;
			}
			else if (x.startsWith("<auth")) {
				String[] p = new String(Base64.getDecoder().decode(text(x, "auth")), StandardCharsets.UTF_8).split("\0");
				Account a = p.length < 2 ? null : gateway.byChat(p[p.length - 2]);
				if (a != null && a.password.equals(p[p.length - 1])) {
					user = a.chat.toLowerCase();
					send("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
				}
				else
					send("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
			}
			else if (x.startsWith("<iq") && user != null) {
				String id = attr(x, "id"), child = "";
				if (x.contains("urn:ietf:params:xml:ns:xmpp-bind")) {
					user = user + "/" + (x.contains("<resource>") ? text(x, "resource") : "Smack");
					child = "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + user + "</jid></bind>";
				}
				else if (x.contains("jabber:iq:roster"))
					child = "<query xmlns='jabber:iq:roster'/>";
				// An iq of any other namespace gets an empty result here, while an XMPP server
				// answers a request it doesn't support with an error.
				send("<iq type='result' id='" + id + "'>" + child + "</iq>");
			}
			else if (x.startsWith("<message") && user != null && x.contains("<body>")) {
				String to = attr(x, "to"), gw = gateway.props.getProperty("chat");
				// A chat message to any address but the gateway's is dropped here, while an XMPP
				// server would deliver it to that address; presence stanzas also fall through
				// unanswered and are not passed on to the roster.
				if (to != null && to.split("/")[0].equalsIgnoreCase(gw)) {
					String answer = gateway.handle(gateway.byChat(user.split("/")[0]), unescape(text(x, "body")));
					send("<message type='chat' from='" + gw + "/gateway' to='" + user + "'><body>" + escape(answer) + "</body></message>");
				}
			}
			return true;
		}

		void send(String xml) throws IOException {
			out.write(xml);
			out.flush();
		}

		static String attr(String x, String name) {
			Matcher m = Pattern.compile("\\s" + name + "=[\"']([^\"']*)[\"']").matcher(x.substring(0, x.indexOf('>')));
			return m.find() ? m.group(1) : null;
		}

		static String text(String x, String name) {
			int a = x.indexOf('>', x.indexOf("<" + name)) + 1, b = x.indexOf("</" + name + ">", a);
			return b < 0 ? "" : x.substring(a, b);
		}

		static String escape(String v) {
			return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}

		static String unescape(String v) {
			return v.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
		}
	}
}
