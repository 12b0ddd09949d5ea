// Stand-in for the TerminalService SOAP web service, which can't be had.
package terminalservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralbevia.android.config.ServiceConfig;
import com.ralbevia.android.util.HashUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the TerminalService SOAP web service that every screen calls; the real server can't
 * be had. It answers the operations the app sends through ApiClient and SoapClient, checks each
 * request's signature with the access id and secret ServiceConfig ships, and does the work on its
 * own data (terminal-service-data.json beside it). Accounts, SMS codes, captchas and bindings live
 * in memory. The SMS gateway is a device-like service: its stand-in prints each message on this
 * server's output and keeps the code for an in-process caller.
 *
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=terminalservice.TerminalServiceStub -Dexec.args=8089
 */
public class TerminalServiceStub {

    static final String PATH = "/app.service/services/TerminalService";
    static final String ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /** numberId to {userName, phoneNumber, code} of each SMS code sent. */
    private final Map<String, String[]> sentCodes = new ConcurrentHashMap<>();
    private final Map<String, String> lastCodeByPhone = new ConcurrentHashMap<>();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> vehicleBindings = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> licenceBindings = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final SecureRandom random = new SecureRandom();
    private volatile int offeredVersion;
    private volatile String lastCaptchaText;

    private TerminalServiceStub(int port) throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                TerminalServiceStub.class.getResourceAsStream("/terminal-service-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handleSoap);
        server.createContext("/download/", this::handleDownload);
        server.start();
    }

    /** Starts the stand-in on a loopback port; 0 picks a free one. */
    public static TerminalServiceStub start(int port) throws IOException {
        return new TerminalServiceStub(port);
    }

    public static void main(String[] args) throws IOException {
        TerminalServiceStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("TerminalService stand-in: " + stub.wsdlUrl());
        System.out.println("Point the app at it with -Dservice.wsdl=" + stub.wsdlUrl());
    }

    public String wsdlUrl() {
        return address() + PATH + "?wsdl";
    }

