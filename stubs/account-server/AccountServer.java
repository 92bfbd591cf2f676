/*
 * Replacement for the app's account and conference servers (api.example, www.conference-service.example,
 * www.conference.example, www.service.example), which can't be had. It is not the real service: a small
 * server that keeps accounts, logins and conferences in memory and answers the requests the app sends,
 * in the form the app parses (data/NetUtils and action/*). JDK only; run from the project root:
 *
 *     java stubs/account-server/AccountServer.java [seed file]
 *
 * It listens on 127.0.0.1:80; stubs/hosts points the four host names at 127.0.0.1. Accounts may be
 * seeded from stubs/account-server/accounts.txt (one account a line: mobile password [userid [money]]).
 *
 * POST /app/do.php?ac=login|reg|forgetpwd|modpwd|perinfo|friendinfo|Conference  -> {"state":n,"data":[...]}
 * GET  /wap/newconfo.php, /wap/addmeetm.php, /wap/actionconfo.php              -> a bare integer
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Every handler merges the decoded query and form body into one map, where a body key overrides
 * the same query key, then routes it: do.php dispatches on ac and builds its JSON by string
 * concatenation, while the wap paths answer with a bare code. All state lives in static maps
 * shared by the handlers, and the methods that change it are synchronized on the class; seeding
 * runs in main before the server starts. Accounts are indexed both by mobile and by user id. Login
 * looks an account up by mobile, while modpwd, perinfo, Conference and every wap call check the
 * user id and password again on each request. A conference must first be made through
 * newconfo.php, and its returned id is then passed as confno or cid. Only its owner can reach it.
 * Kicked members stay in its list, hidden from listings and from actions, and a later add brings
 * them back.
 */
public class AccountServer {

    static final String SIP_HOST = "127.0.0.1";
    static final int SIP_PORT = 5060;
    // the mobile numbers the app itself accepts (LoginActivity, RegisterClickListener)
    static final Pattern MOBILE = Pattern.compile("^(\\+86)?1(3[0-9]|5[0-35-9]|8[025-9])\\d{8}$");

    static class Account {
        String mobile, password, userId, money = "0.00";
        boolean loggedIn;
    }

    static class Member {
        String username;
        int muted;
        boolean kicked, locked;
    }

    static class Conference {
        int id;
        Account owner;
        List<Member> members = new ArrayList<>();
    }

    static final Map<String, Account> byMobile = new HashMap<>();
    static final Map<String, Account> byUserId = new HashMap<>();
    static final Map<Integer, Conference> conferences = new HashMap<>();
    static int nextUserId = 800001;
    static int nextConferenceId = 1;

