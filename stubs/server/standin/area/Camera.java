package standin.area;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import standin.Area;
import standin.Keys;
import standin.Reply;
import standin.Req;
import standin.Server;

/**
 * Camera translation: the photo, smear and menu translation (on ai.translator.example) and the live
 * AR request (on api.ocr-service.example) share /api/service2 and take the raw picture as the body;
 * the point-at-a-word request (translateServer/sogouOcr, multipart) and the report of an edited
 * picture (reventondc/translate/getOcrResult). The words and their boxes come from Debian's
 * tesseract (`tesseract <img> - tsv`); each line is "translated" by marking it with its target
 * language; the "erased" picture is the photo itself, with each translation written over its line.
 * A menu's dishes get pictures drawn from their names.
 */
public final class Camera implements Area {

    private static final AtomicInteger IDS = new AtomicInteger();
    /** The key WordClickDataConverter decrypts the word-click answer with (a placeholder of AES size). */
    private static final String WORD_CLICK_KEY = "YOUR_DECRYPT_KEY";

    @Override
    public void register(Server.Routes routes) {
        routes.add("/api/service2", this::translatePicture);
        routes.prefix("/api/dish/", this::dishPicture);
        routes.add("/translateServer/sogouOcr", this::wordClick);
        routes.add("/reventondc/translate/getOcrResult", req -> Reply.json(new JSONObject(true)
                .fluentPut("code", 0).fluentPut("message", "success")
                .fluentPut("data", new JSONObject(true).fluentPut("ocrImageId", req.param("ocrImageId"))
                        .fluentPut("type", req.param("type")))));
    }

    /** One line of text that tesseract read: its words, each with its box [left, top, right, bottom]. */
    private static final class Line {
        final List<String> words = new ArrayList<>();
        final List<int[]> boxes = new ArrayList<>();

        String text() {
            return String.join(" ", words);
        }

        int[] box() {
            int[] all = {Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0};
            for (int[] b : boxes) {
                all = new int[]{Math.min(all[0], b[0]), Math.min(all[1], b[1]), Math.max(all[2], b[2]), Math.max(all[3], b[3])};
            }
            return all;
        }
    }