    private String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Back to the data file's state: its accounts and offered version, no codes, captchas or bindings. */
    public void reset() {
        offeredVersion = data.getAsJsonObject("version").get("version").getAsInt();
        for (Map<?, ?> map : Arrays.asList(accounts, sentCodes, lastCodeByPhone, captchas, vehicleBindings, licenceBindings)) {
            map.clear();
        }
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject().deepCopy();
            account.addProperty("password", HashUtils.sha1(account.get("password").getAsString()));
            accounts.put(account.get("userName").getAsString(), account);
        }
    }

    /** The last SMS code sent to a phone number, as the person holding the phone reads it. */
    public String smsCode(String phoneNumber) {
        return lastCodeByPhone.get(phoneNumber);
    }

    /** The text drawn in the captcha image sent last, as the person looking at the screen reads it. */
    public String lastCaptchaText() {
        return lastCaptchaText;
    }

    /** Sets the app version that the version check offers. */
    public void offerVersion(int version) {
        offeredVersion = version;
    }

    private void handleSoap(HttpExchange exchange) throws IOException {
        String namespace = ServiceConfig.getNamespace();
        String reply;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            NodeList found = factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS("*", "jsonString");
            if (found.getLength() == 0) {
                throw new IllegalArgumentException("handleRequest needs a jsonString");
            }
            Element jsonString = (Element) found.item(0);
            namespace = jsonString.getParentNode().getNamespaceURI();
            reply = new Gson().toJson(answer(JsonParser.parseString(jsonString.getTextContent()).getAsJsonObject()));
        } catch (Exception e) {
            send(exchange, 500, "<faultcode>soapenv:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring>", "soapenv:Fault");
            return;
        }
        send(exchange, 200, "<ns:handleRequestReturn>" + escape(reply) + "</ns:handleRequestReturn>",
                "ns:handleRequestResponse xmlns:ns=\"" + escape(namespace) + "\"");
    }

    private static void send(HttpExchange exchange, int status, String content, String wrapper) throws IOException {
        String tag = wrapper.split(" ")[0];
        byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soapenv:Envelope xmlns:soapenv=\"" + ENVELOPE
                + "\"><soapenv:Body><" + wrapper + ">" + content + "</" + tag + "></soapenv:Body></soapenv:Envelope>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The update package that the version check's downloadurl names; it is not a signed APK. */
    private void handleDownload(HttpExchange exchange) throws IOException {
        byte[] line = ("ralbevia update " + offeredVersion + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[64 * 1024];
        for (int i = 0; i < body.length; i++) {
            body[i] = line[i % line.length];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(JsonObject request) throws IOException {
        String operation = text(request, "operation");
        String sign = HashUtils.sha1(text(request, "time") + text(request, "accessId") + operation
                + text(request, "userName") + ServiceConfig.getAppSecret());
        if (!ServiceConfig.getAppId().equals(text(request, "accessId")) || !sign.equals(text(request, "signInfo"))) {
            return result(101, "签名验证失败", null);
        }
        JsonElement params = request.get("operateParams");
        JsonObject data = operate(operation, params != null && params.isJsonObject() ? params.getAsJsonObject() : new JsonObject());
        return data == null ? result(102, "未知的操作：" + operation, null) : result(100, "操作成功", data);
    }

    private static JsonObject result(int code, String msg, JsonObject data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        result.add("data", data);
        return result;
    }

    private JsonObject operate(String operation, JsonObject p) throws IOException {
        switch (operation) {
            case "UasJson.checkRalbeViaVersion": return checkVersion();
            case "AqiJson.getWeatherinfoByCity": return weather(text(p, "city"));
            case "UasJson.phoneNumberCode": return sendRegisterCode(p);
            case "UasJson.register2": return register(p);
            case "UasJson.loginInfo2": return login(text(p, "userName"), text(p, "passWord"));
            case "UasJson.phoneNumberCodeRetrievePassword": return sendResetCode(p);
            case "UasJson.resetPassword": return resetPassword(p);
            case "SecurityJson.getSecurityCode": return captcha();
            case "TrafficJson.queryMotorVehicleIllegalRecord": return vehicleQuery(p, false);
            case "TrafficJson.queryMotorVehicleState": return vehicleQuery(p, true);
            case "TrafficJson.queryWrittenDecisionIllegalRecord": return decisionQuery(p);
            case "TrafficJson.queryDrivingLicenceIllegalRecord": return licenceQuery(p, false);
            case "TrafficJson.queryDrivingLicenceState": return licenceQuery(p, true);
            case "BindJson.bindVehicle": return bindVehicle(p);
            case "BindJson.bindDriver": return bindDriver(p);
            case "BindJson.cancelBindVehicle": return cancelBinding(vehicleBindings, text(p, "userName"), text(p, "bvId"));
            case "BindJson.cancelBindDriver": return cancelBinding(licenceBindings, text(p, "userName"), text(p, "bdId"));
            case "RoadConditionJson.getRoadList": return roadList();
            case "RoadConditionJson.queryRoadCondition": return roadCondition(text(p, "nameid"));
            case "OrderJson.searchOrderByUserAndWfxh": return orders(text(p, "userName"), text(p, "wfxhStr"));
            default: return null;
        }
    }

    private JsonObject checkVersion() {
        JsonObject item = new JsonObject();
        item.addProperty("version", offeredVersion);
        item.addProperty("downloadurl", address() + "/download/ralbevia.apk");
        item.add("description", data.getAsJsonObject("version").get("description"));
        JsonObject answer = object("code", 5200);
        answer.add("item", item);
        return answer;
    }

    private JsonObject weather(String city) {
        JsonArray items = new JsonArray();
        JsonElement temperature = data.getAsJsonObject("weather").get(city);
        if (temperature != null) {
            JsonObject item = new JsonObject();
            item.add("temp1", temperature);
            items.add(item);
        }
        JsonObject ret = new JsonObject();
        ret.add("items", items);
        JsonObject answer = new JsonObject();
        answer.add("ret", ret);
        return answer;
    }

    // ---- accounts and SMS codes ----

    private JsonObject sendRegisterCode(JsonObject p) {
        String phone = text(p, "phoneNumber");
        if (accounts.containsKey(text(p, "userName"))) {
            return coded(-113, null);
        }
        for (JsonObject account : accounts.values()) {
            if (phone.equals(text(account, "phoneNumber"))) {
                return coded(-135, null);
            }
        }
        return coded(200, sendSms(text(p, "userName"), phone));
    }

    private JsonObject register(JsonObject p) {
        String userName = text(p, "userName");
        if (accounts.containsKey(userName)) {
            return coded(-113, null);
        }
        if (!codeMatches(p, userName, text(p, "phoneNumber"))) {
            return coded(-137, null);
        }
        JsonObject account = new JsonObject();
        account.addProperty("userName", userName);
        account.addProperty("password", text(p, "password"));
        account.addProperty("phoneNumber", text(p, "phoneNumber"));
        account.addProperty("auditStatus", 0);
        account.addProperty("userIdentify", 1);
        accounts.put(userName, account);
        return coded(200, null);
    }

    private JsonObject sendResetCode(JsonObject p) {
        JsonObject account = accounts.get(text(p, "userName"));
        if (account == null) {
            return coded(-112, null);
        }
        if (!text(account, "phoneNumber").equals(text(p, "phoneNumber"))) {
            return coded(-138, null);
        }
        return coded(200, sendSms(text(p, "userName"), text(p, "phoneNumber")));
    }

    private JsonObject resetPassword(JsonObject p) {
        JsonObject account = accounts.get(text(p, "userName"));
        if (account == null || !codeMatches(p, text(p, "userName"), text(account, "phoneNumber"))) {
            return coded(-137, null);
        }
        account.addProperty("password", text(p, "password"));
        return coded(200, null);
    }

    private String sendSms(String userName, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        String numberId = String.valueOf(ids.incrementAndGet());
        sentCodes.put(numberId, new String[] {userName, phone, code});
        lastCodeByPhone.put(phone, code);
        System.out.println("[SMS to " + phone + "] 您的验证码是" + code + "，请勿告诉他人。");
        return numberId;
    }

    /** A code is good once, for the user and phone it was sent to. */
    private boolean codeMatches(JsonObject p, String userName, String phone) {
        String[] sent = sentCodes.get(text(p, "verificationId"));
        if (sent == null || !sent[0].equals(userName) || !sent[1].equals(phone) || !sent[2].equals(text(p, "verifycode"))) {
            return false;
        }
        sentCodes.remove(text(p, "verificationId"));
        return true;
    }

    /** Wraps a register or reset step's answer the way its callback reads it: {data:{code, numberId}}. */
    private static JsonObject coded(int code, String numberId) {
        JsonObject inner = object("code", code);
        if (numberId != null) {
            inner.addProperty("numberId", numberId);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", inner);
        return answer;
    }

    private JsonObject login(String userName, String password) {
        JsonObject account = accounts.get(userName);
        if (account == null) {
            return object("code", -112);
        }
        if (!text(account, "password").equals(password)) {
            return object("code", -111);
        }
        JsonObject info = new JsonObject();
        info.add("auditStatus", account.get("auditStatus"));
        info.add("phoneNum", account.get("phoneNumber"));
        info.add("userIdentify", account.get("userIdentify"));
        info.add("VehicleObj", listOf(vehicleBindings.get(userName)));
        info.add("DriverObj", listOf(licenceBindings.get(userName)));
        JsonObject answer = object("code", 200);
        answer.add("data", info);
        return answer;
    }

    // ---- captcha and the queries it guards ----

    private JsonObject captcha() throws IOException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
        }
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(new Color(0x1565C0));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
        g.drawString(text.toString(), 10, 23);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        String uuid = UUID.randomUUID().toString();
        captchas.put(uuid, text.toString());
        lastCaptchaText = text.toString();
        JsonObject answer = new JsonObject();
        answer.addProperty("UUID", uuid);
        answer.addProperty("securityCode", Base64.getEncoder().encodeToString(png.toByteArray()));
        return answer;
    }

    /** Each captcha answers one check, right or wrong. */
    private boolean captchaPassed(JsonObject p) {
        String expected = captchas.remove(text(p, "UUID"));
        return expected != null && expected.equalsIgnoreCase(text(p, "securityCode"));
    }

    private static JsonObject outcome(Object operate, String msg) {
        JsonObject answer = new JsonObject();
        if (operate instanceof Number) {
            answer.addProperty("operate", (Number) operate);
        } else {
            answer.addProperty("operate", (String) operate);
        }
        if (msg != null) {
            answer.addProperty("msg", msg);
        }
        return answer;
    }

    /** A vehicle of the records, by plate type and number and the last digits of engine and VIN. */
    private JsonObject findVehicle(JsonObject p, String typeKey, String numberKey) {
        for (JsonElement element : data.getAsJsonArray("vehicles")) {
            JsonObject vehicle = element.getAsJsonObject();
            if (text(vehicle, "plateType").equals(text(p, typeKey)) && text(vehicle, "plateNumber").equals(text(p, numberKey))
                    && (p.get("engineNumber") == null || lastDigitsMatch(vehicle, p, "engineNumber", 4))
                    && (p.get("recognitionNumber") == null || lastDigitsMatch(vehicle, p, "recognitionNumber", 6))) {
                return vehicle;
            }
        }
        return null;
    }

    private static boolean lastDigitsMatch(JsonObject record, JsonObject p, String key, int count) {
        String given = text(p, key);
        return given.length() == count && text(record, key).toUpperCase().endsWith(given.toUpperCase());
    }

    private JsonObject vehicleQuery(JsonObject p, boolean state) {
        if (!captchaPassed(p)) {
            return outcome("-202", null);
        }
        JsonObject vehicle = findVehicle(p, "flapperType", "flapperNumber");
        if (vehicle == null) {
            return outcome("-201", "车辆信息不符，请核对号牌、发动机号和车辆识别代码");
        }
        if (state) {
            return pick(vehicle, "state", "validityEnds", "certificateOfficeUnits");
        }
        return items(violationsOf(vehicle, null));
    }

    private JsonObject decisionQuery(JsonObject p) {
        if (!captchaPassed(p)) {
            return outcome("-202", null);
        }
        JsonObject vehicle = findVehicle(p, "plateType", "plateNumber");
        JsonArray found = vehicle == null ? new JsonArray() : violationsOf(vehicle, text(p, "jdsbh"));
        return found.size() == 0 ? outcome("-201", "未找到该决定书编号的违法记录") : items(found);
    }

    private static JsonArray violationsOf(JsonObject vehicle, String decisionNumber) {
        JsonArray list = new JsonArray();
        for (JsonElement element : vehicle.getAsJsonArray("violations")) {
            JsonObject violation = element.getAsJsonObject().deepCopy();
            if (decisionNumber == null || decisionNumber.equals(text(violation, "decisionNumber"))) {
                violation.add("plateNumber", vehicle.get("plateNumber"));
                list.add(violation);
            }
        }
        return list;
    }

    private JsonObject findLicence(JsonObject p) {
        for (JsonElement element : data.getAsJsonArray("licences")) {
            JsonObject licence = element.getAsJsonObject();
            if (text(licence, "idNumber").equalsIgnoreCase(text(p, "idNumber")) && text(licence, "fileNumber").equals(text(p, "fileNumber"))) {
                return licence;
            }
        }
        return null;
    }

    private JsonObject licenceQuery(JsonObject p, boolean state) {
        if (!captchaPassed(p)) {
            return outcome("-202", null);
        }
        JsonObject licence = findLicence(p);
        if (licence == null) {
            return outcome("-201", "驾驶证信息不符，请核对身份证号和档案编号");
        }
        if (state) {
            return pick(licence, "periodofValidity", "alloWedToDriverVehicleModel", "state", "pointsTotal", "deadline");
        }
        return items(licence.getAsJsonArray("violations"));
    }

    // ---- bindings ----

    private JsonObject bindVehicle(JsonObject p) {
        if (!captchaPassed(p)) {
            return outcome("-202", null);
        }
        String userName = text(p, "userName");
        if (!accounts.containsKey(userName) || findVehicle(p, "plateType", "plateNumber") == null) {
            return outcome(-1, "车辆信息不符");
        }
        JsonObject binding = binding(userName, p, "plateType", "plateNumber", "engineNumber", "recognitionNumber");
        binding.addProperty("id", String.valueOf(ids.incrementAndGet()));
        vehicleBindings.put(userName, binding);
        return outcome(1, null);
    }

    private JsonObject bindDriver(JsonObject p) {
        if (!captchaPassed(p)) {
            return outcome("-202", null);
        }
        String userName = text(p, "userName");
        if (!accounts.containsKey(userName) || findLicence(p) == null) {
            return outcome(-1, "驾驶证信息不符");
        }
        JsonObject binding = binding(userName, p, "idNumber", "fileNumber");
        binding.addProperty("id", ids.incrementAndGet());
        licenceBindings.put(userName, binding);
        return outcome(1, null);
    }

    private JsonObject binding(String userName, JsonObject p, String... keys) {
        JsonObject binding = pick(p, keys);
        binding.addProperty("userId", userName);
        binding.add("phoneNumber", accounts.get(userName).get("phoneNumber"));
        binding.addProperty("bindTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        binding.addProperty("system", "ANDROID");
        binding.addProperty("isValid", true);
        return binding;
    }

    private static JsonObject cancelBinding(Map<String, JsonObject> bindings, String userName, String id) {
        JsonObject binding = bindings.get(userName);
        if (binding == null || !text(binding, "id").equals(id)) {
            return outcome(-1, "没有这个绑定");
        }
        bindings.remove(userName);
        return outcome(1, null);
    }

    // ---- highways and orders ----

    private JsonObject roadList() {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("highways")) {
            list.add(pick(element.getAsJsonObject(), "nameId", "gsNum", "name"));
        }
        return items(list);
    }

    private JsonObject roadCondition(String nameId) {
        for (JsonElement element : data.getAsJsonArray("highways")) {
            if (text(element.getAsJsonObject(), "nameId").equals(nameId)) {
                return items(element.getAsJsonObject().getAsJsonArray("segments"));
            }
        }
        return items(new JsonArray());
    }

    private JsonObject orders(String userName, String serialNumbers) {
        List<String> wanted = Arrays.asList(String.valueOf(serialNumbers).split(","));
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (text(order, "username").equals(userName) && wanted.contains(text(order, "illegalxh"))) {
                list.add(order);
            }
        }
        JsonObject answer = items(list);
        answer.addProperty("code", 5200);
        return answer;
    }

    // ---- JSON helpers ----

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject object(String key, int value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject picked = new JsonObject();
        for (String key : keys) {
            picked.add(key, from.get(key));
        }
        return picked;
    }

    private static JsonObject items(JsonArray list) {
        JsonObject answer = new JsonObject();
        answer.add("item", list);
        return answer;
    }

    private static JsonArray listOf(JsonObject binding) {
        JsonArray list = new JsonArray();
        if (binding != null) {
            list.add(binding);
        }
        return list;
    }
}
