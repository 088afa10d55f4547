package com.meta.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on loopback that
 * does the work of the endpoints the app calls, on data that it keeps in memory. The start command
 * and the tests run it and point LibBuildConfig's base URLs at {@link #baseUrl()}. A path it
 * doesn't serve answers 404.
 */
public class BackendServer {

    /** What one endpoint does with a request: its parsed body or form and query fields in, a JSON answer out. */
    public interface Endpoint {
        Object handle(Map<String, String> fields, JsonElement body);
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Gson gson = new Gson();

    /** Every analytics event received, in order, each as the map the app sent under "log". */
    public final List<JsonElement> analyticsEvents = new CopyOnWriteArrayList<>();

    /** Seconds of play reported per game package. */
    public final Map<String, Long> playSeconds = new ConcurrentHashMap<>();

    /** One lock key's config: whether it is hit (1), its params, and its intervals in ms by event. */
    public static class Lock {
        public int isHit;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Long> cds = new LinkedHashMap<>();
    }

    /** Lock config by key; a key not set here is not hit and has no params or intervals. */
    public final Map<String, Lock> locks = new ConcurrentHashMap<>();

    /** The permissions (the app's names, such as "location") that every lock answer asks for. */
    public final List<String> lockPermissions = new CopyOnWriteArrayList<>();

    /** The fields of each lock request, in order. */
    public final List<Map<String, String>> lockRequests = new CopyOnWriteArrayList<>();

    /** Files served as they are by path (such as "cdn/game.apk"), for the app's downloads. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Share data relayed to the app by relay path (the part of the referrer after "//"). */
    public final Map<String, Map<String, Object>> relays = new ConcurrentHashMap<>();

    /** The relay path of each relay request, "null" for a request without one. */
    public final List<String> relayRequests = new CopyOnWriteArrayList<>();

    // classify
    /**
     * Each category's games by its name (the app's category tag), each game as the fields the app
     * reads (id, packageName, appName, appDowncount, publishTime, ...).
     */
    public final Map<String, List<Map<String, Object>>> categoryGames = new ConcurrentHashMap<>();

    // gamelib
    /** The game library's category strip, in order, each as CollectBean's fields (id, classify, tag, type, iconUrl). */
    public final List<Map<String, Object>> gameClassifies = Collections.synchronizedList(new ArrayList<>());

    // feed
    /** The home feed's games (id, gid, displayName, iconUrl, cdnUrl, ...), in order; the recommend endpoints page through them. */
    public final List<Map<String, Object>> recommendGames = Collections.synchronizedList(new ArrayList<>());

    /** The home feed's category shortcuts (name, imageUrl, jumpUrl). */
    public final List<Map<String, Object>> categories = Collections.synchronizedList(new ArrayList<>());

    /** The fields of each recommend request, in order. */
    public final List<Map<String, String>> recommendRequests = new CopyOnWriteArrayList<>();

    /** While true the recommend endpoints answer with an error, as a service that is down does. */
    public volatile boolean recommendDown = false;

    /** Serves these games as the feed's fallback list, the file the app fetches when the recommend request fails. */
    public void fallbackGames(List<Map<String, Object>> games) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", games);
        data.put("hasRec", 0);
        files.put("cdn/def_rec_games2.json", gson.toJson(ok(data)).getBytes(StandardCharsets.UTF_8));
    }

