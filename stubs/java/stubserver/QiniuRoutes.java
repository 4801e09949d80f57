// Part of the stand-in for Qiniu's storage service (with stubs/java/com/qiniu/android): a form upload keeps the
// file under its key, served at /files/<key>, that is at the upload token's access_domain + key.
package stubserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

class QiniuRoutes {
    static void register(StubServer s) {
        s.rawRoute("/qiniu/upload", r -> {
            byte[] file = r.files.get("file");
            String key = r.param("key", "");
            String answer;
            int status = 200;
            if (r.param("token", "").isEmpty()) {
                status = 401;
                answer = new JSONObject().put("error", "token not specified").toString();
            } else if (file == null || key.isEmpty()) {
                status = 400;
                answer = new JSONObject().put("error", file == null ? "file is empty" : "key not specified").toString();
            } else {
                synchronized (s.storedFiles) {
                    s.storedFiles.put(key, file);
                }
                String hash = String.format("%040x", new java.math.BigInteger(1, MessageDigest.getInstance("SHA-1").digest(file)));
                answer = new JSONObject().put("key", key).put("hash", hash).toString();
            }
            return new StubServer.Raw(status, "application/json", answer.getBytes(StandardCharsets.UTF_8));
        });
    }
}
