package tvservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * file.tvservice.example: the images the data names (zapping banners, events, clip posters,
 * menu icons, goods), and the same paths on the hosts of the house video ads' thumbnails. Each
 * path answers a small solid PNG whose colour comes from the path, so different images differ; a
 * path with no image extension is not found. CHANNEL_ICONS is the package of channel logos the
 * channel list names: a zip of one solid PNG, a colour per channel, for each file name the app's
 * tiles read (ic2_&lt;sync&gt;.png, &lt;SYNC&gt;_ON.png, &lt;SYNC&gt;_OFF.png, &lt;sync&gt;_on.png for
 * indexes 51-99; and the disaster channel SAFE's, with ic_safe.png).
 */
class FileEndpoints {

    /** The hosts the ad managers put before a house video ad's thumbnail path. */
    static final String[] AD_IMAGE_HOSTS = { "cdn.example", "file.cdn.example", "file.media-host.example" };

    static final String CHANNEL_ICONS = "/upload/channel/channel_icon.zip";

    static void install(TvServiceServer server) throws IOException {
        TvServiceServer.Endpoint images = r -> {
            String path = r.path.toLowerCase();
            if (!(path.endsWith(".jpg") || path.endsWith(".png"))) {
                return new TvServiceServer.Reply(404, "text/plain", new byte[0]);
            }
            return new TvServiceServer.Reply(200, "image/png", png(32, 18, r.path.hashCode() & 0xFFFFFF));
        };
        server.on(TvServiceServer.FILE, "/upload/", images);
        server.on(TvServiceServer.FILE, CHANNEL_ICONS, r -> new TvServiceServer.Reply(200, "application/zip", channelIcons(server.data())));
        for (String host : AD_IMAGE_HOSTS) {
            server.on(host, "/upload/", images);
        }
    }

    private static byte[] channelIcons(TvServiceData data) throws IOException {
        JsonObject safe = new JsonObject();
        safe.addProperty("syncID", "SAFE");
        safe.addProperty("index", "0");
        List<JsonObject> channels = new ArrayList<JsonObject>();
        for (JsonElement c : data.channels) {
            channels.add(c.getAsJsonObject());
        }
        channels.add(safe);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        for (int i = 0; i < channels.size(); i++) {
            String sync = channels.get(i).get("syncID").getAsString();
            int index = channels.get(i).get("index").getAsInt();
            List<String> names = new ArrayList<String>(Arrays.asList(
                    "ic2_" + sync.toLowerCase() + ".png", sync + "_ON.png", sync + "_OFF.png"));
            if (index >= 51 && index <= 99) {
                names.add(sync.toLowerCase() + "_on.png");
            }
            if (sync.equals("SAFE")) {
                names.add("ic_safe.png");
            }
            byte[] logo = png(64, 36, Color.HSBtoRGB(i / (float) channels.size(), 0.7f, 0.9f) & 0xFFFFFF);
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(logo);
                zip.closeEntry();
            }
        }
        zip.close();
        return out.toByteArray();
    }

    /** A width x height PNG of one RGB colour. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write((rgb >> 16) & 0xFF);
                raw.write((rgb >> 8) & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            deflated.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, width);
        writeInt(ihdr, height);
        ihdr.write(new byte[] { 8, 2, 0, 0, 0 });
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", deflated.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes("US-ASCII");
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xFF);
        out.write((v >>> 16) & 0xFF);
        out.write((v >>> 8) & 0xFF);
        out.write(v & 0xFF);
    }
}
