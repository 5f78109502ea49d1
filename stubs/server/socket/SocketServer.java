/*
 * Stand-in for the app's socket.io server (api.ServerConfig.SOCKET_URL, http://203.0.113.10:5090/):
 * the served socket.io server for Java (io.socket:socket.io-server with io.socket:engine.io-server)
 * in an embedded Jetty on 127.0.0.1:5090. It keeps presence: each "active" event {p_id, type, name,
 * isFirst} marks that patient online on the sending socket, until it disconnects; "verify activity"
 * answers are kept per patient. The doctor side is driven by the static methods, which emit to a
 * connected patient the events that BaseActivity listens for: "received comment", "patient on
 * accept", "initiate chat", "chat message client" and "check activity". It also follows the review
 * server (backend.BackendServer.reviewListener): a doctor accepting a report sends "patient on accept",
 * a doctor's comment sends "received comment", and both are kept as the patient's reviews, which
 * "history seeker" {p_id} answers as "your past".
 */
package socket;

import io.socket.engineio.server.EngineIoServer;
import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendServer;
import com.google.gson.JsonObject;

public class SocketServer {

    public static final int PORT = 5090;

    private static SocketServer running;

    private final Server jetty;
    private final EngineIoServer engineIo = new EngineIoServer();
    /** The socket of each online patient, by p_id. */
    private final Map<String, SocketIoSocket> patients = new HashMap<>();
    /** The last "active" payload of each online patient. */
    private final Map<String, JSONObject> presence = new HashMap<>();
    /** The last "verify activity" answer of each patient. */
    private final Map<String, String> verified = new HashMap<>();
    /** The reviews doctors took up, by review id: {id, p_id, comment, reviewstatus, chatstatus, data: {doctor: {name}}}. */
    private final Map<String, JSONObject> reviews = new LinkedHashMap<>();