    public static void main(String[] args) throws IOException {
        Path seed = Path.of(args.length > 0 ? args[0] : "stubs/account-server/accounts.txt");
        if (Files.exists(seed)) {
            for (String line : Files.readAllLines(seed)) {
                String[] f = line.trim().split("\\s+");
                if (f.length < 2 || f[0].startsWith("#")) continue;
                Account a = addAccount(f[0], f[1], f.length > 2 ? f[2] : null);
                if (f.length > 3) a.money = f[3];
            }
        }
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException e) {
            System.out.println("AccountServer: 127.0.0.1:80 is already in use (an earlier copy running?), exiting.");
            return;
        }
        server.createContext("/app/do.php", ex -> reply(ex, doPhp(params(ex)), "application/json; charset=utf-8"));
        server.createContext("/wap/newconfo.php", ex -> reply(ex, String.valueOf(newConference(params(ex))), "text/plain"));
        server.createContext("/wap/addmeetm.php", ex -> reply(ex, String.valueOf(addMember(params(ex))), "text/plain"));
        server.createContext("/wap/actionconfo.php", ex -> reply(ex, String.valueOf(action(params(ex))), "text/plain"));
        server.start();
        System.out.println("AccountServer: listening on 127.0.0.1:80, " + byMobile.size() + " seeded account(s)");
    }

    static Account addAccount(String mobile, String password, String userId) {
        Account a = new Account();
        a.mobile = mobile;
        a.password = password;
        while (userId == null || byUserId.containsKey(userId)) userId = String.valueOf(nextUserId++);
        a.userId = userId;
        byMobile.put(a.mobile, a);
        byUserId.put(a.userId, a);
        return a;
    }

    /** The query and the urlencoded form body, both decoded. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) split(query, p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!body.isEmpty()) split(body, p);
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + p);
        return p;
    }

    static void split(String s, Map<String, String> p) {
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) continue;
            String v = pair.substring(i + 1);
            p.put(pair.substring(0, i), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** null: an ac the server does not know, answered 404 */
    static void reply(HttpExchange ex, String text, String type) throws IOException {
        byte[] bytes = String.valueOf(text).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(text == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String state(int state) {
        return "{\"state\":" + state + "}";
    }

    static String state(int state, List<String> data) {
        return "{\"state\":" + state + ",\"data\":[" + String.join(",", data) + "]}";
    }

    static Account account(Map<String, Account> index, String key, String password) {
        Account a = key == null ? null : index.get(key);
        return a != null && a.password.equals(password) ? a : null;
    }

    static synchronized String doPhp(Map<String, String> p) {
        String ac = String.valueOf(p.get("ac"));
        switch (ac) {
            case "reg": {
                String mobile = p.getOrDefault("mobile", ""), pwd = p.getOrDefault("pwd", "");
                if (!MOBILE.matcher(mobile).matches()) return state(-2);
                if (pwd.length() < 6 || pwd.length() > 25) return state(-3);
                if (byMobile.containsKey(mobile)) return state(-4);
                Account a = addAccount(mobile, pwd, null);
                return state(0, List.of("{\"id\":" + q(a.userId) + ",\"ip\":" + q(SIP_HOST) + ",\"port\":" + SIP_PORT + "}"));
            }
            case "login": {
                Account a = account(byMobile, p.get("username"), p.get("password"));
                if (a == null) return state(-6);
                a.loggedIn = true;
                return state(0, List.of("{\"name\":" + q(a.userId) + ",\"acct_bindhao\":" + q(a.mobile)
                        + ",\"ip\":" + q(SIP_HOST) + ",\"port\":" + SIP_PORT + "}"));
            }
            case "forgetpwd":
                // the real server sends the password by SMS; here it is only looked up
                return state(byMobile.containsKey(p.get("mobile")) ? 0 : -6);
            case "modpwd": {
                Account a = account(byUserId, p.get("acctid"), p.get("password"));
                if (a == null) return state(-6);
                String pwd = p.getOrDefault("newpassword", "");
                if (pwd.length() < 6 || pwd.length() > 25) return state(-3);
                a.password = pwd;
                return state(0);
            }
            case "perinfo": {
                Account a = account(byUserId, p.get("username"), p.get("password"));
                if (a == null) return state(-6);
                return state(0, List.of("{\"acct_money\":" + q(a.money) + "}"));
            }
            case "friendinfo": {
                List<String> data = new ArrayList<>();
                for (String mobile : p.getOrDefault("mobiles", "").split(";")) {
                    Account a = byMobile.get(mobile);
                    if (a == null) continue;
                    data.add("{\"membername\":" + q(a.mobile) + ",\"name\":" + q(a.userId)
                            + ",\"status\":" + (a.loggedIn ? 1 : 0) + "}");
                }
                return data.isEmpty() ? state(-1) : state(0, data);
            }
            case "Conference": {
                Account a = account(byUserId, p.get("username"), p.get("password"));
                if (a == null) return state(-6);
                Conference c = conference(a, p.get("cid"));
                if (c == null) return state(-2);
                List<String> data = new ArrayList<>();
                for (Member m : c.members) {
                    if (!m.kicked) data.add("{\"username\":" + q(m.username) + ",\"muted\":" + m.muted + "}");
                }
                return data.isEmpty() ? state(-1) : state(0, data);
            }
            default:
                return null;
        }
    }

    /** The account's own conference with this id, or null. */
    static Conference conference(Account owner, String id) {
        Conference c;
        try {
            c = conferences.get(Integer.valueOf(id));
        } catch (NumberFormatException e) {
            return null;
        }
        return c != null && c.owner == owner ? c : null;
    }

    static synchronized int newConference(Map<String, String> p) {
        Account a = account(byUserId, p.get("acctid"), p.get("pass"));
        if (a == null) return -6;
        Conference c = new Conference();
        c.id = nextConferenceId++;
        c.owner = a;
        conferences.put(c.id, c);
        return c.id;
    }

    /** Adds the member (or brings a kicked one back) and gives its index in the conference. */
    static synchronized int addMember(Map<String, String> p) {
        Account a = account(byUserId, p.get("acctid"), p.get("pass"));
        if (a == null) return -6;
        Conference c = conference(a, p.get("confno"));
        String username = p.get("username");
        if (c == null) return -1;
        if (username == null || username.isEmpty()) return -3;
        for (int i = 0; i < c.members.size(); i++) {
            Member m = c.members.get(i);
            if (m.username.equals(username)) {
                m.kicked = false;
                return i;
            }
        }
        Member m = new Member();
        m.username = username;
        c.members.add(m);
        return c.members.size() - 1;
    }

    /** mute/unmute/kick/lock/unlock one member still in the conference, or all of them. */
    static synchronized int action(Map<String, String> p) {
        Account a = account(byUserId, p.get("acctid"), p.get("pass"));
        if (a == null) return -6;
        Conference c = conference(a, p.get("confno"));
        if (c == null) return -1;
        String action = String.valueOf(p.get("action")), username = p.get("username");
        List<Member> targets = new ArrayList<>();
        for (Member m : c.members) {
            if (!m.kicked && ("all".equals(username) || m.username.equals(username))) targets.add(m);
        }
        // -9: the member chosen as video source is not in the conference
        if (targets.isEmpty()) return action.equals("lock") ? -9 : -3;
        for (Member m : targets) {
            switch (action) {
                case "mute": m.muted = 1; break;
                case "unmute": m.muted = 0; break;
                case "kick": m.kicked = true; m.locked = false; break;
                case "lock":
                    for (Member o : c.members) o.locked = false;
                    m.locked = true;
                    break;
                case "unlock": m.locked = false; break;
                default: return -4;
            }
        }
        return 0;
    }
}
