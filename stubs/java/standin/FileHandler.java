package standin;

import java.net.URLConnection;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in service: the picture/file service. imgservice/ping.action answers that it is up; the two
 * upload actions take bytesEncode (Base64 of the file) and originalFileName, keep the bytes in the
 * table "upload" and answer (plain JSON) the fileurl where GET serves them back.
 */
final class FileHandler implements Handler {

    @Override
    public void register(Routes routes) {
        routes.post("imgservice/ping.action", this::ping);
        routes.post("file/fileImgUploadEncodeStr.action", this::upload);
        routes.post("file/fileUploadEncodeStr.action", this::upload);
        routes.get("upload/", this::download);
    }

    private Reply ping(Request req) {
        return Reply.ok(null).plain();
    }

    private Reply upload(Request req) {
        String data = req.param("bytesEncode");
        byte[] bytes;
        try {
            bytes = data == null ? new byte[0] : Request.bytes(data);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            return Reply.fail("上传失败").plain();
        }
        Store store = Store.get();
        String original = String.valueOf(req.param("originalFileName"));
        int dot = original.lastIndexOf('.');
        String name = store.newId() + (dot >= 0 ? original.substring(dot) : "");
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("name", name);
        row.put("originalFileName", original);
        row.put("data", Base64.getEncoder().encodeToString(bytes));
        store.insert("upload", row);
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("fileurl", req.baseUrl() + "upload/" + name);
        return Reply.ok(result).plain();
    }

    private Reply download(Request req) {
        String name = req.name().substring("upload/".length());
        Map<String, Object> row = Store.get().find("upload", "name", name);
        if (row == null) {
            return Reply.status(404, "no file " + name);
        }
        String type = URLConnection.guessContentTypeFromName(name);
        return Reply.bytes(type != null ? type : "application/octet-stream",
                Base64.getDecoder().decode(String.valueOf(row.get("data"))));
    }
}
