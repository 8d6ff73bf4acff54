// Backend replacement: reads a multipart/form-data body; file parts are stored in the upload folder.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

final class Multipart {
    private Multipart() {
    }

    static void parse(byte[] body, String contentType, Req req, Path dir) throws IOException {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next boundary
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            String name = attr(headers, "name");
            String filename = attr(headers, "filename");
            if (filename != null) {
                String ext = "";
                int dot = filename.lastIndexOf('.');
                if (dot >= 0) ext = filename.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
                String stored = UUID.randomUUID().toString().replace("-", "") + ext;
                byte[] data = new byte[Math.max(0, end - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                Files.write(dir.resolve(stored), data);
                req.files.put(name == null || name.isEmpty() ? "file" : name, "/files/" + stored);
            } else if (name != null) {
                req.params.put(name, new String(body, dataStart, Math.max(0, end - dataStart), StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(key + "=")) return part.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
