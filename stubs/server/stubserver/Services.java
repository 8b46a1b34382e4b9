// Stand-in for the app's API server (the real one cannot be had here): the micro.api.* services.
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/** In-memory state and the services; every public method is called under this object's lock. */
final class Services {
    static final int SESSION_INVALID = 20001;
    static final int BAD_REQUEST = 10002;
    static final int UNKNOWN_SERVICE = 10003;
    static final long TOKEN_LIFETIME_SECONDS = 7200;
    static final String BASE_URL = "https://api.app.example";
    private static final String[] CARD_FIELDS = {"cvvNumber", "cardNumber", "bankName", "cardId", "checkinStatus",
            "validEnd", "validStart", "cardType", "status", "bankCode", "holderName", "usageType", "reservePhone",
            "bankLogoUrl", "userId", "holderId", "merchantId", "merchantKey"};

    /** A service's own failure: HttpResult code (20001 ...) or, with code 0, a "result" in the answer. */
    static final class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;
        final String result;

        Failure(int code, String result, String desc) {
            super(desc);
            this.code = code;
            this.result = result;
        }
    }

    static final class User {
        String userId, phoneNo, name, deviceId, authToken;
        long tokenExpiresAt;
        final Map<String, Map<String, Object>> cards = new LinkedHashMap<>();
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Object> config;
    private final Map<String, String[]> bins = new LinkedHashMap<>(); // bin -> bankCode, bankName, colour
    private final Map<String, User> usersById = new LinkedHashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();       // last code sent to each phone
    private final Map<String, String> pendingCodes = new HashMap<>(); // codes not used yet
    private long nextUserId = 100001;
    private long nextCardId = 900001;
    int latestVersionCode = 100;
    int minimumVersionCode = 100;

    Services(Path dataDir) throws IOException {
        config = Json.parseObject(new String(Files.readAllBytes(dataDir.resolve("config.json")), StandardCharsets.UTF_8));
        config.keySet().removeIf(k -> k.startsWith("_"));
        for (String line : Files.readAllLines(dataDir.resolve("cardbins.csv"), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s*,\\s*");
            if (!line.trim().isEmpty() && !line.startsWith("#") && f.length == 4) {
                bins.put(f[0], new String[]{f[1], f[2], f[3]});
            }
        }
    }

    // ---- dispatch -------------------------------------------------------------------------

    /** envelope: the request body; data: its decoded "data" (empty when absent). Returns the answer JSON. */
    Map<String, Object> call(String service, Map<String, Object> envelope, Map<String, Object> data) throws Failure {
        switch (service) {
            case "micro.api.upgrade": return upgrade(envelope, data);
            case "micro.api.getmobilecode": return mobileCode(str(data, "phoneNo"), str(data, "sourceType"));
            case "micro.api.register": return register(data);
            case "micro.api.login": return login(data);
            case "micro.api.refreshtokeninfo": return refreshToken(str(data, "userId"), str(data, "authToken"));
            case "micro.api.genqrimg": return qrCode(sessionUser(envelope));
            case "micro.api.cardlist": return cardList(sessionUser(envelope));
            case "micro.api.cardbin": return cardBin(str(data, "cardNumber"));
            case "micro.api.addcard": return addCard(sessionUser(envelope), data);
            case "micro.api.modifycard": return modifyCard(sessionUser(envelope), data);
            case "micro.api.unbindcard":
                return unbindCard(sessionUser(envelope), str(data, "cardId"), str(data, "cardNumber"));
            default: throw new Failure(UNKNOWN_SERVICE, null, "未知服务: " + service);
        }
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : v.toString().trim();
    }

    private static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "0");
        m.put("desc", "执行成功");
        return m;
    }

    private static Failure fail(String result, String desc) {
        return new Failure(0, result, desc);
    }

    // ---- sessions -------------------------------------------------------------------------

    private User validUser(String userId, String token) throws Failure {
        User u = usersById.get(userId);
        if (u == null || u.authToken == null || !u.authToken.equals(token)
                || System.currentTimeMillis() >= u.tokenExpiresAt) {
            throw new Failure(SESSION_INVALID, null, "身份失效，请重新登录");
        }
        return u;
    }

    /** The user named by the envelope's encrypted userId/authToken. */
    private User sessionUser(Map<String, Object> envelope) throws Failure {
        try {
            return validUser(Codec.decrypt(str(envelope, "userId")), Codec.decrypt(str(envelope, "authToken")));
        } catch (IllegalArgumentException e) { // absent or not decryptable
            throw new Failure(SESSION_INVALID, null, "身份失效，请重新登录");
        }
    }

    private Map<String, Object> newSession(User u) {
        byte[] t = new byte[16];
        random.nextBytes(t);
        StringBuilder hex = new StringBuilder();
        for (byte b : t) {
            hex.append(String.format("%02x", b & 0xff));
        }
        u.authToken = hex.toString();
        u.tokenExpiresAt = System.currentTimeMillis() + TOKEN_LIFETIME_SECONDS * 1000;
        return userInfo(u);
    }

    private Map<String, Object> userInfo(User u) {
        int credit = 0;
        for (Map<String, Object> c : u.cards.values()) {
            credit += "2".equals(c.get("cardType")) ? 1 : 0;
        }
        Map<String, Object> m = ok();
        m.put("userId", u.userId);
        m.put("name", u.name);
        m.put("frozenStatus", "0");
        m.put("vipStatus", "0");
        m.put("agentStatus", "0");
        m.put("creditCount", String.valueOf(credit));
        m.put("depositCount", String.valueOf(u.cards.size() - credit));
        m.put("authToken", u.authToken);
        m.put("tokenExpireTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(u.tokenExpiresAt)));
        m.put("tokenExpireSedond", String.valueOf(TOKEN_LIFETIME_SECONDS));
        return m;
    }

    // ---- upgrade --------------------------------------------------------------------------

    /** Version name as the app makes it from a version code: its digits joined by dots (100 -> 1.0.0). */
    static String versionName(int code) {
        return String.join(".", String.valueOf(code).split(""));
    }

    String packageName() {
        return "cardassistant-" + versionName(latestVersionCode) + ".apk";
    }

    private Map<String, Object> upgrade(Map<String, Object> envelope, Map<String, Object> data) throws Failure {
        int client;
        try {
            client = Integer.parseInt(str(envelope, "appVersion"));
        } catch (NumberFormatException e) {
            try {
                client = Integer.parseInt(str(data, "appVersion").replace(".", ""));
            } catch (NumberFormatException e2) {
                throw fail("1", "无法识别的版本号");
            }
        }
        String level = client < minimumVersionCode ? "2" : client < latestVersionCode ? "1" : "0";
        Map<String, Object> m = ok();
        m.putAll(config);
        m.put("upgradeLevel", level);
        m.put("appVersionDesc", level.equals("0") ? "当前已是最新版本"
                : "发现新版本 " + versionName(latestVersionCode) + (level.equals("2") ? "，当前版本已停用，请立即升级" : ""));
        m.put("appDownUrl", BASE_URL + "/download/" + packageName());
        return m;
    }

    /** The package appDownUrl names: a small zip made on the fly. */
    byte[] packageBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        ZipEntry e = new ZipEntry("version.txt");
        e.setTime(0);
        zip.putNextEntry(e);
        zip.write(("stand-in package, versionCode " + latestVersionCode + "\n").getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }

    // ---- codes, register, login ------------------------------------------------------------

    private Map<String, Object> mobileCode(String phone, String sourceType) throws Failure {
        if (!phone.matches("1\\d{10}")) {
            throw fail("1", "手机号格式不正确");
        }
        if ("1".equals(sourceType) && usersByPhone.containsKey(phone)) {
            throw fail("10001", "该手机号已注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        outbox.put(phone, code);
        pendingCodes.put(phone, code);
        // No SMS is sent: the code only goes to standard output and into outbox, where lastCode
        // reads it.
        System.out.println("[stub-server] SMS code for " + phone + ": " + code);
        return ok();
    }

    private void checkCode(String phone, String code) throws Failure {
        if (code.isEmpty() || !code.equals(pendingCodes.get(phone))) {
            throw fail("10002", "验证码错误");
        }
    }

    private Map<String, Object> register(Map<String, Object> data) throws Failure {
        String phone = str(data, "phoneNo");
        if (usersByPhone.containsKey(phone)) {
            throw fail("10001", "该手机号已注册");
        }
        checkCode(phone, str(data, "authCode"));
        pendingCodes.remove(phone);
        User u = new User();
        u.userId = String.valueOf(nextUserId++);
        u.phoneNo = phone;
        u.name = str(data, "name").isEmpty() ? phone : str(data, "name");
        u.deviceId = str(data, "deviceId");
        usersById.put(u.userId, u);
        usersByPhone.put(phone, u);
        return newSession(u);
    }

    private Map<String, Object> login(Map<String, Object> data) throws Failure {
        String phone = str(data, "phoneNo");
        checkCode(phone, str(data, "authCode"));
        User u = usersByPhone.get(phone);
        if (u == null) {
            throw fail("10003", "该手机号未注册");
        }
        pendingCodes.remove(phone);
        u.deviceId = str(data, "deviceId");
        return newSession(u);
    }

    private Map<String, Object> refreshToken(String userId, String token) throws Failure {
        return newSession(validUser(userId, token));
    }

    // ---- QR code --------------------------------------------------------------------------

    private Map<String, Object> qrCode(User u) throws Failure {
        String link = BASE_URL + "/share?inviter=" + u.userId;
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.MARGIN, 1);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix matrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 300, 300, hints);
            BufferedImage img = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    img.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            Map<String, Object> m = ok();
            m.put("qrCode", Base64.getEncoder().encodeToString(png.toByteArray()));
            m.put("qrInfo", link);
            return m;
        } catch (WriterException | IOException e) {
            throw fail("1", "二维码生成失败");
        }
    }

    // ---- cards ----------------------------------------------------------------------------

    /** A tiny SVG logo for a bank of the BIN table, or null for an unknown bank. */
    String logoSvg(String bankCode) {
        for (String[] bank : bins.values()) {
            if (bank[0].equals(bankCode)) {
                return "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"48\" height=\"48\" viewBox=\"0 0 48 48\">"
                        + "<circle cx=\"24\" cy=\"24\" r=\"22\" fill=\"" + bank[2] + "\"/>"
                        + "<text x=\"24\" y=\"28\" font-size=\"11\" text-anchor=\"middle\" fill=\"#FFFFFF\">"
                        + bankCode + "</text></svg>";
            }
        }
        return null;
    }

    private String[] bank(String cardNumber) throws Failure {
        String digits = cardNumber.replaceAll("\\s", "");
        if (!digits.matches("\\d{12,19}")) {
            throw fail("1", "银行卡号格式不正确");
        }
        String[] bank = bins.get(digits.substring(0, 6));
        if (bank == null) {
            throw fail("2", "暂不支持该银行的卡");
        }
        return bank;
    }

    private Map<String, Object> cardBin(String cardNumber) throws Failure {
        String[] bank = bank(cardNumber);
        Map<String, Object> m = ok();
        m.put("bankCode", bank[0]);
        m.put("bankName", bank[1]);
        return m;
    }

    private Map<String, Object> cardList(User u) {
        List<Object> deposit = new ArrayList<>();
        List<Object> credit = new ArrayList<>();
        for (Map<String, Object> c : u.cards.values()) {
            ("2".equals(c.get("cardType")) ? credit : deposit).add(new LinkedHashMap<>(c));
        }
        Map<String, Object> m = ok();
        m.put("depositCardList", deposit);
        m.put("creditCardList", credit);
        return m;
    }

    /** Copies the known CardBean fields of data over card, then checks and completes it. */
    private Map<String, Object> saveCard(User u, Map<String, Object> card, Map<String, Object> data) throws Failure {
        Map<String, Object> c = new LinkedHashMap<>(card);
        for (String f : CARD_FIELDS) {
            if (data.get(f) != null && !f.matches("cardId|userId|bankLogoUrl|bankCode|bankName")) {
                c.put(f, str(data, f));
            }
        }
        String number = str(c, "cardNumber").replaceAll("\\s", "");
        c.put("cardNumber", number);
        if (!"1".equals(c.get("cardType")) && !"2".equals(c.get("cardType"))) {
            throw fail("1", "卡类型不正确");
        }
        String[] bank = bank(number); // the BIN table decides the card's bank
        c.put("bankCode", bank[0]);
        c.put("bankName", bank[1]);
        for (Map<String, Object> other : u.cards.values()) {
            if (other.get("cardNumber").equals(number) && !other.get("cardId").equals(c.get("cardId"))) {
                throw fail("1", "该卡已绑定");
            }
        }
        if (str(c, "status").isEmpty()) {
            c.put("status", "1");
        }
        c.put("bankLogoUrl", BASE_URL + "/logo/" + c.get("bankCode") + ".svg");
        u.cards.put((String) c.get("cardId"), c);
        Map<String, Object> m = ok();
        m.putAll(c);
        return m;
    }

    private Map<String, Object> addCard(User u, Map<String, Object> data) throws Failure {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("cardId", String.valueOf(nextCardId));
        c.put("userId", u.userId);
        Map<String, Object> saved = saveCard(u, c, data);
        nextCardId++;
        return saved;
    }

    private Map<String, Object> modifyCard(User u, Map<String, Object> data) throws Failure {
        Map<String, Object> c = u.cards.get(str(data, "cardId"));
        if (c == null) {
            throw fail("1", "银行卡不存在");
        }
        return saveCard(u, c, data);
    }

    private Map<String, Object> unbindCard(User u, String cardId, String cardNumber) throws Failure {
        Map<String, Object> c = u.cards.get(cardId);
        if (c == null) {
            throw fail("1", "银行卡不存在");
        }
        if (!cardNumber.isEmpty() && !c.get("cardNumber").equals(cardNumber.replaceAll("\\s", ""))) {
            throw fail("1", "卡号与银行卡不符");
        }
        u.cards.remove(cardId);
        return ok();
    }

    // ---- for tests ------------------------------------------------------------------------

    String lastCode(String phone) {
        return outbox.get(phone);
    }

    void expireToken(String userId) {
        User u = usersById.get(userId);
        if (u == null) {
            throw new IllegalArgumentException("no user " + userId);
        }
        u.tokenExpiresAt = System.currentTimeMillis() - 1000;
    }

    String userIdOf(String phone) {
        User u = usersByPhone.get(phone);
        return u == null ? null : u.userId;
    }

    List<Map<String, Object>> cardsOf(String userId) {
        User u = usersById.get(userId);
        List<Map<String, Object>> l = new ArrayList<>();
        if (u != null) {
            for (Map<String, Object> c : u.cards.values()) {
                l.add(new LinkedHashMap<>(c));
            }
        }
        return Collections.unmodifiableList(l);
    }
}