    private void registerFeed() {
        // One page of the kept games by the request's index (from 1) and size; nextIndex is the page after it.
        Endpoint recommend = (fields, body) -> {
            recommendRequests.add(fields);
            if (recommendDown) return error("recommend unavailable");
            if (fields.get("libra") == null || fields.get("index") == null || fields.get("size") == null) {
                return error("libra, index and size are required");
            }
            int index = Integer.parseInt(fields.get("index"));
            int size = Integer.parseInt(fields.get("size"));
            List<Map<String, Object>> games;
            synchronized (recommendGames) {
                games = new ArrayList<>(recommendGames);
            }
            int from = Math.min(Math.max(index - 1, 0) * size, games.size());
            int to = Math.min(from + size, games.size());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("data", games.subList(from, to));
            data.put("isEnd", to >= games.size());
            data.put("nextIndex", index + 1);
            data.put("reqId", fields.get("libra") + "-" + index);
            data.put("hasRec", 1);
            return ok(data);
        };
        endpoints.put("apiserv/qTLN2Nec/Frontend/RecommendFillInFix/V1/Arrays", recommend);
        endpoints.put("apiserv/GameXV2/Frontend/GameRecommend/V2/VarietyArrays", recommend);
        endpoints.put("apiserv/GameXV2/Frontend/HomePage/V1/KingKong", (fields, body) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("tenType", new ArrayList<>(categories));
            return ok(data);
        });
    }

    // gamedetail
    /**
     * Games whose detail the app can ask for (by id or by package), each as the detail bean's
     * fields: gid, name, packageName, iconUrl, description, apkSize, imgUrls, ...
     */
    public final List<Map<String, Object>> detailGames = Collections.synchronizedList(new ArrayList<>());

    /** Each game's average score and comment count by its id; a game without a score has none. */
    public final Map<String, Double> gameScores = new ConcurrentHashMap<>();
    public final Map<String, Long> commentTotals = new ConcurrentHashMap<>();

    /** How many bookings each game has, by its id; a booking adds one and its cancel takes it off. */
    public final Map<String, Integer> bookings = new ConcurrentHashMap<>();

    /** The games related to each game, by its id, each as id, packageName, displayName, iconUrl, ... */
    public final Map<String, List<Map<String, Object>>> similarGames = new ConcurrentHashMap<>();

    // intermodal
    /**
     * Each game's vouchers by its id (gid), each as VoucherData's fields: propId, name, cut, total,
     * endTime (seconds), priceType, ...
     */
    public final Map<String, List<Map<String, Object>>> vouchers = new ConcurrentHashMap<>();

    /**
     * Each game's gift packs by its id, each as GiftBean's fields (id, gameId, name, description)
     * and "codes": the codes the pack hands out, in order.
     */
    public final Map<String, List<Map<String, Object>>> giftPacks = new ConcurrentHashMap<>();

    /** What each user (uuid, or the device's onlyId without one) has claimed: voucher propId or gift pack id to its number or code. */
    public final Map<String, Map<String, String>> claims = new ConcurrentHashMap<>();

    // detail
    /** The phone number of each game's last booking, by its id ("" for a booking without one). */
    public final Map<String, String> bookingPhones = new ConcurrentHashMap<>();

    // popup
    /** The events the app reported to the MQ (sendToMq): each its "tag" and "msgBody". */
    public final List<Map<String, String>> mqEvents = new CopyOnWriteArrayList<>();

    // mods
    /**
     * The mods that the mod list (BASE_MODS_URL/check) answers, in order, each as ModBean's fields
     * (modName, modUrl, modSig, modVersion, ...); their files are served from {@link #files}.
     */
    public final List<Map<String, Object>> mods = new CopyOnWriteArrayList<>();

    // login
    /**
     * The accounts, each as MetaUserInfo's fields (uuId, sessionId, token, userName, phoneNumber,
     * bindPhone, ...). A code login with an unknown phone number registers it.
     */
    public final List<Map<String, Object>> users = new CopyOnWriteArrayList<>();

    /** The SMS code last sent to each phone number; a login with it uses it up. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    /** Each device's guest account by the device's onlyId. */
    public final Map<String, Map<String, Object>> guests = new ConcurrentHashMap<>();

    /** The account that each sign-in auth code (WeChat) stands for, by code, as its uuId. */
    public final Map<String, String> authCodes = new ConcurrentHashMap<>();

    private int userCount;
    // profile
    /** Each profile update the app sent (updateUserInfo), in order: its fields nickName and userIcon. */
    public final List<Map<String, String>> profileUpdates = new CopyOnWriteArrayList<>();

    /** The files uploaded to the object storage, by object key ("upload/image/..."). */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    /** The signatures the signing service handed out; the storage takes an upload only with one of them. */
    private final List<String> ossSignatures = new CopyOnWriteArrayList<>();

    /** While true the signing service answers without a signature, so that every upload fails. */
    public volatile boolean ossDown = false;

    private void registerProfile() {
        endpoints.put("apiserv/front/user/userApi/v2/updateUserInfo", (fields, body) -> {
            String nickName = fields.get("nickName");
            if (nickName == null || nickName.trim().isEmpty()) return error("昵称不能为空");
            profileUpdates.add(fields);
            return ok(nickName);
        });
        // The signing service (LibBuildConfig.OSS_SIGNATURE_URL): TokenBean's fields.
        endpoints.put("ali/signature/get", (fields, body) -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            if (ossDown || fields.get("content") == null) {
                answer.put("returnCode", "500");
                answer.put("returnMsg", "signature unavailable");
                return answer;
            }
            String signature = "OSS stand-in:" + Integer.toHexString(fields.get("content").hashCode()) + ossSignatures.size();
            ossSignatures.add(signature);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("authorization", signature);
            data.put("date", java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME.format(java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC)));
            answer.put("returnCode", "200");
            answer.put("data", data);
            return answer;
        });
        // The object storage (LibBuildConfig.OSS_ENDPOINT) at its keys' paths: PUT keeps a file, GET serves it.
        server.createContext("/upload/", exchange -> {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            byte[] answer = new byte[0];
            int status = 200;
            if ("PUT".equals(exchange.getRequestMethod())) {
                byte[] file = exchange.getRequestBody().readAllBytes();
                if (ossSignatures.remove(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    uploads.put(path, file);
                    exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(file)) + "\"");
                } else {
                    status = 403;
                }
            } else if (uploads.containsKey(path)) {
                answer = uploads.get(path);
            } else {
                status = 404;
            }
            exchange.getResponseHeaders().set("x-oss-request-id", "stand-in");
            exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
    }
    // realname
    /** The real names that the MetaX form saved, by "uuid/packageName": realName, cardNo, age. */
    public final Map<String, Map<String, Object>> realNames = new ConcurrentHashMap<>();

    /** The age groups' limits (getCertificationParamList), each as RealNameConfigBean's fields. */
    public final List<Map<String, Object>> realNameConfigs = new CopyOnWriteArrayList<>();

    /** The days off (year, month, day, holiday 1) that the holiday limits apply on. */
    public final List<Map<String, Object>> holidays = new CopyOnWriteArrayList<>();

    // logoff (the SMS codes are login's smsCodes)
    /** When each user's (uuid's) applied account deletion takes effect, in ms; cancel removes it. */
    public final Map<String, Long> logoffs = new ConcurrentHashMap<>();

    /** How long an applied account deletion waits before it takes effect, in seconds. */
    public volatile long logoffWaitSeconds = 7 * 24 * 3600;

    // account (the accounts, SMS codes and WeChat auth codes are login's users, smsCodes and authCodes)
    /** The nickname of the WeChat account behind each sign-in auth code, which a WeChat bind puts on the account. */
    public final Map<String, String> wechatNickNames = new ConcurrentHashMap<>();

    // small
    /** Each user's cash orders (uuid, or the device's onlyId), each as WithDrawRecordBean.DataBean's fields: currency_type, amount, create_time, state_desc. */
    public final Map<String, List<Map<String, Object>>> cashOrderHistory = new ConcurrentHashMap<>();

    /**
     * Games that have come online, each as AppointmentBean.OnLineGame's fields (gameId, displayName,
     * iconUrl, appDownCount, cdnUrl). The online message tells a user once of each that is booked (bookings).
     */
    public final List<Map<String, Object>> onlineGames = new CopyOnWriteArrayList<>();

    /** Each rating received by addScore: gameId with score (1-5 stars) or isSatisfied (1 or 0), and the user. */
    public final List<Map<String, String>> scores = new CopyOnWriteArrayList<>();

    /**
     * The onboarding questionnaire's pages, each as InvestigationEntity.Data.Page's fields (id, title, desc,
     * buttonDesc, type: the questions, each with optionTitle, optionDesc, optionParam, unselectDesc, ...).
     */
    public final List<Map<String, Object>> questionnairePages = new CopyOnWriteArrayList<>();

    /** The online messages sent, each as user + ":" + gameId. */
    public final java.util.Set<String> onlineMessagesSent = ConcurrentHashMap.newKeySet();

    // mine
    /** The 我 tab's tool groups (getAllIcon), each as UserTabOfToolsData's fields (tabName, tabSort, tabList of {icon, name, url}). */
    public final List<Map<String, Object>> userTools = new CopyOnWriteArrayList<>();

    /** The games that can be favourites by gid, each as UserCollectionData's fields (gid, displayName, packageName, iconUrl, cdnUrl, ...). */
    public final Map<String, Map<String, Object>> favoriteGameInfo = new ConcurrentHashMap<>();

    /** Each user's favourite gids (by uuid, or onlyId for a guest), newest first. */
    public final Map<String, List<String>> favorites = new ConcurrentHashMap<>();

    /** The share config (ShareConfigBean's data: ConfigBean's fields by location and share app); empty means none is set. */
    public final List<Map<String, Object>> shareConfigs = new CopyOnWriteArrayList<>();

    /** The acquisition-link reports (BuyLive Record) in order, each as its form fields. */
    public final List<Map<String, String>> buyLiveRecords = new CopyOnWriteArrayList<>();

    /** The account that each QQ access token (the QQ SDK stand-in's login answer) stands for, as its uuId. */
    public final Map<String, String> qqTokens = new ConcurrentHashMap<>();

    /** The nickname of the QQ account behind each access token, which a QQ bind puts on the account. */
    public final Map<String, String> qqNickNames = new ConcurrentHashMap<>();

    // push
    /** The push client id that each user (uuid, or the device's onlyId) bound last, as "pfname,pfkey". */
    public final Map<String, String> pushClientIds = new ConcurrentHashMap<>();

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        registerAnalytics();
        registerLock();
        endpoints.put("apiserv/share/v1/dataRelay", (fields, body) -> {
            String path = fields.get("relayPath");
            relayRequests.add(String.valueOf(path));
            Map<String, Object> data = path == null ? null : relays.get(path);
            return data == null ? error("nothing relayed") : ok(data);
        });
        // classify
        registerClassify();
        // rank
        registerRank();
        // feed
        registerFeed();
        // gamelib
        endpoints.put("getGameClassifyAll", (fields, body) -> new ArrayList<>(gameClassifies));
        // gamedetail
        registerGameDetail();
        // search
        registerSearch();
        // intermodal
        registerIntermodal();
        // popup
        registerPopup();
        // mods
        registerMods();
        // detail
        registerDetail();
        // login
        registerLogin();
        // settings
        registerSettings();
        // profile
        registerProfile();
        // logoff
        registerLogoff();
        // study
        registerStudy();
        // realname
        registerRealName();
        // account
        registerAccount();
        // community
        registerCommunity();
        // web
        registerWeb();
        // circle
        registerCircle();
        // article
        registerArticle();
        // commtab
        registerCommtab();
        // home
        registerHome();
        // fans
        registerFans();
        // usermessage
        registerUserMessage();
        // publish
        registerPublish();
        // splash
        registerSplash();
        // small
        registerSmall();
        // video
        registerVideo();
        // mine
        registerMine();
        // comments
        registerComments();
        // ads
        registerAds();
        // push
        registerPush();
        // abtest
        registerAbTest();
    }

    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        backend.server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void registerAnalytics() {
        // One event as {"log": {...}}, or a batch as {"log": [{...}, ...]}.
        endpoints.put("apiserv/analytics/push", (fields, body) -> {
            JsonElement log = body.getAsJsonObject().get("log");
            if (log.isJsonArray()) {
                log.getAsJsonArray().forEach(analyticsEvents::add);
            } else {
                analyticsEvents.add(log);
            }
            return ok(null);
        });
        endpoints.put("apiserv/analytics/gamePlayTime", (fields, body) -> {
            String second = fields.getOrDefault("second", "");
            if (fields.get("packName") == null || !second.matches("\\d+")) return error("packName and second are required");
            playSeconds.merge(fields.get("packName"), Long.parseLong(second), Long::sum);
            return ok(null);
        });
    }

    /** The config of a lock key, made (not hit, no params or intervals) when it has none yet. */
    public Lock lock(String key) {
        return locks.computeIfAbsent(key, k -> new Lock());
    }

    private void registerLock() {
        // The requested keys, comma-separated, each answered from its kept config.
        endpoints.put("apiserv/realnameauth/front/v1/getProperties", (fields, body) -> {
            lockRequests.add(fields);
            // A game's real-name condition (gamePackageName, "" for every game) is the lock "realname:<package>".
            String keys = fields.containsKey("gamePackageName") ? "realname:" + fields.get("gamePackageName") : fields.get("keys");
            if (keys == null || keys.isBlank()) return error("keys is required");
            List<Map<String, Object>> results = new ArrayList<>();
            for (String key : keys.split(",")) {
                if (key.isBlank()) continue;
                Lock lock = locks.getOrDefault(key, new Lock());
                List<Map<String, Object>> cds = new ArrayList<>();
                lock.cds.forEach((event, cd) -> cds.add(Map.of("event", event, "cd", cd)));
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("key", key);
                result.put("isHit", lock.isHit);
                result.put("params", lock.params);
                result.put("cds", cds);
                results.add(result);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("permissions", new ArrayList<>(lockPermissions));
            data.put("results", results);
            return ok(data);
        });
    }

    // classify
    private void registerClassify() {
        // A page of a category's games: order "zxgx" (newest) by publishTime, any other ("rmtj",
        // hot) by appDowncount, highest first; pageNum counts from 0.
        endpoints.put("showGame/searchGameByCategroy", (fields, body) -> {
            String name = fields.get("categroyName");
            if (name == null || name.isEmpty()) return error("categroyName is required");
            String order = fields.getOrDefault("order", "");
            String key = "zxgx".equals(order) ? "publishTime" : "appDowncount";
            List<Map<String, Object>> games = new ArrayList<>(categoryGames.getOrDefault(name, List.of()));
            games.sort(Comparator.comparingLong((Map<String, Object> game) -> ((Number) game.getOrDefault(key, 0)).longValue()).reversed());
            int pageNum = Integer.parseInt(fields.getOrDefault("pageNum", "0"));
            int pageSize = Integer.parseInt(fields.getOrDefault("pageSize", "20"));
            int begin = Math.min(pageNum * pageSize, games.size());
            int end = Math.min(begin + pageSize, games.size());
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("info", new ArrayList<>(games.subList(begin, end)));
            answer.put("hasNext", end < games.size());
            answer.put("pageNum", pageNum);
            answer.put("pageSize", pageSize);
            answer.put("beginIndex", begin);
            answer.put("order", order);
            return answer;
        });
    }

    // rank
    /** Each ranking by its sortType (the app's RankTabEnum index), games in rank order, each with RankGame's fields. */
    public final Map<Integer, List<Map<String, Object>>> rankings = new ConcurrentHashMap<>();

    /** The fields of each ranking request, in order. */
    public final List<Map<String, String>> rankRequests = new CopyOnWriteArrayList<>();

    private void registerRank() {
        // One page of a ranking: pageIndex counts from 1; isEnd once the page reaches the last game.
        // A sortType with no ranking, or a page that is not a positive number, is a bad request.
        endpoints.put("apiserv/GameXV2/Frontend/Ranking/V2/Games", (fields, body) -> {
            rankRequests.add(fields);
            String sortType = fields.getOrDefault("sortType", "");
            String pageIndex = fields.getOrDefault("pageIndex", "");
            String pageSize = fields.getOrDefault("pageSize", "");
            if (!sortType.matches("\\d+") || !pageIndex.matches("[1-9]\\d*") || !pageSize.matches("[1-9]\\d*")) {
                throw new IllegalArgumentException("sortType, pageIndex and pageSize are required");
            }
            List<Map<String, Object>> games = rankings.get(Integer.parseInt(sortType));
            if (games == null) throw new IllegalArgumentException("no ranking " + sortType);
            return ok(gamesPage(games, Integer.parseInt(pageIndex), Integer.parseInt(pageSize)));
        });
    }

    // gamedetail
    private void registerGameDetail() {
        String detail = "apiserv/yMHPNHPeN3MmYPMeSTHbeMYb/repositoryAndroid/gameDetail/";
        endpoints.put(detail + "getGameDetailById", (fields, body) -> detailGame("gid", fields.get("id")));
        endpoints.put(detail + "getGameDetailByPackageName", (fields, body) -> detailGame("packageName", fields.get("packageName")));
        endpoints.put("apiserv/bbs/ratingV1/frontend/getGameScore", (fields, body) -> {
            Double avg = fields.get("gameId") == null ? null : gameScores.get(fields.get("gameId"));
            return avg == null ? error("no score") : ok(Map.of("avg", avg));
        });
        endpoints.put("apiserv/bbs/queryCommentTotal", (fields, body) ->
                ok(Map.of("total", commentTotals.getOrDefault(fields.getOrDefault("resourceId", ""), 0L))));
        endpoints.put("apiserv/GameBooking/Frontend/BookingCount", (fields, body) ->
                ok(bookings.getOrDefault(fields.getOrDefault("gameId", ""), 0)));
        endpoints.put("apiserv/gameBooking/saveBooking", (fields, body) -> {
            String gameId = fields.get("gameId");
            if (gameId == null || gameId.isEmpty()) return error("gameId is required");
            bookings.merge(gameId, 1, Integer::sum);
            bookingPhones.put(gameId, fields.getOrDefault("phoneNum", ""));
            return ok("OK");
        });
        // A page of the games related to similarGameId; index counts pages from 1.
        endpoints.put("apiserv/qTLN2Nec/Frontend/RecommendFillInFix/V1/similarArrays", (fields, body) -> {
            String gameId = fields.get("similarGameId");
            // Without a game id (0) the games related to similarGamePackage, kept under the package.
            if ("0".equals(gameId)) gameId = fields.getOrDefault("similarGamePackage", "");
            if (gameId == null || gameId.isEmpty()) return error("similarGameId is required");
            List<Map<String, Object>> games = similarGames.getOrDefault(gameId, List.of());
            int size = Integer.parseInt(fields.getOrDefault("size", "8"));
            int begin = Math.min((Integer.parseInt(fields.getOrDefault("index", "1")) - 1) * size, games.size());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("reqId", "similar-" + gameId);
            data.put("data", new ArrayList<>(games.subList(begin, Math.min(begin + size, games.size()))));
            return ok(data);
        });
        endpoints.put("apiserv/gameBooking/cancelBooking", (fields, body) -> {
            String gameId = fields.get("gameId");
            if (gameId == null || bookings.getOrDefault(gameId, 0) == 0) return error("not booked");
            bookings.merge(gameId, -1, Integer::sum);
            return ok(true);
        });
    }

    // detail
    private void registerDetail() {
        // The detail screen's gift codes: the packs and claims of the gift-pack list, on the GameXV2 paths.
        endpoints.put("apiserv/GameXV2/Frontend/giftPackage/getAvailablePackages", endpoints.get("apiserv/GameX/Frontend/giftPackage/getAvailablePackages"));
        endpoints.put("apiserv/GameXV2/Frontend/giftPackage/receiveCode", endpoints.get("apiserv/GameX/Frontend/giftPackage/receiveCodeV2"));
    }

    // popup
    private void registerPopup() {
        endpoints.put("apiserv/datahub/v1/front/sendToMq", (fields, body) -> {
            JsonObject event = body == null ? null : body.getAsJsonObject();
            if (event == null || !event.has("tag")) return error("tag is required");
            mqEvents.add(Map.of("tag", event.get("tag").getAsString(), "msgBody", event.has("msgBody") ? event.get("msgBody").getAsString() : ""));
            return ok(true);
        });
    }

    // login
    /** A new account with its uuId, sessionId and token; the caller adds its other fields. */
    public Map<String, Object> newUser(String userName) {
        int n;
        synchronized (this) { n = ++userCount; }
        Map<String, Object> user = new ConcurrentHashMap<>();
        user.put("uuId", "uuid-" + n);
        user.put("sessionId", "session-" + n);
        user.put("token", "token-" + n + "-1");
        user.put("userName", userName);
        users.add(user);
        return user;
    }

    private Map<String, Object> userBy(String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, Object> user : users) {
            if (value.equals(String.valueOf(user.get(key)))) return user;
        }
        return null;
    }

    /** A user as LoginUserInfoBean reads it (uuid, not uuId). */
    private static Map<String, Object> loginUser(Map<String, Object> user) {
        Map<String, Object> bean = new LinkedHashMap<>(user);
        bean.put("uuid", user.get("uuId"));
        return bean;
    }

    private Map<String, Object> guest(String onlyId, boolean make) {
        if (onlyId == null || onlyId.isEmpty()) throw new IllegalArgumentException("onlyId is required");
        if (!make) return guests.get(onlyId);
        return guests.computeIfAbsent(onlyId, id -> {
            Map<String, Object> guest = newUser("游客" + id.substring(Math.max(0, id.length() - 4)));
            guest.put("guest", true);
            return guest;
        });
    }

    private void registerLogin() {
        // Makes a six-digit code for a mainland mobile number and keeps it.
        endpoints.put("apiserv/user/requestPhoneSmsCode", (fields, body) -> {
            String phone = fields.getOrDefault("phone", "");
            if (!phone.matches("1\\d{10}")) return error("手机号格式不正确");
            smsCodes.put(phone, String.valueOf(100000 + (int) (Math.random() * 900000)));
            return ok(null);
        });
        // bindType "phone" logs in with the kept code: the phone's account, or a new one.
        endpoints.put("apiserv/user/bindAccount", (fields, body) -> {
            JsonObject form = body == null ? new JsonObject() : body.getAsJsonObject();
            String phone = form.has("phone") ? form.get("phone").getAsString() : "";
            String code = form.has("code") ? form.get("code").getAsString() : "";
            if (!"phone".equals(form.has("bindType") ? form.get("bindType").getAsString() : "")) return error("不支持的绑定类型");
            if (code.isEmpty()) return error("请输入验证码");
            if (!code.equals(smsCodes.get(phone))) return error("验证码错误");
            smsCodes.remove(phone);
            Map<String, Object> user = userBy("phoneNumber", phone);
            if (user == null) {
                user = newUser("用户" + phone.substring(7));
                user.put("phoneNumber", phone);
                user.put("bindPhone", true);
            }
            return ok(Map.of("isVisitor", 0, "leftDay", 0, "user", loginUser(user)));
        });
        // The user of the sessionId (or else the uuid) asked for, as a bare MetaUserInfo.
        endpoints.put("apiserv/front/user/userApi/v2/userInfoV2", (fields, body) -> {
            Map<String, Object> user = userBy("sessionId", fields.get("sessionId"));
            if (user == null) user = userBy("uuId", fields.get("uuid"));
            if (user == null) return Map.of("returnType", "FAIL", "returnMsg", "no such user");
            Map<String, Object> info = new LinkedHashMap<>(user);
            info.put("returnType", "SUCCESS");
            return info;
        });
        // The device's guest account, made on its first register; a visitor login needs one.
        endpoints.put("apiserv/user/visitorRegister", (fields, body) -> ok(loginUser(guest(fields.get("onlyId"), true))));
        endpoints.put("apiserv/user/visitorLogin", (fields, body) -> {
            Map<String, Object> guest = guest(fields.get("onlyId"), false);
            return guest == null ? error("没有游客账号") : ok(loginUser(guest));
        });
        // Signs the user out: the device goes on as its guest account.
        endpoints.put("apiserv/front/user/userApi/v2/exitLogin", (fields, body) -> {
            if (fields.getOrDefault("packageName", "").isEmpty()) return error("packageName is required");
            return ok(loginUser(guest(fields.get("onlyId"), true)));
        });
        // The account of a WeChat auth code, as a bare MetaUserInfo.
        endpoints.put("apiserv/user/loginByWeiXin/V2", (fields, body) -> {
            Map<String, Object> user = userBy("uuId", authCodes.get(fields.getOrDefault("code", "")));
            if (user == null) return Map.of("returnType", "FAIL", "returnMsg", "授权码无效");
            Map<String, Object> info = new LinkedHashMap<>(user);
            info.put("returnType", "SUCCESS");
            return info;
        });
        // A new token for the user of the request's uuid.
        endpoints.put("apiserv/front/user/auth/accessToken", (fields, body) -> {
            Map<String, Object> user = userBy("uuId", fields.get("uuid"));
            if (user == null) return error("未登录");
            String token = String.valueOf(user.get("token"));
            int version = Integer.parseInt(token.substring(token.lastIndexOf('-') + 1)) + 1;
            user.put("token", token.substring(0, token.lastIndexOf('-') + 1) + version);
            return ok(user.get("token"));
        });
    }

    // mods
    private void registerMods() {
        // A bare JSON array, as the app reads it.
        endpoints.put("mods/check", (fields, body) -> new ArrayList<>(mods));
    }

    // intermodal
    private void registerIntermodal() {
        // A game's vouchers: those the user has not claimed (obtainStatus 2), then those claimed (1).
        endpoints.put("apiserv/prop/listVoucher", (fields, body) -> {
            String gid = fields.get("gid");
            if (gid == null || gid.isEmpty()) return error("gid is required");
            Map<String, String> mine = claims.getOrDefault(claimer(fields), Map.of());
            List<Map<String, Object>> available = new ArrayList<>();
            List<Map<String, Object>> received = new ArrayList<>();
            for (Map<String, Object> voucher : vouchers.getOrDefault(gid, List.of())) {
                Map<String, Object> item = new LinkedHashMap<>(voucher);
                String propNo = mine.get("voucher:" + voucher.get("propId"));
                item.put("obtainStatus", propNo == null ? 2 : 1);
                if (propNo != null) item.put("id", propNo);
                (propNo == null ? available : received).add(item);
            }
            return ok(Map.of("available", available, "received", received));
        });
        endpoints.put("apiserv/api/intermodal/gift/bindVoucher", (fields, body) -> {
            String propId = fields.get("propId");
            boolean known = vouchers.values().stream().flatMap(List::stream).anyMatch(v -> String.valueOf(v.get("propId")).equals(propId));
            if (!known) return error("no voucher " + propId);
            Map<String, String> mine = claims.computeIfAbsent(claimer(fields), k -> new ConcurrentHashMap<>());
            if (mine.containsKey("voucher:" + propId)) return error("already claimed");
            String propNo = "NO" + propId + "-" + mine.size();
            mine.put("voucher:" + propId, propNo);
            return ok(Map.of("propNo", propNo));
        });
        // A game's gift packs, each with the code the user claimed (receivedCode) if any.
        endpoints.put("apiserv/GameX/Frontend/giftPackage/getAvailablePackages", (fields, body) -> {
            Map<String, String> mine = claims.getOrDefault(claimer(fields), Map.of());
            List<Map<String, Object>> packs = new ArrayList<>();
            for (Map<String, Object> pack : giftPacks.getOrDefault(fields.getOrDefault("gameId", ""), List.of())) {
                Map<String, Object> item = new LinkedHashMap<>(pack);
                item.remove("codes");
                item.put("receivedCode", mine.get("gift:" + pack.get("id")));
                packs.add(item);
            }
            return ok(packs);
        });
        // Hands the user the pack's next code; a second claim or a pack with no codes left is refused.
        endpoints.put("apiserv/GameX/Frontend/giftPackage/receiveCodeV2", (fields, body) -> {
            String packageId = fields.getOrDefault("packageId", "");
            Map<String, Object> pack = giftPacks.getOrDefault(fields.getOrDefault("gameId", ""), List.of()).stream()
                    .filter(p -> String.valueOf(p.get("id")).equals(packageId)).findFirst().orElse(null);
            if (pack == null) return error("no gift pack " + packageId);
            Map<String, String> mine = claims.computeIfAbsent(claimer(fields), k -> new ConcurrentHashMap<>());
            if (mine.containsKey("gift:" + packageId)) return error("已领取过该礼包");
            @SuppressWarnings("unchecked") List<String> codes = (List<String>) pack.get("codes");
            synchronized (pack) {
                long given = claims.values().stream().filter(c -> c.containsKey("gift:" + packageId)).count();
                if (codes == null || given >= codes.size()) return error("礼包已领完");
                mine.put("gift:" + packageId, codes.get((int) given));
            }
            return ok(mine.get("gift:" + packageId));
        });
    }

    // logoff
    private void registerLogoff() {
        endpoints.put("apiserv/front/user/userApi/dieOut/checkPhoneCode", (fields, body) -> {
            String code = smsCodes.get(fields.getOrDefault("phone", ""));
            return code != null && code.equals(fields.get("code")) ? ok(null) : error("验证码错误");
        });
        endpoints.put("apiserv/front/user/userApi/dieOut/apply", (fields, body) -> {
            logoffs.put(claimer(fields), System.currentTimeMillis() + logoffWaitSeconds * 1000);
            return ok(null);
        });
        // data: the seconds left before the deletion takes effect, 0 when none is pending.
        endpoints.put("apiserv/front/user/userApi/dieOut/status", (fields, body) -> {
            Long at = logoffs.get(claimer(fields));
            return ok(at == null ? 0L : Math.max(0L, (at - System.currentTimeMillis()) / 1000));
        });
        endpoints.put("apiserv/front/user/userApi/dieOut/cancel", (fields, body) ->
            logoffs.remove(claimer(fields)) != null ? ok(null) : error("no deletion pending"));
    }

    /** The user a request comes from: its uuid, or the device's onlyId for a guest. */
    private static String claimer(Map<String, String> fields) {
        String uuid = fields.getOrDefault("uuid", "");
        return uuid.isEmpty() ? fields.getOrDefault("onlyId", "") : uuid;
    }

    /** The kept game whose field key reads as value, or the error answer when none does. */
    private Map<String, Object> detailGame(String key, String value) {
        synchronized (detailGames) {
            for (Map<String, Object> game : detailGames) {
                if (String.valueOf(game.get(key)).equals(value)) return ok(game);
            }
        }
        return error("no game with " + key + " " + value);
    }

    // search
    /** The search tab's categories, in order, each with tagId, tagName and its games (GamesBean's fields: id, displayName, iconUrl, packageName, ...). */
    public final List<Map<String, Object>> searchAreas = Collections.synchronizedList(new ArrayList<>());

    /** The search words: the hot words of the search page and the popular searches of the hint, in order. */
    public final List<String> searchWords = Collections.synchronizedList(new ArrayList<>());

    /** The games the search page finds by name, each with the search Game's fields (id, appName, packageName, iconUrl, ...). */
    public final List<Map<String, Object>> searchGames = Collections.synchronizedList(new ArrayList<>());

    /** The fields of each search-by-name request, in order. */
    public final List<Map<String, String>> searchRequests = new CopyOnWriteArrayList<>();

    /** Games of a category that BaseArea gives with it: the first page of the tab's paging. */
    private static final int SEARCH_AREA_PAGE = 20;

    private void registerSearch() {
        // Each category with its first page of games.
        endpoints.put("apiserv/GameXV2/Frontend/Search/V2/BaseArea", (fields, body) -> {
            List<Map<String, Object>> areas = new ArrayList<>();
            for (Map<String, Object> area : new ArrayList<>(searchAreas)) {
                Map<String, Object> copy = new LinkedHashMap<>(area);
                List<?> games = (List<?>) area.getOrDefault("games", List.of());
                copy.put("games", new ArrayList<>(games.subList(0, Math.min(SEARCH_AREA_PAGE, games.size()))));
                areas.add(copy);
            }
            return ok(areas);
        });
        // One page of a category's games (tags is its tagId); pageIndex counts from 1.
        endpoints.put("apiserv/qTLN2Nec/Frontend/Classify/V2/Games", (fields, body) -> {
            String pageIndex = fields.getOrDefault("pageIndex", "");
            String pageSize = fields.getOrDefault("pageSize", "");
            if (!pageIndex.matches("[1-9]\\d*") || !pageSize.matches("[1-9]\\d*")) return error("pageIndex and pageSize are required");
            Map<String, Object> area = null;
            for (Map<String, Object> each : new ArrayList<>(searchAreas)) {
                if (String.valueOf(each.get("tagId")).equals(fields.get("tags"))) area = each;
            }
            if (area == null) return error("no category " + fields.get("tags"));
            List<?> games = (List<?>) area.getOrDefault("games", List.of());
            return ok(gamesPage(games, Integer.parseInt(pageIndex), Integer.parseInt(pageSize)));
        });
        endpoints.put("apiserv/qTLN2Nec/Frontend/Search/V1/searchRecommend", (fields, body) -> {
            List<Map<String, Object>> popular = new ArrayList<>();
            for (String word : new ArrayList<>(searchWords)) popular.add(Map.of("keyword", word));
            return ok(Map.of("popularSearch", popular));
        });
        endpoints.put("common/getKeyWord", (fields, body) -> {
            List<Map<String, Object>> words = new ArrayList<>();
            List<String> kept = new ArrayList<>(searchWords);
            for (int i = 0; i < kept.size(); i++) words.add(Map.of("keywordId", String.valueOf(i + 1), "keyword", kept.get(i)));
            return ok(words);
        });
        // The names of the kept games that hold the typed word.
        endpoints.put("search/relevancy", (fields, body) -> {
            String keyword = fields.getOrDefault("keyword", "");
            List<String> names = new ArrayList<>();
            for (Map<String, Object> game : matchingGames(keyword)) names.add(String.valueOf(game.get("appName")));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("success", !keyword.isEmpty());
            answer.put("obj", Map.of("list", names));
            return answer;
        });
        // One page of the kept games whose name holds gameName; pageNum counts from 1. An empty word is refused.
        endpoints.put("showGame/searchGameByGameNameV2", (fields, body) -> {
            searchRequests.add(fields);
            String keyword = fields.getOrDefault("gameName", "").trim();
            if (keyword.isEmpty()) return error("gameName is required");
            List<Map<String, Object>> games = matchingGames(keyword);
            int size = Integer.parseInt(fields.getOrDefault("pageSize", "20"));
            int from = Math.min((Integer.parseInt(fields.getOrDefault("pageNum", "1")) - 1) * size, games.size());
            return ok(new ArrayList<>(games.subList(from, Math.min(from + size, games.size()))));
        });
    }

    private List<Map<String, Object>> matchingGames(String keyword) {
        List<Map<String, Object>> found = new ArrayList<>();
        if (keyword.isEmpty()) return found;
        for (Map<String, Object> game : new ArrayList<>(searchGames)) {
            if (String.valueOf(game.get("appName")).contains(keyword)) found.add(game);
        }
        return found;
    }

    /** One page of the games (pageIndex from 1) as {games, isEnd}. */
    private static Map<String, Object> gamesPage(List<?> games, int pageIndex, int pageSize) {
        int from = Math.min((pageIndex - 1) * pageSize, games.size());
        int to = Math.min(from + pageSize, games.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("games", new ArrayList<>(games.subList(from, to)));
        data.put("isEnd", to >= games.size());
        return data;
    }

    // settings
    private void registerSettings() {
        endpoints.put("apiserv/front/user/userApi/v2/unbindWechat", (fields, body) -> {
            // The WeChat account no longer signs in to this one.
            authCodes.values().removeIf(uuid -> uuid.equals(fields.get("uuid")));
            return unbind(fields, "bindWinxin", "wechatNickName");
        });
        endpoints.put("apiserv/front/user/userApi/v2/unbindQQ", (fields, body) -> {
            // The QQ account no longer signs in to this one.
            qqTokens.values().removeIf(uuid -> uuid.equals(fields.get("uuid")));
            return unbind(fields, "bindQQ", "qqNickName");
        });
    }

    /** Takes a social binding off the account of the request's uuid. */
    private Map<String, Object> unbind(Map<String, String> fields, String bound, String nickName) {
        Map<String, Object> account = userBy("uuId", fields.get("uuid"));
        if (account == null) return error("no such user");
        account.put(bound, false);
        account.remove(nickName);
        return ok(null);
    }

    // account
    private void registerAccount() {
        // A code for binding a phone: refused for a number that an account holds.
        Endpoint sendCode = endpoints.get("apiserv/user/requestPhoneSmsCode");
        endpoints.put("apiserv/user/requestPhoneSmsCodeCheckBind", (fields, body) ->
            userBy("phoneNumber", fields.get("phone")) != null ? error("该手机号已被绑定") : sendCode.handle(fields, body));
        // With a signed-in account (the request's uuid, not a guest's), bindAccount binds to it: a phone with
        // its kept code, a WeChat account by its auth code. A phone or WeChat account that another account
        // holds answers with that account, which the app reports as bound elsewhere. Else it is login's.
        Endpoint login = endpoints.get("apiserv/user/bindAccount");
        endpoints.put("apiserv/user/bindAccount", (fields, body) -> {
            JsonObject form = body == null ? new JsonObject() : body.getAsJsonObject();
            Map<String, Object> account = userBy("uuId", form.has("uuid") ? form.get("uuid").getAsString() : fields.get("uuid"));
            if (account == null || Boolean.TRUE.equals(account.get("guest"))) return login.handle(fields, body);
            String type = form.has("bindType") ? form.get("bindType").getAsString() : "";
            String code = form.has("code") ? form.get("code").getAsString() : "";
            Map<String, Object> owner;
            if ("phone".equals(type)) {
                String phone = form.has("phone") ? form.get("phone").getAsString() : "";
                if (code.isEmpty()) return error("请输入验证码");
                if (!code.equals(smsCodes.get(phone))) return error("验证码错误");
                smsCodes.remove(phone);
                owner = userBy("phoneNumber", phone);
                if (owner == null) {
                    account.put("phoneNumber", phone);
                    account.put("bindPhone", true);
                    owner = account;
                }
            } else if ("wechat".equals(type)) {
                if (code.isEmpty()) return error("授权码无效");
                owner = userBy("uuId", authCodes.get(code));
                if (owner == null || owner == account) {
                    authCodes.put(code, (String) account.get("uuId"));
                    account.put("bindWinxin", true);
                    account.put("wechatNickName", wechatNickNames.getOrDefault(code, "微信用户"));
                    owner = account;
                }
            } else if ("qq".equals(type)) {
                // A QQ account by its access token (the QQ SDK stand-in's login answer).
                if (code.isEmpty()) return error("QQ授权无效");
                owner = userBy("uuId", qqTokens.get(code));
                if (owner == null || owner == account) {
                    qqTokens.put(code, (String) account.get("uuId"));
                    account.put("bindQQ", true);
                    account.put("qqNickName", qqNickNames.getOrDefault(code, "QQ用户"));
                    owner = account;
                }
            } else {
                return error("不支持的绑定类型");
            }
            return ok(Map.of("isVisitor", 0, "leftDay", 0, "user", loginUser(owner)));
        });
        // Moves the account of the request's uuid to a new phone with the code sent to that phone;
        // return_code 4001 when another account holds the phone.
        endpoints.put("apiserv/front/user/userApi/v2/updatePhone", (fields, body) -> {
            Map<String, Object> account = userBy("uuId", fields.get("uuid"));
            String phone = fields.getOrDefault("phone", "");
            if (account == null) return error("未登录");
            if (!fields.getOrDefault("code", "").equals(smsCodes.get(phone))) return error("验证码错误");
            Map<String, Object> owner = userBy("phoneNumber", phone);
            if (owner != null && owner != account) {
                Map<String, Object> answer = error("该手机号已被绑定");
                answer.put("return_code", 4001);
                return answer;
            }
            smsCodes.remove(phone);
            account.put("phoneNumber", phone);
            account.put("bindPhone", true);
            return ok(null);
        });
    }

    // study
    /** Study mode's category row (may stay empty) and its app grid, each app as StudyAppBean's fields (gameId, displayName, iconUrl, cdnUrl, ...). */
    public final List<Map<String, Object>> studyCategories = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, Object>> studyApps = Collections.synchronizedList(new ArrayList<>());

    private void registerStudy() {
        endpoints.put("apiserv/GameXV2/study/getStudyHome", (fields, body) -> {
            List<Object> lists = new ArrayList<>();
            if (!studyCategories.isEmpty()) lists.add(new ArrayList<>(studyCategories));
            lists.add(new ArrayList<>(studyApps));
            return ok(lists);
        });
    }

    // realname
    private void registerRealName() {
        endpoints.put("apiserv/certification/getCertificationParamList", (fields, body) -> ok(new ArrayList<>(realNameConfigs)));
        endpoints.put("apiserv/certification/getHolidaysList", (fields, body) -> ok(new ArrayList<>(holidays)));
        // The user's real-name state for a package: verifyStatus 1 once the form saved one.
        endpoints.put("apiserv/realnameauth/front/v1/detail", (fields, body) -> {
            String uuid = fields.getOrDefault("uuid", "");
            String packageName = fields.getOrDefault("packageName", "");
            if (uuid.isEmpty() || packageName.isEmpty()) return error("uuid and packageName are required");
            Map<String, Object> saved = realNames.get(uuid + "/" + packageName);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uuid", uuid);
            data.put("packageName", packageName);
            data.put("verifyStatus", saved == null ? 0 : 1);
            if (saved != null) {
                String cardNo = (String) saved.get("cardNo");
                data.put("cardNo", cardNo.substring(0, 3) + "***********" + cardNo.substring(14));
                data.put("age", saved.get("age"));
            }
            return ok(data);
        });
        // Keeps a name (2 to 15 characters) with an 18-character id number whose digits 7-14 are a past birth date.
        endpoints.put("apiserv/realnameauth/front/v1/saveAuth", (fields, body) -> {
            String uuid = fields.getOrDefault("uuid", "");
            String packageName = fields.getOrDefault("packageName", "");
            String realName = fields.getOrDefault("realName", "").trim();
            String cardNo = fields.getOrDefault("cardNo", "").trim().toUpperCase();
            if (uuid.isEmpty() || packageName.isEmpty()) return error("uuid and packageName are required");
            if (realName.length() < 2 || realName.length() > 15) return error("姓名不正确");
            java.time.LocalDate birthday;
            try {
                if (!cardNo.matches("\\d{17}[\\dX]")) throw new IllegalArgumentException();
                birthday = java.time.LocalDate.parse(cardNo.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            } catch (RuntimeException e) {
                return error("身份证号码不正确");
            }
            if (birthday.isAfter(java.time.LocalDate.now())) return error("身份证号码不正确");
            Map<String, Object> saved = new LinkedHashMap<>();
            saved.put("realName", realName);
            saved.put("cardNo", cardNo);
            saved.put("age", java.time.Period.between(birthday, java.time.LocalDate.now()).getYears());
            realNames.put(uuid + "/" + packageName, saved);
            return ok(null);
        });
    }

    // community
    /** The game circles, each as GameCircleBean's fields (id, name, androidGameId, icon, feedCount, newFeedCount, androidGameList, ...); the first is the one shown when a request names none. */
    public final List<Map<String, Object>> circles = new CopyOnWriteArrayList<>();

    /** Each circle's blocks by circle id, each as BlockDetailBean's fields (blockId, blockName, blockStatus, blockSort, ...). */
    public final Map<String, List<Map<String, Object>>> circleBlocks = new ConcurrentHashMap<>();

    /**
     * The posts by resId, in the order put, each with the fields that the lists (ListBean) and the detail
     * (ArticleDetailBean.DataBean) read alike: resId, gameCircleId, blockIds, uid, uname, content (the JSON
     * block list), likeCount, hateCount, dizzyCount, commentCount, createTime, isTop, status, ...
     * The user's own evaluation (isLike) is kept in evaluations: read a post through {@link #postFor}.
     */
    public final Map<String, Map<String, Object>> posts = Collections.synchronizedMap(new LinkedHashMap<>());

    /** Each user's evaluation of a post: resId, then uuid, to 1 (like), 2 (dizzy), -1 (hate) or 0 (none). */
    public final Map<String, Map<String, Integer>> evaluations = new ConcurrentHashMap<>();

    /** Each post's comments by resId, in order: commentId, uuid, username, content, ups, reply (its replies, a list of the same), ... */
    public final Map<String, List<Map<String, Object>>> comments = new ConcurrentHashMap<>();

    /** The users (uuids) who starred each comment, by commentId. */
    public final Map<String, java.util.Set<String>> commentStars = new ConcurrentHashMap<>();

    /** The user's community messages, each as DBean's fields (id, uuid, sourceType, readState, message, createTime, ...); readState 0 is unread. */
    public final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();

    /** While true, the message requests fail (HTTP 400). */
    public volatile boolean messagesDown = false;

    /** The community's static pages (getCommunityStaticPages) by type: "1" is the rule page's url. */
    public final Map<String, String> staticPages = new ConcurrentHashMap<>();

    /** The user's community status (getUserStatus, getQuitStatus): examSwitch, examStatus, examUrl, endQuitTime. */
    public final Map<String, Object> communityStatus = new ConcurrentHashMap<>(Map.of("examSwitch", 0, "examStatus", 0, "examUrl", "", "endQuitTime", 0L));

    /** A copy of the post with the user's evaluation as isLike, or null when there is no such post. */
    public Map<String, Object> postFor(String resId, String uuid) {
        Map<String, Object> post = resId == null ? null : posts.get(resId);
        if (post == null) return null;
        Map<String, Object> copy = new LinkedHashMap<>(post);
        copy.put("isLike", evaluations.getOrDefault(resId, Map.of()).getOrDefault(uuid == null ? "" : uuid, 0));
        return copy;
    }

    /** The circle of the id, else the circle of the game, else (neither asked) the first circle; null when none matches. */
    public Map<String, Object> circle(String gameId, String circleId) {
        boolean noGame = gameId == null || gameId.isEmpty() || "-1".equals(gameId);
        boolean noCircle = circleId == null || circleId.isEmpty();
        for (Map<String, Object> circle : circles) {
            if (!noCircle && circleId.equals(String.valueOf(circle.get("id")))) return circle;
        }
        for (Map<String, Object> circle : circles) {
            if (!noGame && gameId.equals(String.valueOf(circle.get("androidGameId")))) return circle;
        }
        return noGame && noCircle && !circles.isEmpty() ? circles.get(0) : null;
    }

    private void registerCommunity() {
        // A circle with its top posts (isTop 1), by gameId or gameCircleId; neither gives the first circle.
        endpoints.put("apiserv/Frontend/FeedRepository/V1/gameCircleDetail", (fields, body) -> {
            Map<String, Object> circle = circle(fields.get("gameId"), fields.get("gameCircleId"));
            if (circle == null) return error("no such game circle");
            List<Map<String, Object>> top = new ArrayList<>();
            synchronized (posts) {
                for (Map<String, Object> post : posts.values()) {
                    if (String.valueOf(circle.get("id")).equals(String.valueOf(post.get("gameCircleId"))) && Integer.valueOf(1).equals(post.get("isTop"))) top.add(post);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gameCircle", circle);
            data.put("topList", top);
            return ok(data);
        });
        // Sets the user's evaluation of a post (isLike: 1 like, 2 dizzy, -1 hate, 0 none) and moves the counts.
        endpoints.put("apiserv/Frontend/Interact/V1/Like", (fields, body) -> {
            JsonObject request = body == null ? new JsonObject() : body.getAsJsonObject();
            String resId = request.has("resId") ? request.get("resId").getAsString() : "";
            String uuid = request.has("uuid") ? request.get("uuid").getAsString() : "";
            Map<String, Object> post = posts.get(resId);
            if (post == null || uuid.isEmpty() || !request.has("isLike")) return error("resId, uuid and isLike are required");
            int status = request.get("isLike").getAsInt();
            synchronized (post) {
                Integer old = evaluations.computeIfAbsent(resId, id -> new ConcurrentHashMap<>()).put(uuid, status);
                countEvaluation(post, old == null ? 0 : old, -1);
                countEvaluation(post, status, 1);
            }
            return ok(true);
        });
        endpoints.put("apiserv/front/user/userCenter/getUserStatus", (fields, body) -> {
            Map<String, Object> data = new LinkedHashMap<>(communityStatus);
            data.put("serverTime", System.currentTimeMillis());
            return ok(data);
        });
        endpoints.put("apiserv/Frontend/FeedRepository/V1/forum/getQuitStatus", (fields, body) ->
                ok(Map.of("endQuitTime", String.valueOf(communityStatus.get("endQuitTime")), "serverTime", String.valueOf(System.currentTimeMillis()))));
        endpoints.put("apiserv/Frontend/FeedRepository/V1/getCommunityStaticPages", (fields, body) -> {
            String url = staticPages.get(fields.getOrDefault("type", ""));
            return url == null ? error("no such page") : ok(url);
        });
        endpoints.put("apiserv/msgcenter/Backend/forum/getNoReadCount", (fields, body) -> {
            if (messagesDown) throw new IllegalArgumentException("messages unavailable");
            int unread = 0;
            for (Map<String, Object> message : messages) if (Integer.valueOf(0).equals(message.get("readState"))) unread++;
            return ok(unread);
        });
        // The unread messages, newest first; they are read from then on.
        endpoints.put("apiserv/msgcenter/Backend/forum/getNoReadMessage", (fields, body) -> {
            List<Map<String, Object>> unread = new ArrayList<>();
            for (Map<String, Object> message : messagesNewestFirst()) {
                if (Integer.valueOf(0).equals(message.get("readState"))) {
                    unread.add(new LinkedHashMap<>(message));
                    message.put("readState", 1);
                }
            }
            return ok(unread);
        });
        // A page of count messages, newest first, older than the message of the id (0: from the newest).
        endpoints.put("apiserv/msgcenter/Backend/forum/getMessage", (fields, body) -> {
            long before = Long.parseLong(fields.getOrDefault("id", "0"));
            int count = Integer.parseInt(fields.getOrDefault("count", "10"));
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> message : messagesNewestFirst()) {
                long id = ((Number) message.get("id")).longValue();
                if ((before == 0 || id < before) && page.size() < count) page.add(message);
            }
            return ok(page);
        });
    }

    private static void countEvaluation(Map<String, Object> post, int status, int change) {
        String key = status == 1 ? "likeCount" : status == 2 ? "dizzyCount" : status == -1 ? "hateCount" : null;
        if (key != null) post.put(key, ((Number) post.getOrDefault(key, 0)).intValue() + change);
    }

    private List<Map<String, Object>> messagesNewestFirst() {
        List<Map<String, Object>> list = new ArrayList<>(messages);
        list.sort(Comparator.comparingLong((Map<String, Object> message) -> ((Number) message.get("id")).longValue()).reversed());
        return list;
    }

    // web
    /** Customer service: the cheat state of each user (uuid): 0 normal, 1 grey, 2 black, 3 waiting; a user the stand-in doesn't hold is -2. */
    public final Map<String, Integer> cheatStates = new ConcurrentHashMap<>();
    /** Customer service: the users (uuid) with a cash order today. */
    public final List<String> cashOrders = new CopyOnWriteArrayList<>();
    /** Web hot update: the newest web version and its files (name to their path in {@link #files}). */
    public volatile long webVersion;
    public final Map<String, String> webFiles = new ConcurrentHashMap<>();
    /** Web hot update: the virtual list (a page URL to the file that stands for it) and its version. */
    public volatile int webVirtualVersion;
    public final Map<String, String> webVirtualList = new ConcurrentHashMap<>();
    /** Web hot update: what the app reported to the log, in order. */
    public final List<String> webHotfixLogs = new CopyOnWriteArrayList<>();

    private void registerWeb() {
        endpoints.put("apiserv/api/outUser/getQiniuyunStatus", (fields, body) ->
            ok(userBy("uuId", fields.get("uuid")) == null ? -2 : cheatStates.getOrDefault(fields.get("uuid"), 0)));
        endpoints.put("apiserv/api/withdraw/hasCashOrder/V2", (fields, body) -> ok(cashOrders.contains(fields.get("uuid"))));
        String hotfix = "apiserv/webhotfix/update/233leyuan/";
        // A newer version than the app's web_version is an update; the files' md5 is of what files holds.
        endpoints.put(hotfix + "can", (fields, body) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("update", webVersion > Long.parseLong(fields.getOrDefault("web_version", "0")));
            data.put("force", false);
            data.put("debug", false);
            data.put("virtualVer", webVirtualVersion);
            return ok(data);
        });
        endpoints.put(hotfix + "query", (fields, body) -> {
            List<Map<String, String>> downList = new ArrayList<>();
            webFiles.forEach((name, path) -> {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("url", baseUrl() + path);
                item.put("name", name);
                item.put("md5", md5(files.get(path)));
                downList.add(item);
            });
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("webVer", webVersion);
            data.put("downList", downList);
            return ok(data);
        });
        endpoints.put(hotfix + "virtuallist", (fields, body) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("version", webVirtualVersion);
            data.put("data", new LinkedHashMap<>(webVirtualList));
            return ok(data);
        });
        endpoints.put(hotfix + "log", (fields, body) -> {
            if (body == null || !body.getAsJsonObject().has("data")) throw new IllegalArgumentException("no log");
            webHotfixLogs.add(body.getAsJsonObject().get("data").getAsString());
            return ok(null);
        });
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes == null ? new byte[0] : bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // circle
    /** The fields of each post-list request (gameCircleFeedList), in order. */
    public final List<Map<String, String>> circleFeedRequests = new CopyOnWriteArrayList<>();

    /** The games a circle's play list can show, by id, each as PlayGameInfo's fields (id, displayName, iconUrl, fileSize, appDownCount, cdnUrl). */
    public final Map<String, Map<String, Object>> circleGames = new ConcurrentHashMap<>();

    private void registerCircle() {
        // The blocks of the circle that the body names (gameCircleId).
        endpoints.put("apiserv/Frontend/FeedRepository/V1/forum/getForumBlockList", (fields, body) -> {
            JsonElement circleId = body == null ? null : body.getAsJsonObject().get("gameCircleId");
            if (circleId == null || circleId.isJsonNull()) return error("gameCircleId is required");
            return ok(new ArrayList<>(circleBlocks.getOrDefault(circleId.getAsString(), List.of())));
        });
        // A page (pageNum from 1, pageSize) of the circle's posts, of one block when blockId is given: searchType 2
        // is the hottest first (likeCount), else the newest first (newestType 2: by the last reply, else by creation).
        endpoints.put("apiserv/Frontend/FeedRepository/V1/gameCircleFeedList", (fields, body) -> {
            circleFeedRequests.add(fields);
            String gameId = fields.get("gameId");
            Map<String, Object> circle = circle("0".equals(gameId) ? null : gameId, fields.get("gameCircleId"));
            if (circle == null) return error("no such game circle");
            String blockId = fields.get("blockId");
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (posts) {
                for (String resId : posts.keySet()) {
                    Map<String, Object> post = postFor(resId, fields.get("uuid"));
                    boolean inBlock = blockId == null || List.of(String.valueOf(post.get("blockIds")).split(",")).contains(blockId);
                    if (circle.get("id").equals(post.get("gameCircleId")) && inBlock) list.add(post);
                }
            }
            boolean hottest = "2".equals(fields.get("searchType"));
            boolean byReply = "2".equals(fields.get("newestType"));
            list.sort(Comparator.comparingLong((Map<String, Object> post) -> {
                Object key = hottest ? post.get("likeCount") : byReply && post.get("replyTime") != null ? post.get("replyTime") : post.get("createTime");
                return key == null ? 0 : ((Number) key).longValue();
            }).reversed());
            int page = Integer.parseInt(fields.getOrDefault("pageNum", "1"));
            int size = Integer.parseInt(fields.getOrDefault("pageSize", "10"));
            int from = Math.min(Math.max(page - 1, 0) * size, list.size());
            return ok(list.subList(from, Math.min(from + size, list.size())));
        });
        // The games of the ids (a form field, "3,7"), each as {detail: the game}; unknown ids are left out.
        endpoints.put("apiserv/api/repository/game/getGamesByIds", (fields, body) -> {
            String ids = fields.get("ids");
            if (ids == null || ids.isEmpty()) return error("ids are required");
            List<Map<String, Object>> games = new ArrayList<>();
            for (String id : ids.split(",")) {
                Map<String, Object> game = circleGames.get(id.trim());
                if (game != null) games.add(Map.of("detail", game));
            }
            return ok(games);
        });
    }

    // article
    /** The fields of each comment-list request (queryHybridComment), in order. */
    public final List<Map<String, String>> commentRequests = new CopyOnWriteArrayList<>();

    private int articleIds;

    /** A post's comments (kept in comments), newest first; each comment's replies under "reply", as PlayerCommentsBean reads them. */
    public List<Map<String, Object>> postComments(String resId) {
        return comments.computeIfAbsent(resId == null ? "" : resId, id -> new CopyOnWriteArrayList<>());
    }

    /** A field of the JSON body, or of the form and query when the body lacks it; null when neither has it. */
    private static String field(Map<String, String> fields, JsonElement body, String name) {
        JsonElement value = body != null && body.isJsonObject() ? body.getAsJsonObject().get(name) : null;
        return value != null && !value.isJsonNull() ? value.getAsString() : fields.get(name);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> replies(Map<String, Object> comment) {
        return (List<Map<String, Object>>) comment.computeIfAbsent("reply", key -> new CopyOnWriteArrayList<>());
    }

    /** A comment as the list shows it: its first replyNum replies, and how many it has. */
    private Map<String, Object> shown(Map<String, Object> comment, int replyNum) {
        Map<String, Object> copy = new LinkedHashMap<>(comment);
        List<Map<String, Object>> all = replies(comment);
        copy.put("replyCount", all.size());
        copy.put("reply", new ArrayList<>(all.subList(0, Math.min(replyNum, all.size()))));
        return copy;
    }

    private Map<String, Object> comment(String resId, String commentId) {
        for (Map<String, Object> comment : postComments(resId)) if (comment.get("commentId").equals(commentId)) return comment;
        return null;
    }

    /** A new comment or reply of the user (uuid), under the kept account's name; null for blank text. */
    private Map<String, Object> written(String idKey, String uuid, String content) {
        if (content == null || content.trim().isEmpty()) return null;
        Map<String, Object> user = uuid == null ? null : userBy("uuId", uuid);
        Map<String, Object> item = new ConcurrentHashMap<>();
        item.put(idKey, "w" + (++articleIds));
        if (uuid != null) item.put("uuid", uuid);
        if (user != null) item.put("username", user.get("userName"));
        item.put("content", content);
        item.put(idKey.equals("commentId") ? "commentTime" : "replyTime", System.currentTimeMillis());
        item.put("ups", 0);
        return item;
    }

    /** The refusal of a blank comment or reply: 504 with its reason as data, which the app shows. */
    private static Map<String, Object> refused() {
        Map<String, Object> answer = error("评论内容不能为空");
        answer.put("return_code", 504);
        answer.put("data", "评论内容不能为空");
        return answer;
    }

    private void registerArticle() {
        // The post as a one-item list, with the user's like and its comment count; an empty list for a post not kept.
        endpoints.put("apiserv/Frontend/FeedRepository/V1/gameCircleFeedDetail", (fields, body) -> {
            Map<String, Object> post = postFor(fields.get("resId"), fields.get("uuid"));
            if (post == null) return ok(List.of());
            post.put("commentCount", postComments(fields.get("resId")).size());
            return ok(List.of(post));
        });
        endpoints.put("apiserv/Frontend/FeedRepository/addClickCount", (fields, body) -> {
            Map<String, Object> post = posts.get(fields.getOrDefault("resId", ""));
            if (post == null) return error("no such post");
            post.merge("viewCount", 1, (a, b) -> ((Number) a).intValue() + 1);
            return ok(null);
        });
        // A page of commentNum comments after lastCommentId (from the newest without one), each with its first replyNum replies.
        endpoints.put("apiserv/bbs/queryHybridComment", (fields, body) -> {
            Map<String, String> request = new LinkedHashMap<>();
            for (String name : new String[]{"resourceId", "uuid", "commentNum", "replyNum", "lastCommentId"}) {
                if (field(fields, body, name) != null) request.put(name, field(fields, body, name));
            }
            commentRequests.add(request);
            List<Map<String, Object>> all = new ArrayList<>(postComments(request.get("resourceId")));
            int from = 0;
            for (int i = 0; i < all.size(); i++) if (all.get(i).get("commentId").equals(request.get("lastCommentId"))) from = i + 1;
            int to = Math.min(from + Integer.parseInt(request.getOrDefault("commentNum", "20")), all.size());
            List<Object> page = new ArrayList<>();
            for (Map<String, Object> comment : all.subList(from, to)) page.add(shown(comment, Integer.parseInt(request.getOrDefault("replyNum", "3"))));
            List<String> starred = new ArrayList<>();
            for (Map<String, Object> comment : all) {
                if (commentStars.getOrDefault(comment.get("commentId"), java.util.Set.of()).contains(request.getOrDefault("uuid", ""))) starred.add((String) comment.get("commentId"));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("commentTotal", all.size());
            data.put("starCommentSet", starred);
            data.put("playerComments", page);
            return ok(data);
        });
        endpoints.put("apiserv/bbs/queryCommentById", (fields, body) -> {
            Map<String, Object> comment = comment(field(fields, body, "resourceId"), field(fields, body, "commentId"));
            return comment == null ? error("no such comment") : ok(shown(comment, 3));
        });
        endpoints.put("apiserv/bbs/addComment", (fields, body) -> {
            if (!posts.containsKey(String.valueOf(field(fields, body, "resourceId")))) return error("no such post");
            Map<String, Object> comment = written("commentId", field(fields, body, "uuid"), field(fields, body, "content"));
            if (comment == null) return refused();
            postComments(field(fields, body, "resourceId")).add(0, comment);
            return ok(comment.get("commentId"));
        });
        endpoints.put("apiserv/bbs/addReply", (fields, body) -> {
            Map<String, Object> comment = comment(field(fields, body, "resourceId"), field(fields, body, "commentId"));
            if (comment == null) return error("no such comment");
            Map<String, Object> reply = written("replyId", field(fields, body, "uuid"), field(fields, body, "content"));
            if (reply == null) return refused();
            for (String name : new String[]{"repliedId", "repliedName", "repliedUuid"}) {
                if (field(fields, body, name) != null) reply.put(name, field(fields, body, name));
            }
            replies(comment).add(reply);
            return ok(reply.get("replyId"));
        });
        // The user's star on a comment (isStar true) or its withdrawal; ups follows.
        endpoints.put("apiserv/bbs/star", (fields, body) -> {
            Map<String, Object> comment = comment(fields.get("resourceId"), fields.get("commentId"));
            String uuid = fields.getOrDefault("uuid", "");
            if (comment == null || uuid.isEmpty()) return error("no such comment");
            java.util.Set<String> stars = commentStars.computeIfAbsent((String) comment.get("commentId"), id -> ConcurrentHashMap.newKeySet());
            boolean star = Boolean.parseBoolean(fields.get("isStar"));
            if (star ? stars.add(uuid) : stars.remove(uuid)) comment.put("ups", ((Number) comment.getOrDefault("ups", 0)).intValue() + (star ? 1 : -1));
            return ok(true);
        });
        // replyNum of a comment's replies after replyId.
        endpoints.put("apiserv/bbs/queryMoreReply", (fields, body) -> {
            Map<String, Object> comment = comment(fields.get("resourceId"), fields.get("commentId"));
            if (comment == null) return error("no such comment");
            List<Map<String, Object>> all = new ArrayList<>(replies(comment));
            int from = 0;
            for (int i = 0; i < all.size(); i++) if (all.get(i).get("replyId").equals(fields.get("replyId"))) from = i + 1;
            return ok(new ArrayList<>(all.subList(from, Math.min(from + Integer.parseInt(fields.getOrDefault("replyNum", "10")), all.size()))));
        });
        endpoints.put("apiserv/bbs/delReply", (fields, body) -> {
            for (Map<String, Object> comment : postComments(fields.get("resourceId"))) {
                if (replies(comment).removeIf(reply -> reply.get("replyId").equals(fields.get("replyId")))) return ok(null);
            }
            return error("no such reply");
        });
    }

    // commtab
    /**
     * The community tab's cards in order, each as CommunityTabCardDataBean's fields (cardId, cardName, cardType:
     * 1 one circle, 2 several circles, 3 posts; frontCover, cardStatus, 1 when left out) with the ids of its
     * circles (circleIds) or of its posts (resIds) in the community store.
     */
    public final List<Map<String, Object>> cards = new CopyOnWriteArrayList<>();

    /** The ids of the circles the user visited, newest first. */
    public final List<String> recentCircleIds = new CopyOnWriteArrayList<>();

    /** The user's played games (Mine/getPlayTime), each as CommunityGameBean.DataBean's fields (gid, displayName, duration, ...). */
    public final List<Map<String, Object>> playedGames = new CopyOnWriteArrayList<>();

    /** The fields of each card-list request, in order. */
    public final List<Map<String, String>> cardRequests = new CopyOnWriteArrayList<>();

    /** While true, the card-list requests fail (HTTP 400). */
    public volatile boolean cardsDown = false;

    /** The posts the recommend list has handed out: each request gets the next ones not seen yet. */
    public final java.util.Set<String> recommendedPosts = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private void registerCommtab() {
        // A page of the cards of the asked cardStatus: pageNum counts from 1; total is the number of such cards.
        // Each card carries its circles (gameCircleList) or its posts (resourceList, with their circle's name).
        endpoints.put("apiserv/Frontend/FeedRepository/V1/forum/getCardListV2", (fields, body) -> {
            cardRequests.add(fields);
            if (cardsDown) throw new IllegalArgumentException("cards unavailable");
            String pageNum = fields.getOrDefault("pageNum", "");
            String pageSize = fields.getOrDefault("pageSize", "");
            if (!pageNum.matches("[1-9]\\d*") || !pageSize.matches("[1-9]\\d*")) {
                throw new IllegalArgumentException("pageNum and pageSize are required");
            }
            String status = fields.getOrDefault("cardStatus", "1");
            List<Map<String, Object>> matching = new ArrayList<>();
            for (Map<String, Object> card : cards) {
                if (status.equals(String.valueOf(card.getOrDefault("cardStatus", 1)))) matching.add(card);
            }
            int size = Integer.parseInt(pageSize);
            int from = Math.min((Integer.parseInt(pageNum) - 1) * size, matching.size());
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> card : matching.subList(from, Math.min(from + size, matching.size()))) {
                Map<String, Object> answer = new LinkedHashMap<>(card);
                answer.remove("circleIds");
                answer.remove("resIds");
                List<Map<String, Object>> circleList = new ArrayList<>();
                for (Object id : (List<?>) card.getOrDefault("circleIds", List.of())) {
                    Map<String, Object> circle = circle(null, String.valueOf(id));
                    if (circle != null) circleList.add(circle);
                }
                List<Map<String, Object>> postList = new ArrayList<>();
                for (Object resId : (List<?>) card.getOrDefault("resIds", List.of())) {
                    Map<String, Object> post = postFor(String.valueOf(resId), null);
                    if (post != null) postList.add(withCircleName(post));
                }
                answer.put("gameCircleList", circleList);
                answer.put("resourceList", postList);
                page.add(answer);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", matching.size());
            data.put("cardList", page);
            return ok(data);
        });
        endpoints.put("apiserv/Frontend/FeedRepository/V1/forum/getRecentVisitList", (fields, body) -> {
            List<Map<String, Object>> recent = new ArrayList<>();
            for (String id : recentCircleIds) {
                Map<String, Object> circle = circle(null, id);
                if (circle != null) recent.add(circle);
            }
            return ok(recent);
        });
        // Up to pageSize posts of the circles of the body's game ids that the list has not handed out yet.
        endpoints.put("apiserv/Frontend/FeedRepository/recommend/listV2", (fields, body) -> {
            if (body == null || !body.isJsonArray()) throw new IllegalArgumentException("a list of game ids is required");
            java.util.Set<String> games = new java.util.HashSet<>();
            body.getAsJsonArray().forEach(id -> games.add(id.getAsString()));
            int size = Integer.parseInt(fields.getOrDefault("pageSize", "10"));
            List<Map<String, Object>> page = new ArrayList<>();
            synchronized (posts) {
                for (String resId : posts.keySet()) {
                    Map<String, Object> circle = circle(null, String.valueOf(posts.get(resId).get("gameCircleId")));
                    if (page.size() < size && circle != null && games.contains(String.valueOf(circle.get("androidGameId")))
                            && recommendedPosts.add(resId)) {
                        page.add(withCircleName(postFor(resId, null)));
                    }
                }
            }
            return ok(page);
        });
    }

    /** The post with the name of its circle (gameCircleName), as the tab's lists read it. */
    private Map<String, Object> withCircleName(Map<String, Object> post) {
        Map<String, Object> circle = circle(null, String.valueOf(post.get("gameCircleId")));
        if (circle != null) post.put("gameCircleName", circle.get("name"));
        return post;
    }

    // home
    /** Each user's recently played games, newest first, as HomePageRecentGameDetailBean's fields (gameId, name, packageName, iconUrl, duration, lastPlayTime, ...). */
    public final Map<String, List<Map<String, Object>>> recentGames = new ConcurrentHashMap<>();

    /** The themes each user holds: uuid, then themeCode to its status (1: activated). */
    public final Map<String, Map<String, Integer>> userThemes = new ConcurrentHashMap<>();

    /** The theme each user shows on their home page, by uuid. */
    public final Map<String, String> usingThemes = new ConcurrentHashMap<>();

    /** Whom the user follows (followings, the fans block's store). */
    private List<String> followed(String uuid) {
        return followings.computeIfAbsent(uuid, id -> new CopyOnWriteArrayList<>());
    }

    /** A page (pageNum from 1, pageSize) of the list, with the list's size as total. */
    private static Map<String, Object> page(List<?> all, Map<String, String> fields) {
        int page = Integer.parseInt(fields.getOrDefault("pageNum", "1"));
        int size = Integer.parseInt(fields.getOrDefault("pageSize", "20"));
        int from = Math.min(Math.max(page - 1, 0) * size, all.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", all.size());
        data.put("dataList", new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
        return data;
    }

    private void registerHome() {
        // The home page of otherUuid (an account of login's users) as the viewer (uuid) sees it.
        endpoints.put("apiserv/front/user/userCenter/getUserHomepageInfo", (fields, body) -> {
            String other = fields.get("otherUuid");
            Map<String, Object> user = userBy("uuId", other);
            if (user == null) return error("该用户不存在");
            int fans = 0;
            for (List<String> list : followings.values()) if (list.contains(other)) fans++;
            int likes = 0;
            synchronized (posts) {
                for (Map<String, Object> post : posts.values()) {
                    if (other.equals(post.get("uid"))) likes += ((Number) post.getOrDefault("likeCount", 0)).intValue();
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uuid", other);
            data.put("nickname", user.get("userName"));
            data.put("portrait", user.getOrDefault("avatar", ""));
            data.put("signature", user.get("signature"));
            data.put("attentionCount", followed(other).size());
            data.put("fansCount233", fans);
            data.put("totalLikeCount", likes);
            data.put("isLike", followed(fields.getOrDefault("uuid", "")).contains(other));
            data.put("themeCode", usingThemes.getOrDefault(other, ""));
            return ok(data);
        });
        // The viewer (followId) follows (followStatus 1) or unfollows (2) originUid.
        endpoints.put("apiserv/Frontend/feed/follow/V1/updateFollow", (fields, body) -> {
            // The video feed's form (followUuid, isFollow) keeps the feed's own follow set.
            if (fields.containsKey("followUuid")) {
                String uid = fields.get("followUuid");
                if (uid.isEmpty()) return error("followUuid is required");
                if ("1".equals(fields.get("isFollow"))) feedFollows.add(uid); else feedFollows.remove(uid);
                return ok(null);
            }
            String viewer = fields.get("followId");
            String other = fields.get("originUid");
            String status = fields.get("followStatus");
            if (viewer == null || other == null || viewer.equals(other)) return error("无法关注该用户");
            if (!"1".equals(status) && !"2".equals(status)) return error("followStatus is 1 or 2");
            followed(viewer).remove(other);
            if ("1".equals(status)) followed(viewer).add(other);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("data", "success");
            data.put("isFollow", status);
            data.put("return_code", 200);
            return data;
        });
        endpoints.put("apiserv/front/user/userCenter/lastPlayList", (fields, body) -> {
            List<Map<String, Object>> games = new ArrayList<>();
            for (Map<String, Object> game : recentGames.getOrDefault(fields.getOrDefault("otherUuid", ""), List.of())) {
                Map<String, Object> row = new LinkedHashMap<>(game);
                row.put("serverTime", System.currentTimeMillis());
                games.add(row);
            }
            return ok(page(games, fields));
        });
        // The posts of otherUuid, newest first, with the viewer's evaluation.
        endpoints.put("apiserv/Frontend/FeedRepository/V1/forum/feedListByUser", (fields, body) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (posts) {
                for (String resId : posts.keySet()) {
                    Map<String, Object> post = postFor(resId, fields.get("uuid"));
                    if (String.valueOf(post.get("uid")).equals(fields.get("otherUuid"))) list.add(post);
                }
            }
            list.sort(Comparator.comparingLong((Map<String, Object> post) -> ((Number) post.getOrDefault("createTime", 0L)).longValue()).reversed());
            return ok(page(list, fields));
        });
        // The comments that otherUuid wrote, each with its post as feedDetail.
        endpoints.put("apiserv/bbs/searchUser", (fields, body) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            comments.forEach((resId, all) -> {
                for (Map<String, Object> comment : all) {
                    if (!String.valueOf(comment.get("uuid")).equals(fields.get("otherUuid"))) continue;
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("_id", comment.get("commentId"));
                    row.put("module_type", "BBS");
                    row.put("resource_id", resId);
                    row.put("content", comment.get("content"));
                    row.put("username", comment.get("username"));
                    row.put("uuid", comment.get("uuid"));
                    row.put("comment_time", comment.get("commentTime"));
                    row.put("feedDetail", posts.get(resId));
                    list.add(row);
                }
            });
            return ok(page(list, fields));
        });
        // The themes of the requesting user (the common param uuid).
        endpoints.put("apiserv/front/user/userCenter/getUserThemeList", (fields, body) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            userThemes.getOrDefault(fields.getOrDefault("uuid", ""), Map.of()).forEach((code, status) -> list.add(Map.of("themeCode", code, "status", status)));
            return ok(list);
        });
        endpoints.put("apiserv/front/user/userCenter/addUserTheme", (fields, body) -> {
            String uuid = fields.getOrDefault("uuid", "");
            if (userBy("uuId", uuid) == null || fields.get("themeCode") == null) return error("themeCode is required");
            userThemes.computeIfAbsent(uuid, id -> new ConcurrentHashMap<>()).put(fields.get("themeCode"), Integer.parseInt(fields.getOrDefault("status", "1")));
            return ok(List.of());
        });
        // Shows a theme the user holds (or the default, "default") on their home page.
        endpoints.put("apiserv/front/user/userCenter/setUserThemeCode", (fields, body) -> {
            String uuid = fields.getOrDefault("uuid", "");
            String code = fields.getOrDefault("themeCode", "");
            boolean held = "default".equals(code) || Integer.valueOf(1).equals(userThemes.getOrDefault(uuid, Map.of()).get(code));
            if (userBy("uuId", uuid) == null || !held) return error("未获得该主题");
            usingThemes.put(uuid, code);
            return ok(null);
        });
        // The played games (playedGames, then the requesting user's recent games), as CommunityGameBean.DataBean (gid, displayName, packageName, ...).
        endpoints.put("apiserv/Mine/getPlayTime", (fields, body) -> {
            List<Map<String, Object>> list = new ArrayList<>(playedGames);
            for (Map<String, Object> game : recentGames.getOrDefault(fields.getOrDefault("uuid", ""), List.of())) {
                list.add(Map.of("gid", game.getOrDefault("gameId", 0), "displayName", String.valueOf(game.get("name")), "packageName", String.valueOf(game.get("packageName"))));
            }
            return ok(list);
        });
    }

    // fans
    /** The community's users by uuid, each as UserListBean's fields (uuid, nickname, portrait, signature, ...). */
    public final Map<String, Map<String, Object>> communityUsers = Collections.synchronizedMap(new LinkedHashMap<>());

    /** Whom each user (uuid) follows, in the order followed. */
    public final Map<String, List<String>> followings = new ConcurrentHashMap<>();

    /** The games that add game's search finds by name, each as the community Game's fields (gameId, name, iconUrl, fileSize, appDownCount, ...). */
    public final List<Map<String, Object>> addGames = new CopyOnWriteArrayList<>();

    private void registerMine() {
        endpoints.put("apiserv/front/user/icons/getAllIcon", (fields, body) -> ok(new ArrayList<>(userTools)));
        String favorite = "apiserv/GameXV2/Frontend/Favorite/V1/";
        endpoints.put(favorite + "getFavoriteGamesByUuid", (fields, body) -> {
            List<Map<String, Object>> games = new ArrayList<>();
            for (String gid : favorites.getOrDefault(claimer(fields), List.of())) games.add(favoriteGameInfo.get(gid));
            return ok(games);
        });
        endpoints.put(favorite + "getFavoriteGame", (fields, body) -> {
            String gid = fields.getOrDefault("gameId", "");
            if (!favorites.getOrDefault(claimer(fields), List.of()).contains(gid)) return error("not a favourite");
            return ok(Map.of("gameId", Long.parseLong(gid), "id", 1, "uuid", claimer(fields), "createTime", ""));
        });
        endpoints.put(favorite + "addFavoriteGame", (fields, body) -> {
            String gid = fields.getOrDefault("gameId", "");
            if (!favoriteGameInfo.containsKey(gid)) return error("no such game");
            List<String> mine = favorites.computeIfAbsent(claimer(fields), k -> new CopyOnWriteArrayList<>());
            mine.remove(gid);
            mine.add(0, gid);
            return ok(null);
        });
        endpoints.put(favorite + "cancelFavoriteGame", (fields, body) ->
                favorites.getOrDefault(claimer(fields), new ArrayList<>()).remove(fields.getOrDefault("gameId", ""))
                        ? ok(null) : error("not a favourite"));
        // The whole share config, or with a locationId that location's part.
        endpoints.put("apiserv/share/v1/config", (fields, body) -> {
            if (shareConfigs.isEmpty()) return error("no share config");
            List<Map<String, Object>> configs = new ArrayList<>();
            for (Map<String, Object> config : shareConfigs) {
                if (!fields.containsKey("locationId") || fields.get("locationId").equals(String.valueOf(config.get("locationId")))) configs.add(config);
            }
            return ok(configs);
        });
        String buyLive = "apiserv/Frontend/BuyLive/V2/";
        endpoints.put(buyLive + "Record", (fields, body) -> {
            buyLiveRecords.add(new LinkedHashMap<>(fields));
            return ok(Map.of("longValue", 0L, "firstCount", 0, "secondCount", 0, "thirdCount", buyLiveRecords.size() - 1));
        });
        endpoints.put(buyLive + "RecordCount", (fields, body) -> ok(null));
        endpoints.put(buyLive + "StartReturnActivity", (fields, body) -> ok(null));
        // The account of a QQ access token, as a bare MetaUserInfo.
        endpoints.put("logic/user/loginByQQ/V2", (fields, body) -> {
            Map<String, Object> user = userBy("uuId", qqTokens.get(fields.getOrDefault("token", "")));
            if (user == null) return Map.of("returnType", "FAIL", "returnMsg", "QQ授权无效");
            Map<String, Object> info = new LinkedHashMap<>(user);
            info.put("returnType", "SUCCESS");
            return info;
        });
    }

    private void registerFans() {
        // A page (pageNum from 1) of the users who follow otherUuid, with their count as total.
        endpoints.put("apiserv/front/user/userCenter/fansUserList", (fields, body) -> {
            List<String> fans = new ArrayList<>();
            for (Map.Entry<String, List<String>> each : followings.entrySet()) {
                if (each.getValue().contains(fields.getOrDefault("otherUuid", ""))) fans.add(each.getKey());
            }
            return usersPage(fans, fields);
        });
        // A page of the users whom otherUuid follows.
        endpoints.put("apiserv/front/user/userCenter/followUserList", (fields, body) ->
                usersPage(followings.getOrDefault(fields.getOrDefault("otherUuid", ""), List.of()), fields));
        // Add game's search: from gameStartFlag on, gameSize of the games whose name holds the keyword;
        // gameStartFlag in the answer is where the next page starts.
        endpoints.put("apiserv/qTLN2Nec/Frontend/Search/V1/search", (fields, body) -> {
            String keyword = String.valueOf(field(fields, body, "keyword")).trim();
            if (keyword.isEmpty() || keyword.equals("null")) return error("keyword is required");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> game : addGames) if (String.valueOf(game.get("name")).contains(keyword)) found.add(game);
            int from = Math.min(Integer.parseInt(String.valueOf(field(fields, body, "gameStartFlag"))), found.size());
            int to = Math.min(from + Integer.parseInt(String.valueOf(field(fields, body, "gameSize"))), found.size());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("game", new ArrayList<>(found.subList(from, to)));
            data.put("gameStartFlag", to);
            return ok(data);
        });
    }

    private Map<String, Object> usersPage(List<String> uuids, Map<String, String> fields) {
        int size = Integer.parseInt(fields.getOrDefault("pageSize", "20"));
        int from = Math.min((Integer.parseInt(fields.getOrDefault("pageNum", "1")) - 1) * size, uuids.size());
        List<Map<String, Object>> users = new ArrayList<>();
        for (String uuid : uuids.subList(from, Math.min(from + size, uuids.size()))) {
            users.add(communityUsers.getOrDefault(uuid, Map.of("uuid", uuid)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", String.valueOf(uuids.size()));
        data.put("userList", users);
        return ok(data);
    }

    // usermessage
    private void registerUserMessage() {
        // 编辑资料: the profile (UserMessageBean's fields) of uuid, an account of login's users, which the home page then shows.
        endpoints.put("apiserv/front/user/userCenter/saveUserCenter", (fields, body) -> {
            Map<String, Object> user = userBy("uuId", field(fields, body, "uuid"));
            String nickname = field(fields, body, "nickname");
            if (user == null) return error("该用户不存在");
            if (nickname == null || nickname.trim().isEmpty()) return error("昵称不能为空");
            user.put("userName", nickname);
            String signature = field(fields, body, "signature");
            user.put("signature", signature == null ? "" : signature);
            if (field(fields, body, "portrait") != null) user.put("avatar", field(fields, body, "portrait"));
            return ok("success");
        });
    }

    // publish
    /** The fields of each post the app sent (postForum), in order. */
    public final List<Map<String, String>> postRequests = new CopyOnWriteArrayList<>();

    /** The video plugins' descriptors by plugin ("compress", "editor"): cdnUrl, md5 (of the decrypted file), timestamp. */
    public final Map<String, Map<String, Object>> videoPlugins = new ConcurrentHashMap<>();

    private void registerPublish() {
        // A new post (or, with the resId of one, its edit) goes into the circle's posts; empty content is refused,
        // and a muted user (communityStatus' endQuitTime still to come) gets 504.
        endpoints.put("apiserv/Frontend/FeedRepository/V1/forum/postForum", (fields, body) -> {
            postRequests.add(fields);
            String content = fields.getOrDefault("content", "");
            if (content.trim().isEmpty() || fields.getOrDefault("gameCircleId", "").isEmpty()) return error("内容不能为空");
            if (((Number) communityStatus.get("endQuitTime")).longValue() > System.currentTimeMillis()) {
                Map<String, Object> answer = error("你已被禁言");
                answer.put("return_code", 504);
                return answer;
            }
            String resId = fields.getOrDefault("resId", "");
            Map<String, Object> post = posts.get(resId);
            if (post == null) {
                resId = "post-" + (posts.size() + 1);
                Map<String, Object> user = userBy("uuId", fields.getOrDefault("uuid", ""));
                post = new ConcurrentHashMap<>(Map.of("resId", resId, "resType", fields.getOrDefault("resType", ""),
                        "uid", fields.getOrDefault("uuid", ""), "uname", user == null ? fields.getOrDefault("uuid", "") : user.get("userName"),
                        "likeCount", 0, "hateCount", 0, "dizzyCount", 0, "commentCount", 0, "createTime", System.currentTimeMillis()));
                posts.put(resId, post);
            }
            post.put("title", fields.getOrDefault("title", ""));
            post.put("content", content);
            post.put("gameCircleId", fields.get("gameCircleId"));
            post.put("gameCircleName", fields.getOrDefault("gameCircleName", ""));
            post.put("blockIds", fields.getOrDefault("blockIds", ""));
            return ok(post);
        });
        endpoints.put("hotfix/videoPlugin/videoCompressInfo", (fields, body) ->
                videoPlugins.containsKey("compress") ? ok(videoPlugins.get("compress")) : error("no compress plugin"));
        endpoints.put("hotfix/videoPlugin/videoEditorInfo", (fields, body) ->
                videoPlugins.containsKey("editor") ? ok(videoPlugins.get("editor")) : error("no editor plugin"));
    }

    // splash
    /** The own splash ads that initOpenScreenPage lists, each with MetaSplashBean's fields. */
    public final List<Map<String, Object>> openScreenPages = new CopyOnWriteArrayList<>();

    /** While true, initOpenScreenPage answers a return_code other than 200. */
    public volatile boolean openScreenPageDown;

    private void registerSplash() {
        endpoints.put("apiserv/Operation/OpenScreenPage/initOpenScreenPage", (fields, body) ->
            openScreenPageDown ? error("open screen pages unavailable") : ok(new ArrayList<>(openScreenPages)));
    }

    // small
    private void registerSmall() {
        endpoints.put("apiserv/api/withdraw/cashOrderInfo", (fields, body) -> ok(cashOrderHistory.getOrDefault(claimer(fields), List.of())));
        endpoints.put("apiserv/bbs/ratingV1/frontend/addScore", (fields, body) -> {
            String gameId = fields.getOrDefault("gameId", "");
            String score = fields.getOrDefault("score", fields.get("isSatisfied"));
            if (gameId.isEmpty() || gameId.equals("0") || score == null) return error("gameId and a score are required");
            Map<String, String> rating = new LinkedHashMap<>();
            rating.put("gameId", gameId);
            rating.put(fields.containsKey("score") ? "score" : "isSatisfied", score);
            rating.put("user", claimer(fields));
            scores.add(rating);
            return ok(null);
        });
        // The questionnaire's pages that the request's params name ("page": "1,2" are the first two).
        endpoints.put("apiserv/investigation/v2/getQuestionnaire", (fields, body) -> {
            String params = fields.getOrDefault("params", "");
            if (params.isEmpty()) return error("params are required");
            List<Map<String, Object>> pages = new ArrayList<>();
            for (String n : JsonParser.parseString(params).getAsJsonObject().get("page").getAsString().split(",")) {
                int index = Integer.parseInt(n.trim()) - 1;
                if (index < questionnairePages.size()) pages.add(questionnairePages.get(index));
            }
            return ok(Map.of("page", pages));
        });
        endpoints.put("apiserv/GameBooking/Frontend/BookingGameOnlineMessage", (fields, body) -> {
            List<Map<String, Object>> online = new ArrayList<>();
            for (Map<String, Object> game : onlineGames) {
                String id = String.valueOf(game.get("gameId"));
                if (bookings.getOrDefault(id, 0) > 0 && onlineMessagesSent.add(claimer(fields) + ":" + id)) online.add(game);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gameCount", online.size());
            data.put("onlineGameList", online);
            return ok(data);
        });
    }

    // push
    private void registerPush() {
        endpoints.put("apiserv/pushDeviceApi/imei", (fields, body) -> {
            String platform = fields.getOrDefault("pfname", ""), clientId = fields.getOrDefault("pfkey", "");
            if (platform.isEmpty() || clientId.isEmpty()) return error("pfname and pfkey are required");
            pushClientIds.put(claimer(fields), platform + "," + clientId);
            return ok(null);
        });
    }

    // abtest
    /** The A/B SDK's config by key: each item's vid, val, has_join (1 once the user is in the group) and is_new_member_day. */
    public final Map<String, Map<String, Object>> abConfig = new ConcurrentHashMap<>();

    /** The config as AbRepository parses it: code 200, message and data. */
    private void registerAbTest() {
        endpoints.put("abtest/config", (fields, body) -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", 200);
            answer.put("message", "ok");
            answer.put("data", abConfig);
            return answer;
        });
    }

    // video
    /** The video feed's items (resId, resType "VIDEO", uid, uname, video, cover, description, likeCount, isLike, isFollow, ...), in order. */
    public final List<Map<String, Object>> feedItems = Collections.synchronizedList(new ArrayList<>());

    /** The votes the app sent (resId, resType, isLike: 1 like, -1 tread, 0 none), in order. */
    public final List<Map<String, Object>> feedVotes = new CopyOnWriteArrayList<>();

    /** While true the feed list answers with an error, as a service that is down does. */
    public volatile boolean feedDown = false;

    /** The feed authors the user follows (uid). */
    public final Set<String> feedFollows = Collections.synchronizedSet(new LinkedHashSet<>());

    private Map<String, Object> feedItem(String resId) {
        synchronized (feedItems) {
            for (Map<String, Object> item : feedItems) {
                if (resId.equals(item.get("resId"))) return item;
            }
        }
        return null;
    }

    private void registerVideo() {
        // A page of the feed from index (from 0) with size items; nextIndex is where the next page starts.
        endpoints.put("apiserv/Frontend/FeedRepository/V1/FeedItemList", (fields, body) -> {
            if (feedDown) return error("feed unavailable");
            int index = Integer.parseInt(fields.getOrDefault("index", "0"));
            int size = Integer.parseInt(fields.getOrDefault("size", "10"));
            List<Map<String, Object>> items;
            synchronized (feedItems) {
                items = new ArrayList<>(feedItems);
            }
            int from = Math.min(index, items.size());
            int to = Math.min(from + size, items.size());
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> item : items.subList(from, to)) {
                Map<String, Object> row = new LinkedHashMap<>(item);
                row.put("isFollow", feedFollows.contains(String.valueOf(item.get("uid"))) ? 1 : 0);
                page.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", page);
            data.put("nextIndex", to);
            data.put("reqId", "feed-" + index);
            return ok(data);
        });
        // Each vote sets the item's isLike; a like taken or given moves its likeCount by one.
        endpoints.put("apiserv/Frontend/Interact/V1/LikeList", (fields, body) -> {
            for (JsonElement each : body.getAsJsonObject().getAsJsonArray("resIdLikeParamList")) {
                JsonObject vote = each.getAsJsonObject();
                Map<String, Object> item = feedItem(vote.get("resId").getAsString());
                if (item == null) continue;
                int before = ((Number) item.getOrDefault("isLike", 0)).intValue();
                int after = vote.get("isLike").getAsInt();
                long count = ((Number) item.getOrDefault("likeCount", 0)).longValue();
                if (before == 1 && after != 1) count--;
                if (before != 1 && after == 1) count++;
                item.put("isLike", after);
                item.put("likeCount", count);
                feedVotes.add(Map.of("resId", vote.get("resId").getAsString(), "resType", vote.get("resType").getAsString(), "isLike", after));
            }
            return ok(null);
        });
    }

    // comments
    /**
     * A feed item's comments (kept as a post's are, newest first): commentNum a page from pageNum (from 0), each with
     * its first replyNum replies. A comment on a feed item is written as one on a post; replies and stars are the
     * post's endpoints.
     */
    private void registerComments() {
        endpoints.put("apiserv/bbs/queryComment", (fields, body) -> {
            List<Map<String, Object>> all = new ArrayList<>(postComments(field(fields, body, "resourceId")));
            int size = Integer.parseInt(field(fields, body, "commentNum"));
            int from = Math.min(Integer.parseInt(field(fields, body, "pageNum")) * size, all.size());
            List<Object> page = new ArrayList<>();
            for (Map<String, Object> comment : all.subList(from, Math.min(from + size, all.size()))) {
                page.add(shown(comment, Integer.parseInt(field(fields, body, "replyNum"))));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("commentTotal", all.size());
            data.put("playerComments", page);
            return ok(data);
        });
        Endpoint onPost = endpoints.get("apiserv/bbs/addComment");
        endpoints.put("apiserv/bbs/addComment", (fields, body) -> {
            String resId = field(fields, body, "resourceId");
            if (resId == null || feedItem(resId) == null) return onPost.handle(fields, body);
            Map<String, Object> comment = written("commentId", field(fields, body, "uuid"), field(fields, body, "content"));
            if (comment == null) return refused();
            postComments(resId).add(0, comment);
            return ok(comment.get("commentId"));
        });
    }

    // ads
    /** Each game's ad config (AppDeploy's appPkg, appKey, appGid and items) by package, for ConfigSyncer. */
    public final Map<String, Map<String, Object>> adConfigs = new ConcurrentHashMap<>();

    private void registerAds() {
        endpoints.put("apiserv/api/intermodal/cm/getCfgItemByAppPkg", (fields, body) -> {
            Map<String, Object> config = adConfigs.get(fields.getOrDefault("appPkg", ""));
            return config == null ? error("no ad config for the game") : ok(config);
        });
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = error("ok");
        answer.put("return_code", 200);
        answer.put("data", data);
        return answer;
    }

    /** The answer to a request that lacks a field: not return_code 200, which the app checks for. */
    private static Map<String, Object> error(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("return_code", 400);
        answer.put("return_msg", message);
        return answer;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        Endpoint endpoint = endpoints.get(path);
        byte[] answer = files.get(path);
        int status = 200;
        if (answer == null && endpoint == null) {
            status = 404;
            answer = "{\"return_code\":404,\"return_msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
        } else if (answer == null) {
            String text = read(exchange.getRequestBody());
            Map<String, String> fields = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), fields);
            JsonElement body = null;
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(text, fields);
            } else if (!text.isEmpty()) {
                body = JsonParser.parseString(text);
            }
            Object result;
            try {
                result = endpoint.handle(fields, body);
            } catch (IllegalArgumentException e) {
                // A request an endpoint can't take at all: HTTP 400, which the app sees as a failed request.
                status = 400;
                result = error(e.getMessage());
            }
            answer = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", files.containsKey(path) ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
