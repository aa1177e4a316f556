package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the app's API server: the fixed hosts its network jobs call
 * (https://hlt-web-service.herokuapp.com/api/v3/, api.example, backend.example, service.example,
 * invites.example, quiz-service.example), which cannot be reached here. The app is pointed at it
 * with the system property {@code qualadex.api.host} (see network/NetworkClient).
 * <p>
 * It listens on 127.0.0.1 only and keeps everything in memory: users (salted SHA-256 password
 * hashes, authentication and reset tokens), the states each user uploads, assistant jobs, and
 * the content records read at start from a folder, where {@code <api path>.json} (for example
 * {@code tags.json} or {@code catalog_page_social_proofs/7.json}) holds an array of records, or one
 * object that is answered as it is. {@code users.json} holds users to register at start (with
 * their {@code password}); {@code jobs.json} holds the assistant's replies
 * {@code {"ai_event_id": .., "text": ..}}; {@code questionnaires/<id>.json} a questionnaire, which
 * {@link #questionnaire} works out. The {@code /api/v3/} prefix of a path is optional.
 * <p>
 * Run: {@code java -cp <gson jar> stubs/stubserver/ApiServer.java --port 8080 --content <folder>};
 * in a test: {@code ApiServer.start(0, folder)}, then {@link #url()} and {@link #stop()}.
 */
public final class ApiServer {

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * First path segments that are answered only to a signed-in user, even when content is held.
     */
    private static final Set<String> USER_PATHS = Set.of("user", "flashcard_session", "pop_readiness_states",
            "catalog_page_social_proofs", "discussions", "jobs");

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    /** Content records by API path. */
    private final Map<String, List<JsonObject>> mContent = new HashMap<>();
    /** Content files that held one object, answered as that object. */
    private final Map<String, JsonObject> mSingles = new HashMap<>();
    /** Users by lower-case email. */
    private final Map<String, User> mUsers = new LinkedHashMap<>();
    private final Map<String, JsonObject> mJobs = new HashMap<>();
    private int mNextId = 1;

    /** A registered user: the JSON the app receives, and what stays on the server. */
    private static final class User {
        JsonObject json;
        String salt;
        String passwordHash;
        String resetPasswordToken;
        long lastSeen;
        final Map<String, List<JsonObject>> states = new HashMap<>();
        final Set<Integer> lessonsDelivered = new HashSet<>();

        int id() {
            return json.get("id").getAsInt();
        }
    }

    /** A status with its JSON body. */
    private static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private ApiServer(int port, Path contentDir) throws IOException {
        if (contentDir != null && Files.isDirectory(contentDir)) {
            loadContent(contentDir);
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mExecutor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "api-server");
            thread.setDaemon(true);
            return thread;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /**
     * Starts a server on 127.0.0.1 at port (0 picks a free one) with the content of contentDir
     * (may be null or missing: no content).
     */
    public static ApiServer start(int port, Path contentDir) throws IOException {
        return new ApiServer(port, contentDir);
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** The value for the app's qualadex.api.host setting, e.g. http://127.0.0.1:8080. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = 8080;
        Path content = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("--port".equals(args[i])) {
                port = Integer.parseInt(args[i + 1]);
            } else if ("--content".equals(args[i])) {
                content = Paths.get(args[i + 1]);
            }
        }
        ApiServer server = start(port, content);
        System.out.println("API server stand-in at " + server.url() + ", content: " + content);
    }

    private void loadContent(Path dir) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(dir)) {
            files = walk.filter(f -> f.toString().endsWith(".json")).sorted().collect(Collectors.toList());
        }
        for (Path file : files) {
            String path = dir.relativize(file).toString().replace(File.separatorChar, '/').replaceAll("\\.json$", "");
            JsonElement json = JsonParser.parseString(Files.readString(file));
            if ("users".equals(path)) {
                records(json).forEach(this::register);
            } else if (json.isJsonObject()) {
                mSingles.put(path, json.getAsJsonObject());
            } else {
                mContent.put(path, records(json));
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        byte[] bytes;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+(api/v3(/+|$))?", "").replaceAll("/+$", "");
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body = text.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(text);
            synchronized (this) {
                reply = route(exchange.getRequestMethod(), path, query, body, exchange.getRequestHeaders());
                bytes = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            reply = error(400, "Bad request: " + e);
            bytes = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        }
        System.out.printf("api-server: %s %s -> %d%n", exchange.getRequestMethod(), exchange.getRequestURI(), reply.status);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /**
     * Answers one request. Sign-up, sign-in, the reset mail, the new password and the held
     * content of open paths need no user; everything else needs the user's email and token.
     */
    private Reply route(String method, String path, Map<String, String> query, JsonElement body, Headers headers) {
        switch (method + " " + path) {
            case "POST registrations":
                return register(object(body));
            case "POST sessions":
                return signIn(object(body));
            case "POST send_reset_email":
                User known = mUsers.get(lower(string(object(body), "email")));
                if (known == null) {
                    return error(404, "Email not found");
                }
                known.resetPasswordToken = token();
                System.out.printf("api-server: reset token for %s: %s%n", string(known.json, "email"), known.resetPasswordToken);
                return new Reply(200, new JsonObject());
            case "PUT passwords":
                return updatePassword(object(body));
            case "GET social_proof":
                if (!mSingles.containsKey(path) && !mContent.containsKey(path)) {
                    return socialProof();
                }
                break;
            default:
                break;
        }
        User user = mUsers.get(lower(headers.getFirst("X-User-Email")));
        if (user != null && !string(user.json, "authentication_token").equals(headers.getFirst("X-User-Token"))) {
            user = null;
        }
        boolean open = "GET".equals(method) && !USER_PATHS.contains(path.split("/")[0])
                && (mContent.containsKey(path) || mSingles.containsKey(path));
        if (user == null && !open) {
            return error(401, "You need to sign in or sign up before continuing.");
        }
        if (user != null) {
            user.lastSeen = System.currentTimeMillis();
        }
        switch (method + " " + path) {
            case "POST passwords":
                user.resetPasswordToken = token();
                return new Reply(200, json("reset_password_token", user.resetPasswordToken));
            case "POST user/reset":
                user.states.clear();
                user.lessonsDelivered.clear();
                return new Reply(200, user.json);
            case "GET user":
                return new Reply(200, user.json);
            case "PUT user":
                return updateUser(user, body, query);
            case "DELETE user":
                mUsers.remove(lower(string(user.json, "email")));
                return new Reply(200, json("message", "Your account has been deleted."));
            case "POST lessons":
                return nextLesson(user);
            case "POST user_quizzes":
                return createUserQuiz(user, body);
            case "POST jobs":
                JsonObject job = object(body).has("job") ? object(body).getAsJsonObject("job") : object(body);
                String jobId = String.valueOf(mNextId++);
                job.addProperty("user_id", user.id());
                mJobs.put(jobId, job);
                return new Reply(201, json("jobId", jobId));
            default:
                break;
        }
        if ("GET".equals(method) && path.startsWith("jobs/status/")) {
            return jobStatus(user, path.substring("jobs/status/".length()));
        }
        if (path.matches("discussions(/\\d+)?")) {
            return discussion(user, method, path, query, body);
        }
        if (path.matches("questionnaires/\\d+")) {
            return questionnaire(method, mSingles.get(path), object(body));
        }
        switch (method) {
            case "GET":
                return list(path, query, headers.getFirst("X-HLT-Last-Updated-At"), user);
            case "POST":
            case "PUT":
                return store(user, path, body, method);
            case "DELETE":
                return delete(user, path);
            default:
                return error(405, "Method not allowed");
        }
    }

    /** Creates a user from email, password and the other fields given; answers its JSON. */
    private Reply register(JsonObject body) {
        String email = string(body, "email").trim();
        String password = string(body, "password");
        if (email.isEmpty() || password.isEmpty()) {
            return error(422, "Email and password can't be blank");
        }
        if (mUsers.containsKey(lower(email))) {
            return error(422, "Email has already been taken");
        }
        User user = new User();
        user.json = body.deepCopy();
        user.json.remove("password");
        user.json.addProperty("id", mNextId++);
        user.json.addProperty("email", email);
        user.json.addProperty("authentication_token", token());
        user.json.addProperty("created_at", System.currentTimeMillis() / 1000);
        user.json.addProperty("sign_in_count", 0);
        setPassword(user, password);
        mUsers.put(lower(email), user);
        return new Reply(201, user.json);
    }

    /**
     * Signs in with email and password, or with a Facebook, Google or admin login token that a
     * user holds; answers the user's JSON with its authentication token.
     */
    private Reply signIn(JsonObject body) {
        User found = null;
        for (String field : new String[]{"facebook_authentication_token", "google_authentication_token", "admin_login_token"}) {
            String value = string(body, field);
            for (User user : mUsers.values()) {
                if (!value.isEmpty() && value.equals(string(user.json, field))) {
                    found = user;
                }
            }
        }
        if (found == null) {
            User user = mUsers.get(lower(string(body, "email")));
            if (user != null && hash(user.salt, string(body, "password")).equals(user.passwordHash)) {
                found = user;
            }
        }
        if (found == null) {
            return error(401, "Invalid email or password.");
        }
        found.json.addProperty("sign_in_count", found.json.get("sign_in_count").getAsInt() + 1);
        found.lastSeen = System.currentTimeMillis();
        return new Reply(200, found.json);
    }

    /** Sets the new password of the user holding the reset token and gives it a new auth token. */
    private Reply updatePassword(JsonObject body) {
        String resetToken = string(body, "reset_password_token");
        String password = string(body, "password");
        for (User user : mUsers.values()) {
            if (!resetToken.isEmpty() && resetToken.equals(user.resetPasswordToken) && !password.isEmpty()) {
                setPassword(user, password);
                user.resetPasswordToken = null;
                user.json.addProperty("authentication_token", token());
                return new Reply(200, json("authentication_token", string(user.json, "authentication_token")));
            }
        }
        return error(422, "Reset password token is invalid");
    }

    /** Merges the body's fields and the query's user.* parameters into the user, less its keys. */
    private Reply updateUser(User user, JsonElement body, Map<String, String> query) {
        JsonObject fields = records(body).isEmpty() ? new JsonObject() : records(body).get(0);
        query.forEach((key, value) -> {
            if (key.startsWith("user.")) {
                fields.addProperty(key.substring(5), value);
            }
        });
        for (String key : List.of("id", "email", "authentication_token", "password")) {
            fields.remove(key);
        }
        fields.entrySet().forEach(e -> user.json.add(e.getKey(), e.getValue()));
        return new Reply(200, user.json);
    }

    /** Answers the first held lesson (by order, then id) not yet given to this user. */
    private Reply nextLesson(User user) {
        List<JsonObject> lessons = visible(mContent.getOrDefault("lessons", List.of()), user);
        lessons.sort(Comparator.comparingDouble((JsonObject l) -> number(l, "order")).thenComparingDouble(l -> number(l, "id")));
        for (JsonObject lesson : lessons) {
            if (user.lessonsDelivered.add((int) number(lesson, "id"))) {
                return new Reply(200, lesson);
            }
        }
        return new Reply(200, page(new ArrayList<>()));
    }

    /**
     * The quiz service's new user quiz ({"user_quiz_asset":{quiz_name, product_association_ids,
     * review_after_finish, ..}}): kept among the user's user_quizzes states (so GET user_quizzes
     * lists them) with an id and a category of its own, which holds the user's progress in it.
     * Quiz categories are numbered from 1000000 up, above the content's. Answers the stored quiz.
     */
    private Reply createUserQuiz(User user, JsonElement body) {
        List<JsonObject> posted = records(body);
        JsonObject quiz = posted.isEmpty() ? new JsonObject() : posted.get(0);
        JsonElement ids = quiz.get("product_association_ids");
        if (string(quiz, "quiz_name").isBlank() || ids == null || !ids.isJsonArray() || ids.getAsJsonArray().isEmpty()) {
            return error(422, "A quiz needs a name and questions");
        }
        double categoryId = 999_999;
        for (User other : mUsers.values()) {
            for (JsonObject held : other.states.getOrDefault("user_quizzes", List.of())) {
                categoryId = Math.max(categoryId, number(held, "category_id"));
            }
        }
        quiz.remove("id");
        quiz.addProperty("category_id", (int) categoryId + 1);
        return store(user, "user_quizzes", quiz, "POST");
    }

    /**
     * A job of the user, completed with the held reply for its ai_event_id (or the first reply
     * without one) as the message text; no reply held gives an empty output.
     */
    private Reply jobStatus(User user, String jobId) {
        JsonObject job = mJobs.get(jobId);
        if (job == null || job.get("user_id").getAsInt() != user.id()) {
            return error(404, "Job not found");
        }
        JsonObject params = job.has("job_params") ? job.getAsJsonObject("job_params") : new JsonObject();
        List<JsonObject> output = new ArrayList<>();
        for (JsonObject held : mContent.getOrDefault("jobs", List.of())) {
            if (output.isEmpty() && (!held.has("ai_event_id") || string(held, "ai_event_id").equals(string(params, "ai_event_id")))) {
                JsonObject content = json("type", "output_text", "text", string(held, "text"));
                output.add(json("type", "message", "content", List.of(content)));
            }
        }
        return new Reply(200, json("status", "completed", "result", json("id", "resp_" + jobId, "output", output)));
    }

    /**
     * The comments of every user, kept as the server keeps them (held ones from discussions.json).
     * POST discussions {"discussion":{message, resource_type, resource_id, parent_id}} adds one with
     * its id, path ("12", or "12.34" for reply 34 under 12), author (user_id, display_name),
     * created_at (seconds) and vote_count; PUT discussions/{id} sets the message of the user's own
     * comment; DELETE discussions/{id} removes it with its replies. GET discussions answers those
     * matching each query field (resource_type and resource_id, or user_id), adding the uploaded
     * "updown" ratings of each (1 up, 0 down) to its held vote_count.
     */
    private Reply discussion(User user, String method, String path, Map<String, String> query, JsonElement body) {
        List<JsonObject> discussions = mContent.computeIfAbsent("discussions", k -> new ArrayList<>());
        JsonObject fields = records(body).isEmpty() ? new JsonObject() : records(body).get(0);
        String id = path.contains("/") ? path.substring(path.indexOf('/') + 1) : string(fields, "parent_id");
        JsonObject found = discussions.stream().filter(d -> string(d, "id").equals(id)).findFirst().orElse(null);
        boolean change = "PUT".equals(method) || "DELETE".equals(method);
        if (found == null && (change || !id.isEmpty() && !"0".equals(id))) {
            return error(404, "Not found");
        }
        if (change && (int) number(found, "user_id") != user.id()) {
            return error(403, "Not allowed");
        }
        long now = System.currentTimeMillis() / 1000;
        switch (method) {
            case "POST":
                if (string(fields, "message").isBlank() || path.contains("/")) {
                    return error(422, "Message can't be blank");
                }
                int newId = mNextId++;
                String name = (string(user.json, "first_name") + " " + string(user.json, "last_name")).trim();
                JsonObject source = found != null ? found : fields;
                JsonObject added = json("id", newId, "user_id", user.id(), "display_name", name.isEmpty() ? string(user.json, "email") : name,
                        "message", string(fields, "message"), "resource_type", string(source, "resource_type"),
                        "resource_id", (int) number(source, "resource_id"), "parent_id", found != null ? (int) number(found, "id") : 0,
                        "path", found != null ? string(found, "path") + "." + newId : String.valueOf(newId),
                        "sort_order", 0, "vote_count", 0, "hlt_user", false, "created_at", now, "updated_at", now);
                discussions.add(added);
                return new Reply(201, added);
            case "PUT":
                found.addProperty("message", string(fields, "message"));
                found.addProperty("updated_at", now);
                return new Reply(200, found);
            case "DELETE":
                discussions.removeIf(d -> d == found || string(d, "path").startsWith(string(found, "path") + "."));
                return new Reply(200, new JsonObject());
            case "GET":
                List<JsonObject> answered = new ArrayList<>();
                for (JsonObject d : found != null ? List.of(found) : discussions) {
                    if (query.entrySet().stream().allMatch(q -> !d.has(q.getKey()) || string(d, q.getKey()).equals(q.getValue()))) {
                        JsonObject copy = d.deepCopy();
                        copy.addProperty("vote_count", (int) number(d, "vote_count") + mUsers.values().stream()
                                .flatMap(u -> u.states.getOrDefault("ratings", List.of()).stream())
                                .filter(r -> "Discussion".equals(string(r, "rateable_type")) && string(r, "rateable_id").equals(string(d, "id"))
                                        && "updown".equals(string(r, "rating_type")) && !string(r, "rating").isEmpty())
                                .mapToInt(r -> number(r, "rating") == 1 ? 1 : -1).sum());
                        answered.add(copy);
                    }
                }
                return new Reply(200, found != null && !answered.isEmpty() ? answered.get(0) : page(answered));
            default:
                return error(405, "Method not allowed");
        }
    }

    /**
     * Works out a questionnaire from its content file (null: none held). GET gives its welcome
     * texts. POST walks the posted answers ({"next_question": the id of the question answered,
     * "response": its text or texts}) from the first question: each must answer the question its
     * predecessor led to, which is the next_question of its matching answer, else of the question.
     * The reply is the posted questionnaire with the question that follows, or, after the last, with
     * the summary, summary_html, classification and successful that the questionnaire, then each
     * question and answer on the path, give (later ones win).
     */
    private static Reply questionnaire(String method, JsonObject content, JsonObject posted) {
        if (content == null) {
            return error(404, "Questionnaire not found");
        }
        if ("GET".equals(method)) {
            return new Reply(200, json("id", content.get("id"), "welcome_html", content.get("welcome_html")));
        }
        Map<String, JsonObject> questions = new LinkedHashMap<>();
        records(content.has("questions") ? content.get("questions") : new JsonArray()).forEach(q -> questions.put(string(q, "id"), q));
        List<String> fields = List.of("summary", "summary_html", "classification", "successful");
        JsonObject outcome = new JsonObject();
        String next = questions.isEmpty() ? "" : questions.keySet().iterator().next();
        JsonArray responses = posted.has("responses") ? posted.getAsJsonArray("responses") : new JsonArray();
        for (JsonElement response : responses) {
            JsonObject question = questions.get(next);
            if (question == null || !string(object(response), "next_question").equals(next)) {
                return error(422, "Answer to question " + string(object(response), "next_question") + " does not follow the answers before it");
            }
            JsonElement value = object(response).get("response");
            JsonArray given = value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
            if (value != null && value.isJsonPrimitive()) {
                given.add(value);
            }
            JsonElement answers = question.has("answers") ? question.get("answers")
                    : object(question.get("flashcard")).has("answers") ? object(question.get("flashcard")).get("answers") : new JsonArray();
            JsonObject step = question;
            for (JsonObject answer : records(answers)) {
                if (step == question && given.contains(new JsonPrimitive(string(answer, "content").replaceAll("^<p>(.*)</p>$", "$1")))) {
                    step = answer;
                }
            }
            for (JsonObject source : List.of(question, step)) {
                fields.stream().filter(source::has).forEach(f -> outcome.add(f, source.get(f)));
            }
            next = string(step.has("next_question") ? step : question, "next_question");
        }
        JsonObject reply = posted.deepCopy();
        JsonObject question = questions.get(next);
        if (question != null) {
            reply.add("question", json("next_question", question.get("id")));
            if (question.has("flashcard")) {
                reply.getAsJsonObject("question").add("flashcard", question.get("flashcard"));
            }
        } else {
            fields.stream().filter(f -> !outcome.has(f) && content.has(f)).forEach(f -> outcome.add(f, content.get(f)));
            outcome.entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
            reply.add("question", json("next_question", 0, "successful", outcome.has("successful") && outcome.get("successful").getAsBoolean()));
        }
        return new Reply(200, reply);
    }

    /** Counts the users, those seen in the last hour, and the stored answers (states with "correct"). */
    private Reply socialProof() {
        long now = System.currentTimeMillis();
        long users1h = mUsers.values().stream().filter(u -> u.lastSeen > now - 3600_000L).count();
        List<JsonObject> answers = mUsers.values().stream().flatMap(u -> u.states.values().stream())
                .flatMap(List::stream).filter(s -> s.has("correct") && !s.get("correct").isJsonNull())
                .collect(Collectors.toList());
        long answers24h = answers.stream().filter(s -> number(s, "updated_at") * 1000 > now - 86_400_000L).count();
        return new Reply(200, json("total_active_users", mUsers.size(), "total_active_users_1h", users1h,
                "total_questions_answered", answers.size(), "total_questions_answered_24h", answers24h));
    }

    /**
     * The held records of path and the user's states there, changed after lastUpdatedAt (seconds,
     * when sent) and matching each query parameter a record has; or the held record {id} of the
     * parent path; or a held single object as it is.
     */
    private Reply list(String path, Map<String, String> query, String lastUpdatedAt, User user) {
        if (mSingles.containsKey(path)) {
            return new Reply(200, mSingles.get(path));
        }
        List<JsonObject> records = visible(mContent.get(path), user);
        if (user != null) {
            records.addAll(user.states.getOrDefault(path, List.of()));
        }
        int slash = path.lastIndexOf('/');
        if (records.isEmpty() && slash > 0 && path.substring(slash + 1).matches("\\d+")) {
            for (JsonObject record : visible(mContent.get(path.substring(0, slash)), user)) {
                if (string(record, "id").equals(path.substring(slash + 1))) {
                    return new Reply(200, record);
                }
            }
        }
        double since = lastUpdatedAt == null ? Double.NEGATIVE_INFINITY : Double.parseDouble(lastUpdatedAt.trim());
        records.removeIf(r -> number(r, "updated_at") <= since
                || query.entrySet().stream().anyMatch(q -> r.has(q.getKey()) && !string(r, q.getKey()).equals(q.getValue())));
        return new Reply(200, page(records));
    }

    /**
     * Stores the posted records (an object, an array, or either wrapped in one key such as
     * "records" or "invite") as the user's states at path: new ones get an id, one with a known
     * id replaces it. Answers the stored record, or {"records":[..]} for several.
     */
    private Reply store(User user, String path, JsonElement body, String method) {
        List<JsonObject> states = user.states.computeIfAbsent(path, k -> new ArrayList<>());
        List<JsonObject> stored = records(body);
        for (JsonObject record : stored) {
            if (number(record, "id") == 0) {
                record.addProperty("id", mNextId++);
            }
            record.addProperty("user_id", user.id());
            record.addProperty("updated_at", System.currentTimeMillis() / 1000);
            states.removeIf(s -> string(s, "id").equals(string(record, "id")));
            states.add(record);
        }
        int status = "POST".equals(method) ? 201 : 200;
        return new Reply(status, stored.size() == 1 ? stored.get(0) : page(stored));
    }

    /** Deletes the record {id} of the parent path: a state of the user, or held content not of another user. */
    private Reply delete(User user, String path) {
        int slash = path.lastIndexOf('/');
        String parent = slash > 0 ? path.substring(0, slash) : "";
        String id = path.substring(slash + 1);
        if (user.states.getOrDefault(parent, new ArrayList<>()).removeIf(s -> string(s, "id").equals(id))) {
            return new Reply(200, new JsonObject());
        }
        for (JsonObject record : mContent.getOrDefault(parent, List.of())) {
            if (string(record, "id").equals(id)) {
                if (record.has("user_id") && (int) number(record, "user_id") != user.id()) {
                    return error(403, "Not allowed");
                }
                mContent.get(parent).remove(record);
                return new Reply(200, new JsonObject());
            }
        }
        return error(404, "Not found");
    }

    /** The records a user may see: those without user_id, and the user's own. */
    private static List<JsonObject> visible(List<JsonObject> records, User user) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject record : records == null ? List.<JsonObject>of() : records) {
            if (!record.has("user_id") || (user != null && (int) number(record, "user_id") == user.id())) {
                result.add(record);
            }
        }
        return result;
    }

    /** The objects of an array, of an object's single array or object value, or the object itself (copies). */
    private static List<JsonObject> records(JsonElement json) {
        List<JsonObject> result = new ArrayList<>();
        if (json.isJsonArray()) {
            json.getAsJsonArray().forEach(e -> result.addAll(e.isJsonObject() ? List.of(e.getAsJsonObject().deepCopy()) : List.of()));
        } else if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            JsonElement only = object.size() == 1 ? object.entrySet().iterator().next().getValue() : null;
            result.addAll(only != null && (only.isJsonArray() || only.isJsonObject()) ? records(only) : List.of(object.deepCopy()));
        }
        return result;
    }

    /** A JSON object of the given key, value, key, value, ... */
    private static JsonObject json(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            object.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return object;
    }

    private static JsonObject page(List<JsonObject> records) {
        return json("records", records, "meta", json("total_records", records.size()));
    }

    private static Reply error(int status, String message) {
        return new Reply(status, json("errors", List.of(message)));
    }

    private static JsonObject object(JsonElement json) {
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** The field as text; "" when missing or null. */
    private static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The field as a number; 0 when missing or not a number. */
    private static double number(JsonObject object, String field) {
        try {
            return Double.parseDouble(string(object, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String lower(String text) {
        return text == null ? "" : text.trim().toLowerCase();
    }

    private static void setPassword(User user, String password) {
        user.salt = token();
        user.passwordHash = hash(user.salt, password);
    }

    private static String hash(String salt, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
            return hex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String token() {
        byte[] bytes = new byte[20];
        RANDOM.nextBytes(bytes);
        return hex(bytes);
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