    private SocketServer() {
        SocketIoNamespace namespace = new SocketIoServer(engineIo).namespace("/");
        namespace.on("connection", args -> onConnection((SocketIoSocket) args[0]));
        jetty = new Server(new InetSocketAddress("127.0.0.1", PORT));
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        ServletHolder holder = new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                engineIo.handleRequest(request, response);
            }
        });
        holder.setAsyncSupported(true);
        context.addServlet(holder, "/socket.io/*");
        jetty.setHandler(context);
    }

    /** As BackendServer.start: a server started under another Robolectric sandbox is stopped first. */
    public static synchronized SocketServer start() throws Exception {
        if (running == null) {
            Object other = System.getProperties().get("socket.SocketServer.stop");
            if (other instanceof Runnable) {
                ((Runnable) other).run();
            }
            SocketServer server = new SocketServer();
            server.jetty.start();
            running = server;
            BackendServer.reviewListener = SocketServer::onReview;
            System.getProperties().put("socket.SocketServer.stop", (Runnable) () -> {
                try {
                    stop();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        return running;
    }

    public static synchronized void stop() throws Exception {
        if (running != null) {
            BackendServer.reviewListener = null;
            running.jetty.stop();
            running.engineIo.shutdown();
            running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("SocketServer listening on 127.0.0.1:" + PORT);
    }

    private void onConnection(final SocketIoSocket socket) {
        socket.on("active", args -> {
            if (args.length > 0 && args[0] instanceof JSONObject) {
                JSONObject data = (JSONObject) args[0];
                String pId = data.optString("p_id", "");
                synchronized (this) {
                    patients.put(pId, socket);
                    presence.put(pId, data);
                }
            }
        });
        socket.on("verify activity", args -> {
            synchronized (this) {
                String pId = patientOf(socket);
                if (pId != null) {
                    verified.put(pId, args.length > 0 ? String.valueOf(args[0]) : "");
                }
            }
        });
        socket.on("history seeker", args -> {
            String pId = args.length > 0 && args[0] instanceof JSONObject ? ((JSONObject) args[0]).optString("p_id", "") : "";
            JSONArray past = new JSONArray();
            synchronized (this) {
                for (JSONObject review : reviews.values()) {
                    if (pId.equals(review.optString("p_id"))) {
                        past.put(review);
                    }
                }
            }
            socket.send("your past", past);
        });
        socket.on("disconnect", args -> {
            synchronized (this) {
                String pId = patientOf(socket);
                if (pId != null) {
                    patients.remove(pId);
                    presence.remove(pId);
                }
            }
        });
    }

    private String patientOf(SocketIoSocket socket) {
        for (Map.Entry<String, SocketIoSocket> e : patients.entrySet()) {
            if (e.getValue() == socket) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Sends the event to the patient's socket; false when the patient is not online. */
    private static boolean emitTo(String pId, String event, Object... args) {
        SocketIoSocket socket;
        synchronized (running) {
            socket = running.patients.get(pId);
        }
        if (socket == null) {
            return false;
        }
        socket.send(event, args);
        return true;
    }

    /** A doctor's step on a report of the review server ("accept" or "comment"), sent on to the patient. */
    private static void onReview(String step, JsonObject report) {
        try {
            String pId = report.get("username").getAsString();
            String reviewId = report.get("reviewId").getAsString();
            String doctorName = report.has("doctor") ? report.get("doctor").getAsString() : "";
            JSONObject review;
            synchronized (running) {
                review = running.reviews.get(reviewId);
                if (review == null) {
                    JSONObject doctor = new JSONObject().put("name", doctorName);
                    review = new JSONObject().put("id", reviewId).put("p_id", pId).put("comment", "")
                            .put("reviewstatus", "active").put("chatstatus", "inactive")
                            .put("data", new JSONObject().put("doctor", doctor));
                    running.reviews.put(reviewId, review);
                }
                if (step.equals("comment")) {
                    review.put("comment", report.get("comment").getAsString()).put("reviewstatus", "closed");
                }
            }
            if (step.equals("accept")) {
                acceptReport(pId, review.getJSONObject("data").getJSONObject("doctor"), new JSONObject().put("p_id", pId).put("reviewId", reviewId));
            } else {
                sendComment(pId, review.getString("comment"), reviewId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the patient has announced itself ("active") on a socket that is still connected. */
    public static boolean isActive(String pId) {
        synchronized (running) {
            return running.presence.containsKey(pId);
        }
    }

    /** The patient's last "active" payload, or null when not online. */
    public static JSONObject presenceOf(String pId) {
        synchronized (running) {
            return running.presence.get(pId);
        }
    }

    /** The patient's last answer to "check activity", or null. */
    public static String verifiedActivity(String pId) {
        synchronized (running) {
            return running.verified.get(pId);
        }
    }

    /** A doctor commented on a review: {comment, review_id}. */
    public static boolean sendComment(String pId, String comment, String reviewId) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("comment", comment);
        data.put("review_id", reviewId);
        return emitTo(pId, "received comment", data);
    }

    /** A doctor accepted the patient's report: [{doctor, patient}]. */
    public static boolean acceptReport(String pId, JSONObject doctor, JSONObject patient) throws JSONException {
        JSONObject pair = new JSONObject();
        pair.put("doctor", doctor);
        pair.put("patient", patient);
        JSONArray data = new JSONArray();
        data.put(pair);
        return emitTo(pId, "patient on accept", data);
    }

    /** A doctor opened a chat on a review: {patient: {reviewId}, doctor: {p_id}}. */
    public static boolean initiateChat(String pId, String reviewId, String doctorId) throws JSONException {
        JSONObject patient = new JSONObject();
        patient.put("reviewId", reviewId);
        JSONObject doctor = new JSONObject();
        doctor.put("p_id", doctorId);
        JSONObject data = new JSONObject();
        data.put("patient", patient);
        data.put("doctor", doctor);
        return emitTo(pId, "initiate chat", data);
    }

    /** A chat message from a doctor: {from, message}. */
    public static boolean sendChatMessage(String pId, String from, String message) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("from", from);
        data.put("message", message);
        return emitTo(pId, "chat message client", data);
    }

    /** Asks the patient's app whether it is still there; its "verify activity" answer is kept. */
    public static boolean checkActivity(String pId, String token) {
        return emitTo(pId, "check activity", token);
    }
}