    private static List<Line> read(byte[] picture) throws Exception {
        File file = File.createTempFile("standin-camera", ".img");
        try {
            Files.write(file.toPath(), picture);
            BufferedImage image = ImageIO.read(file);
            if (image != null && whitenDarkSurround(image)) {
                ImageIO.write(image, "png", file);
            }
            ProcessBuilder tesseract = new ProcessBuilder("tesseract", file.getPath(), "-", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            // One thread: tesseract's OpenMP threads spin on a busy machine (seconds instead of a
            // fraction of one), past the app's 12 s request timeout.
            tesseract.environment().put("OMP_THREAD_LIMIT", "1");
            Process process = tesseract.start();
            String tsv = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            process.waitFor(30, TimeUnit.SECONDS);
            Map<String, Line> lines = new LinkedHashMap<>();
            for (String row : tsv.split("\n")) {
                String[] f = row.split("\t");
                if (f.length < 12 || !"5".equals(f[0]) || f[11].trim().isEmpty()) {
                    continue;
                }
                Line line = lines.computeIfAbsent(f[2] + "/" + f[3] + "/" + f[4], k -> new Line());
                int left = Integer.parseInt(f[6]);
                int top = Integer.parseInt(f[7]);
                line.words.add(f[11].trim());
                line.boxes.add(new int[]{left, top, left + Integer.parseInt(f[8]), top + Integer.parseInt(f[9])});
            }
            return new ArrayList<>(lines.values());
        } finally {
            file.delete();
        }
    }

    /**
     * A smeared region comes as the picture cut out along the strokes, the rest dark (transparent
     * before JPEG): tesseract reads nothing on such a ground, so the dark area joined to the edges is
     * turned white. Answers whether it did (only when the edges are mostly dark).
     */
    private static boolean whitenDarkSurround(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        java.util.ArrayDeque<int[]> todo = new java.util.ArrayDeque<>();
        int dark = 0;
        for (int x = 0; x < w; x++) {
            for (int y : new int[]{0, h - 1}) {
                if (isDark(image.getRGB(x, y))) {
                    dark++;
                    todo.add(new int[]{x, y});
                }
            }
        }
        if (dark < w) {
            return false;
        }
        while (!todo.isEmpty()) {
            int[] p = todo.poll();
            if (p[0] < 0 || p[1] < 0 || p[0] >= w || p[1] >= h || !isDark(image.getRGB(p[0], p[1]))) {
                continue;
            }
            image.setRGB(p[0], p[1], 0xFFFFFF);
            todo.add(new int[]{p[0] + 1, p[1]});
            todo.add(new int[]{p[0] - 1, p[1]});
            todo.add(new int[]{p[0], p[1] + 1});
            todo.add(new int[]{p[0], p[1] - 1});
        }
        return true;
    }

    private static boolean isDark(int rgb) {
        return ((rgb >> 16) & 0xFF) + ((rgb >> 8) & 0xFF) + (rgb & 0xFF) < 120;
    }

    private static String mark(String to, String text) {
        return "[" + to + "] " + text;
    }

    /** /api/service2 on both hosts: the lines of the picture with their translations and frames. */
    private Reply translatePicture(Req req) throws Exception {
        String from = req.param("from");
        String to = req.param("to");
        boolean menu = "menuTranslateOcr".equals(req.param("service"));
        List<Line> lines = read(req.body);
        JSONObject answer = new JSONObject(true);
        answer.put("success", lines.isEmpty() ? 0 : 1);
        answer.put("err_code", 0);
        answer.put("id", "ocr" + IDS.incrementAndGet());
        answer.put("direction", 0);
        answer.put("from", from);
        answer.put("to", to);
        answer.put("pic", Base64.getEncoder().encodeToString(translated(req.body, lines, to)));
        JSONArray result = new JSONArray();
        for (Line line : lines) {
            int[] b = line.box();
            JSONObject item = new JSONObject(true);
            item.put("content", line.text());
            item.put("trans_content", mark(to, line.text()));
            item.put("from", from);
            item.put("to", to);
            item.put("text_height", b[3] - b[1]);
            item.put("frame", new JSONArray().fluentAdd(b[0] + "," + b[1]).fluentAdd(b[2] + "," + b[1])
                    .fluentAdd(b[2] + "," + b[3]).fluentAdd(b[0] + "," + b[3]));
            if (menu) {
                String dish = "https://ai.translator.example/api/dish/" + URLEncoder.encode(line.text(), "UTF-8") + ".png";
                item.put("dish_flag", true);
                item.put("clean_dish_name", line.text());
                item.put("clean_dish_tran", mark(to, line.text()));
                item.put("dish_urls", new JSONArray().fluentAdd(dish + "?n=1").fluentAdd(dish + "?n=2"));
                item.put("thumbnail_urls", new JSONArray().fluentAdd(dish + "?n=1&thumb=1"));
            }
            result.add(item);
        }
        answer.put("result", result);
        return Reply.json(answer);
    }

    /**
     * The translated picture: the photo ("erased" is the photo itself) with each line's box painted
     * over and its translation written in it, as the service's picture carries it. An unreadable
     * picture comes back as it was sent.
     */
    private static byte[] translated(byte[] photo, List<Line> lines, String to) throws Exception {
        BufferedImage source = ImageIO.read(new java.io.ByteArrayInputStream(photo));
        if (source == null || lines.isEmpty()) {
            return photo;
        }
        BufferedImage image = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.drawImage(source, 0, 0, null);
        for (Line line : lines) {
            int[] b = line.box();
            String text = mark(to, line.text());
            int size = Math.max(8, (b[3] - b[1]) * 4 / 5);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, size));
            while (size > 8 && g.getFontMetrics().stringWidth(text) > Math.max(b[2] - b[0], source.getWidth() - b[0])) {
                g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, --size));
            }
            g.setColor(new Color(0xFFF4D6));
            g.fillRect(b[0], b[1], Math.max(b[2] - b[0], g.getFontMetrics().stringWidth(text)), b[3] - b[1]);
            g.setColor(new Color(0x1A3C8C));
            g.drawString(text, b[0], b[3] - (b[3] - b[1] - g.getFontMetrics().getAscent()) / 2 - g.getFontMetrics().getDescent() / 2);
        }
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    /** A dish's picture: its name (from the path) drawn on a coloured plate. */
    private Reply dishPicture(Req req) throws Exception {
        String name = java.net.URLDecoder.decode(req.path.substring("/api/dish/".length()).replaceAll("\\.png$", ""), "UTF-8");
        boolean thumb = req.query.containsKey("thumb");
        BufferedImage image = new BufferedImage(thumb ? 160 : 480, thumb ? 120 : 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xE0A060 ^ (name.hashCode() & 0x3F3F3F) ^ req.param("n").hashCode()));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, image.getWidth() / 12));
        g.drawString(name, image.getWidth() / 16, image.getHeight() / 2);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Reply.bytes("image/png", png.toByteArray());
    }

    private static JSONObject poly(int[] b) {
        JSONArray vertices = new JSONArray();
        int[][] corners = {{b[0], b[1]}, {b[2], b[1]}, {b[2], b[3]}, {b[0], b[3]}};
        for (int[] c : corners) {
            vertices.add(new JSONObject(true).fluentPut("x", c[0]).fluentPut("y", c[1]));
        }
        return new JSONObject().fluentPut("vertices", vertices);
    }

    /**
     * translateServer/sogouOcr: the lines and words of the picture (fileData) with their boxes,
     * encrypted.
     */
    private Reply wordClick(Req req) throws Exception {
        Req.Part file = req.part("fileData");
        if (file == null) {
            return Reply.error(400, "no fileData");
        }
        JSONArray annotations = new JSONArray();
        for (Line line : read(file.data)) {
            JSONArray words = new JSONArray();
            for (int i = 0; i < line.words.size(); i++) {
                words.add(new JSONObject(true).fluentPut("word", line.words.get(i)).fluentPut("bounding_poly", poly(line.boxes.get(i))));
            }
            annotations.add(new JSONObject(true).fluentPut("description", line.text()).fluentPut("score", 0.9)
                    .fluentPut("bounding_poly", poly(line.box())).fluentPut("word_infos", words));
        }
        JSONObject data = new JSONObject(true);
        data.put("req_id", "wc" + IDS.incrementAndGet() + "-" + req.json().getString("language"));
        data.put("responses", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("direction", 0)
                .fluentPut("score", 0.9).fluentPut("text_annotations", annotations)));
        JSONObject reply = new JSONObject(true);
        reply.put("code", 0);
        reply.put("message", "success");
        reply.put("data", Keys.encrypt(WORD_CLICK_KEY, data.toJSONString()));
        return Reply.json(reply);
    }
}
