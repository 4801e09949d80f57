/*
 * Checks the UploadUtil singleton in the order the test names: uploadFile first, then the
 * listener, once per file. A listener set late must still hear the size, the progress and the done
 * call for its own file. A missing file must end in a done call with code -1.
 */
package com.velrarel.utils;

import com.velrarel.TestUtil;
import com.velrarel.api.Apis;
import com.velrarel.http.HttpHelperYH;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    static File file(String text) throws Exception {
        // Makes a temp file named .jpg, which is sent to the image upload endpoint.
        File f = File.createTempFile("upload", ".jpg");
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    /** The singleton is used as the services use it: uploadFile, then the listener, per file. */
    @Test
    public void aListenerSetAfterUploadFileHearsTheWholeUploadOfItsOwnFile() throws Exception {
        List<String> heard = new ArrayList<>();
        for (String text : new String[]{"first", "second"}) {
            Map<String, String> params = new HashMap<>();
            params.put("_type", "comment");
            HttpHelperYH.getParams(params);
            UploadUtil.getInstance().uploadFile(file(text).getPath(), "upfile", Apis.COMMON_IMG_UPLOAD, params);
            // Lets the upload get going before the listener is set, which is the case under test.
            Thread.sleep(300);
            UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
                public void onUploadDone(int code, String body) {
                    try {
                        // Fetches the answer's datas.imgUrl to prove the server holds this file's
                        // text.
                        String url = new JSONObject(body).getJSONObject("datas").getString("imgUrl");
                        try (InputStream in = new URL(url).openStream()) {
                            heard.add(code + ":" + new String(in.readAllBytes(), "UTF-8"));
                        }
                    } catch (Exception e) {
                        heard.add(e.toString());
                    }
                }

                public void onUploadProcess(int size) {
                    heard.add("sent " + size);
                }

                public void initUpload(int size) {
                    heard.add("size " + size);
                }
            });
            // Each file adds three entries. The wait ends when the last entry is a 200 answer,
            // e.g. size 5, sent 5, 200:first.
            TestUtil.await(() -> heard.size() % 3 == 0 && !heard.isEmpty() && heard.get(heard.size() - 1).startsWith("200"));
        }
        // 5 and 6 are the byte lengths of "first" and "second"; each of these small files gets one
        // progress call.
        assertEquals("[size 5, sent 5, 200:first, size 6, sent 6, 200:second]", heard.toString());

        List<String> missing = new ArrayList<>();
        UploadUtil.getInstance().uploadFile("/no/such.jpg", "upfile", Apis.COMMON_IMG_UPLOAD, new HashMap<>());
        UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
            public void onUploadDone(int code, String body) { missing.add(code + body); }
            public void onUploadProcess(int size) { }
            public void initUpload(int size) { }
        });
        TestUtil.await(() -> !missing.isEmpty());
        // Expects code -1 and the body 文件不存在, joined as the listener records them.
        assertEquals("-1文件不存在", missing.get(0));
    }
}
