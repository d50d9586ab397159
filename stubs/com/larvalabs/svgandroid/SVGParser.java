package com.larvalabs.svgandroid;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for {@code SVGParser} of svg-android ({@code com.larvalabs.svgandroid}, not served by
 * any registry). Reads an SVG document from a raw resource with an {@link XmlPullParser} and
 * records its basic shapes into a {@link Picture}: paths (M, L, H, V, C, S, Q, T, A and Z, absolute
 * and relative), rect, circle, ellipse, line, polygon and polyline, with fill and stroke colours,
 * opacity, stroke width, fill rule, groups and transforms. A gradient paints with its first stop
 * colour; text, images, clip paths, masks and filters are left out.
 */
public class SVGParser {

    private SVGParser() {
    }

    /**
     * Parses the SVG document held in a raw resource.
     *
     * @throws IllegalArgumentException when the resource is not a readable SVG document
     */
    public static SVG getSVGFromResource(Resources resources, int resId) {
        InputStream in = resources.openRawResource(resId);
        try {
            XmlPullParser parser = Xml.newPullParser();
            trySetFeature(parser, XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // Drawing tools write entity references in their DOCTYPE; relaxed mode lets them pass.
            trySetFeature(parser, "http://xmlpull.org/v1/doc/features.html#relaxed", true);
            parser.setInput(in, null);
            return new SVG(new Renderer(parser).render());
        } catch (XmlPullParserException | IOException e) {
            // Failures come out as IllegalArgumentException wrapping the parser error, whereas
            // svg-android reports a bad document with its own SVGParseException, so code that
            // catches that type does not see these.
            throw new IllegalArgumentException("Cannot parse SVG resource " + resId, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // Nothing more to read from it.
            }
        }
    }

    private static void trySetFeature(XmlPullParser parser, String feature, boolean value) {
        try {
            parser.setFeature(feature, value);
        } catch (XmlPullParserException ignored) {
            // The parser does not know this feature; its default is kept.
        }
    }

    /** Paint settings in force for an element, inherited from its parents. */
    private static final class Style {
        boolean hasFill = true;
        int fillColor = Color.BLACK;
        float fillOpacity = 1f;
        boolean hasStroke;
        int strokeColor = Color.BLACK;
        float strokeOpacity = 1f;
        float strokeWidth = 1f;
        float opacity = 1f;
        boolean evenOdd;
        Paint.Cap cap = Paint.Cap.BUTT;
        Paint.Join join = Paint.Join.MITER;
        float miterLimit = 4f;

        Style copy() {
            Style s = new Style();
            s.hasFill = hasFill;
            s.fillColor = fillColor;
            s.fillOpacity = fillOpacity;
            s.hasStroke = hasStroke;
            s.strokeColor = strokeColor;
            s.strokeOpacity = strokeOpacity;
            s.strokeWidth = strokeWidth;
            s.opacity = opacity;
            s.evenOdd = evenOdd;
            s.cap = cap;
            s.join = join;
            s.miterLimit = miterLimit;
            return s;
        }
    }

    /** An open element: its style and whether the canvas was saved for it. */
    private static final class Frame {
        final Style style;
        final boolean saved;

        Frame(Style style, boolean saved) {
            this.style = style;
            this.saved = saved;
        }
    }

    /** Walks the document once and draws into a picture. */
    private static final class Renderer {

        private static final Pattern TRANSFORM =
                Pattern.compile("([a-zA-Z]+)\\s*\\(([^)]*)\\)");
        private static final Pattern LENGTH =
                Pattern.compile("\\s*([-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?)\\s*([a-zA-Z%]*)\\s*");

        private final XmlPullParser parser;
        private final Picture picture = new Picture();
        private final Deque<Frame> frames = new ArrayDeque<>();
        private final Map<String, Integer> gradientColors = new HashMap<>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Canvas canvas;
        private Map<String, String> styleAttributes = new HashMap<>();
        /** Depth inside elements that are not drawn (defs, clip paths, hidden elements, ...). */
        private int hiddenDepth;
        private String currentGradient;

        Renderer(XmlPullParser parser) {
            this.parser = parser;
        }

        Picture render() throws XmlPullParserException, IOException {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    startElement(localName(parser.getName()));
                } else if (event == XmlPullParser.END_TAG) {
                    endElement(localName(parser.getName()));
                }
                event = parser.next();
            }
            if (canvas == null) {
                throw new XmlPullParserException("No svg element found");
            }
            picture.endRecording();
            return picture;
        }

        private static String localName(String name) {
            int colon = name.indexOf(':');
            return colon >= 0 ? name.substring(colon + 1) : name;
        }

        private void startElement(String name) {
            styleAttributes = parseStyleAttribute(parser.getAttributeValue(null, "style"));
            if (name.equals("linearGradient") || name.equals("radialGradient")) {
                startGradient();
            } else if (name.equals("stop")) {
                readStop();
            }
            if (canvas == null) {
                if (name.equals("svg")) {
                    startDocument();
                }
                return;
            }
            if (hiddenDepth > 0 || isNotDrawn(name) || isHidden()) {
                hiddenDepth++;
                return;
            }
            Style style = frames.isEmpty() ? new Style() : frames.peek().style.copy();
            applyStyle(style);
            Matrix transform = parseTransform(getAttribute("transform"));
            boolean saved = transform != null;
            if (saved) {
                canvas.save();
                canvas.concat(transform);
            }
            frames.push(new Frame(style, saved));
            drawShape(name, style);
        }

        private void endElement(String name) {
            if (name.equals("linearGradient") || name.equals("radialGradient")) {
                currentGradient = null;
            }
            if (canvas == null) {
                return;
            }
            if (hiddenDepth > 0) {
                hiddenDepth--;
                return;
            }
            if (!frames.isEmpty()) {
                Frame frame = frames.pop();
                if (frame.saved) {
                    canvas.restore();
                }
            }
        }

        /** Starts the picture at the root svg element's size and maps its viewBox onto it. */
        private void startDocument() {
            float[] viewBox = parseNumbers(getAttribute("viewBox"));
            boolean hasViewBox = viewBox.length == 4 && viewBox[2] > 0 && viewBox[3] > 0;
            float width = parseLength(getAttribute("width"));
            float height = parseLength(getAttribute("height"));
            if (Float.isNaN(width)) {
                width = hasViewBox ? viewBox[2] : 100f;
            }
            if (Float.isNaN(height)) {
                height = hasViewBox ? viewBox[3] : 100f;
            }
            canvas = picture.beginRecording((int) Math.ceil(width), (int) Math.ceil(height));
            if (hasViewBox) {
                canvas.scale(width / viewBox[2], height / viewBox[3]);
                canvas.translate(-viewBox[0], -viewBox[1]);
            }
            Style style = new Style();
            applyStyle(style);
            frames.push(new Frame(style, false));
        }

        private static boolean isNotDrawn(String name) {
            return name.equals("defs") || name.equals("clipPath") || name.equals("mask")
                    || name.equals("symbol") || name.equals("pattern") || name.equals("marker")
                    || name.equals("title") || name.equals("desc") || name.equals("metadata")
                    || name.equals("style") || name.equals("text") || name.equals("image")
                    || name.equals("filter") || name.equals("linearGradient")
                    || name.equals("radialGradient") || name.equals("script");
        }

        private boolean isHidden() {
            return "none".equals(getAttribute("display"))
                    || "hidden".equals(getAttribute("visibility"));
        }

        private void startGradient() {
            currentGradient = parser.getAttributeValue(null, "id");
            String href = parser.getAttributeValue(null, "xlink:href");
            if (href == null) {
                href = parser.getAttributeValue(null, "href");
            }
            if (currentGradient != null && href != null && href.startsWith("#")) {
                Integer linked = gradientColors.get(href.substring(1));
                if (linked != null) {
                    gradientColors.put(currentGradient, linked);
                }
            }
        }

        /** The first stop of a gradient gives the colour it paints with. */
        private void readStop() {
            if (currentGradient == null || gradientColors.containsKey(currentGradient)) {
                return;
            }
            Integer color = parseColor(getAttribute("stop-color"));
            if (color == null) {
                color = Color.BLACK;
            }
            float opacity = parseOpacity(getAttribute("stop-opacity"), 1f);
            // svg-android turns linearGradient and radialGradient elements into LinearGradient and
            // RadialGradient shaders built from all their stops, whereas this stub keeps one flat
            // colour per gradient id, so a shape filled by a gradient loses its colour ramp.
            gradientColors.put(currentGradient, withAlpha(color, opacity));
        }

        private void applyStyle(Style style) {
            String fill = getAttribute("fill");
            if (fill != null) {
                Integer color = parsePaint(fill);
                style.hasFill = color != null;
                if (color != null) {
                    style.fillColor = color;
                }
            }
            String stroke = getAttribute("stroke");
            if (stroke != null) {
                Integer color = parsePaint(stroke);
                style.hasStroke = color != null;
                if (color != null) {
                    style.strokeColor = color;
                }
            }
            style.fillOpacity = parseOpacity(getAttribute("fill-opacity"), style.fillOpacity);
            style.strokeOpacity = parseOpacity(getAttribute("stroke-opacity"), style.strokeOpacity);
            style.opacity = style.opacity * parseOpacity(getAttribute("opacity"), 1f);
            float strokeWidth = parseLength(getAttribute("stroke-width"));
            if (!Float.isNaN(strokeWidth)) {
                style.strokeWidth = strokeWidth;
            }
            String fillRule = getAttribute("fill-rule");
            if (fillRule != null) {
                style.evenOdd = fillRule.equals("evenodd");
            }
            String cap = getAttribute("stroke-linecap");
            if ("round".equals(cap)) {
                style.cap = Paint.Cap.ROUND;
            } else if ("square".equals(cap)) {
                style.cap = Paint.Cap.SQUARE;
            } else if ("butt".equals(cap)) {
                style.cap = Paint.Cap.BUTT;
            }
            String join = getAttribute("stroke-linejoin");
            if ("round".equals(join)) {
                style.join = Paint.Join.ROUND;
            } else if ("bevel".equals(join)) {
                style.join = Paint.Join.BEVEL;
            } else if ("miter".equals(join)) {
                style.join = Paint.Join.MITER;
            }
            float miterLimit = parseLength(getAttribute("stroke-miterlimit"));
            if (!Float.isNaN(miterLimit)) {
                style.miterLimit = miterLimit;
            }
        }

        private void drawShape(String name, Style style) {
            Path path = null;
            boolean fillable = true;
            if (name.equals("path")) {
                String d = getAttribute("d");
                if (d != null) {
                    path = parsePathData(d);
                }
            } else if (name.equals("rect")) {
                path = rectPath();
            } else if (name.equals("circle")) {
                float r = length("r");
                if (r > 0) {
                    path = new Path();
                    path.addCircle(length("cx"), length("cy"), r, Path.Direction.CW);
                }
            } else if (name.equals("ellipse")) {
                float cx = length("cx");
                float cy = length("cy");
                float rx = length("rx");
                float ry = length("ry");
                if (rx > 0 && ry > 0) {
                    path = new Path();
                    path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
                }
            } else if (name.equals("line")) {
                path = new Path();
                path.moveTo(length("x1"), length("y1"));
                path.lineTo(length("x2"), length("y2"));
                fillable = false;
            } else if (name.equals("polygon") || name.equals("polyline")) {
                float[] points = parseNumbers(getAttribute("points"));
                if (points.length >= 4) {
                    path = new Path();
                    path.moveTo(points[0], points[1]);
                    for (int i = 2; i + 1 < points.length; i += 2) {
                        path.lineTo(points[i], points[i + 1]);
                    }
                    if (name.equals("polygon")) {
                        path.close();
                    }
                }
            }
            if (path != null) {
                drawPath(path, style, fillable);
            }
        }

        private Path rectPath() {
            float width = length("width");
            float height = length("height");
            if (width <= 0 || height <= 0) {
                return null;
            }
            float x = length("x");
            float y = length("y");
            float rx = parseLength(getAttribute("rx"));
            float ry = parseLength(getAttribute("ry"));
            if (Float.isNaN(rx)) {
                rx = Float.isNaN(ry) ? 0 : ry;
            }
            if (Float.isNaN(ry)) {
                ry = rx;
            }
            rx = Math.min(rx, width / 2);
            ry = Math.min(ry, height / 2);
            Path path = new Path();
            RectF rect = new RectF(x, y, x + width, y + height);
            if (rx > 0 && ry > 0) {
                path.addRoundRect(rect, rx, ry, Path.Direction.CW);
            } else {
                path.addRect(rect, Path.Direction.CW);
            }
            return path;
        }

        private void drawPath(Path path, Style style, boolean fillable) {
            path.setFillType(style.evenOdd ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
            if (fillable && style.hasFill) {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(withAlpha(style.fillColor, style.fillOpacity * style.opacity));
                canvas.drawPath(path, paint);
            }
            if (style.hasStroke && style.strokeWidth > 0) {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(style.strokeWidth);
                paint.setStrokeCap(style.cap);
                paint.setStrokeJoin(style.join);
                paint.setStrokeMiter(style.miterLimit);
                paint.setColor(withAlpha(style.strokeColor, style.strokeOpacity * style.opacity));
                canvas.drawPath(path, paint);
            }
        }

        /** A length attribute, 0 when absent or unreadable. */
        private float length(String attribute) {
            float value = parseLength(getAttribute(attribute));
            return Float.isNaN(value) ? 0 : value;
        }

        /** An attribute, looked up first in the element's style attribute. */
        private String getAttribute(String name) {
            String value = styleAttributes.get(name);
            if (value == null) {
                value = parser.getAttributeValue(null, name);
            }
            return value == null ? null : value.trim();
        }

        private static Map<String, String> parseStyleAttribute(String style) {
            Map<String, String> values = new HashMap<>();
            if (style == null) {
                return values;
            }
            for (String declaration : style.split(";")) {
                int colon = declaration.indexOf(':');
                if (colon > 0) {
                    values.put(declaration.substring(0, colon).trim(),
                            declaration.substring(colon + 1).trim());
                }
            }
            return values;
        }

        /** A fill or stroke value: a colour, or null for "none". */
        private Integer parsePaint(String value) {
            if (value.equals("none") || value.equals("transparent")) {
                return null;
            }
            if (value.startsWith("url(")) {
                int close = value.indexOf(')');
                String reference = close > 4 ? value.substring(4, close).trim() : "";
                if (reference.startsWith("#")) {
                    Integer color = gradientColors.get(reference.substring(1));
                    if (color != null) {
                        return color;
                    }
                }
                String fallback = close > 0 ? value.substring(close + 1).trim() : "";
                if (!fallback.isEmpty()) {
                    return parsePaint(fallback);
                }
                return Color.GRAY;
            }
            Integer color = parseColor(value);
            return color == null ? Color.BLACK : color;
        }

        private static Integer parseColor(String value) {
            if (value == null || value.isEmpty()) {
                return null;
            }
            try {
                if (value.startsWith("#")) {
                    String hex = value.substring(1);
                    if (hex.length() == 3) {
                        hex = new String(new char[] {hex.charAt(0), hex.charAt(0),
                                hex.charAt(1), hex.charAt(1), hex.charAt(2), hex.charAt(2)});
                    }
                    if (hex.length() == 6) {
                        return 0xFF000000 | Integer.parseInt(hex, 16);
                    }
                    return null;
                }
                if (value.startsWith("rgb")) {
                    int open = value.indexOf('(');
                    int close = value.indexOf(')');
                    if (open < 0 || close < open) {
                        return null;
                    }
                    String[] parts = value.substring(open + 1, close).split("[,\\s]+");
                    if (parts.length < 3) {
                        return null;
                    }
                    int alpha = 255;
                    if (parts.length > 3) {
                        alpha = Math.round(255 * Float.parseFloat(parts[3].trim()));
                    }
                    return Color.argb(alpha, colorPart(parts[0]), colorPart(parts[1]),
                            colorPart(parts[2]));
                }
                if (value.equalsIgnoreCase("currentColor")) {
                    return Color.BLACK;
                }
                if (value.equalsIgnoreCase("orange")) {
                    return 0xFFFFA500;
                }
                return Color.parseColor(value.toLowerCase());
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        private static int colorPart(String part) {
            String p = part.trim();
            float value;
            if (p.endsWith("%")) {
                value = Float.parseFloat(p.substring(0, p.length() - 1)) * 255f / 100f;
            } else {
                value = Float.parseFloat(p);
            }
            return Math.max(0, Math.min(255, Math.round(value)));
        }

        private static int withAlpha(int color, float opacity) {
            int alpha = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, opacity)));
            return (color & 0x00FFFFFF) | (alpha << 24);
        }

        private static float parseOpacity(String value, float fallback) {
            if (value == null) {
                return fallback;
            }
            float parsed = value.endsWith("%")
                    ? parseLength(value.substring(0, value.length() - 1)) / 100f
                    : parseLength(value);
            return Float.isNaN(parsed) ? fallback : parsed;
        }

        /** A length in user units (px); NaN when absent, unreadable or a percentage. */
        private static float parseLength(String value) {
            if (value == null) {
                return Float.NaN;
            }
            Matcher matcher = LENGTH.matcher(value);
            if (!matcher.matches()) {
                return Float.NaN;
            }
            float number = Float.parseFloat(matcher.group(1));
            String unit = matcher.group(2);
            switch (unit) {
                case "":
                case "px":
                    return number;
                case "pt":
                    return number * 1.25f;
                case "pc":
                    return number * 15f;
                case "mm":
                    return number * 3.543307f;
                case "cm":
                    return number * 35.43307f;
                case "in":
                    return number * 90f;
                case "em":
                    return number * 16f;
                default:
                    return Float.NaN;
            }
        }

        private static float[] parseNumbers(String value) {
            if (value == null) {
                return new float[0];
            }
            NumberScanner scanner = new NumberScanner(value);
            float[] numbers = new float[8];
            int count = 0;
            while (scanner.hasNumber()) {
                if (count == numbers.length) {
                    float[] bigger = new float[count * 2];
                    System.arraycopy(numbers, 0, bigger, 0, count);
                    numbers = bigger;
                }
                numbers[count++] = scanner.nextNumber();
            }
            float[] result = new float[count];
            System.arraycopy(numbers, 0, result, 0, count);
            return result;
        }

        /** The transform attribute as one matrix, or null when there is none. */
        private static Matrix parseTransform(String value) {
            if (value == null || value.isEmpty()) {
                return null;
            }
            Matrix matrix = new Matrix();
            Matcher matcher = TRANSFORM.matcher(value);
            boolean any = false;
            while (matcher.find()) {
                String type = matcher.group(1);
                float[] a = parseNumbers(matcher.group(2));
                Matrix step = new Matrix();
                if (type.equals("matrix") && a.length == 6) {
                    step.setValues(new float[] {a[0], a[2], a[4], a[1], a[3], a[5], 0, 0, 1});
                } else if (type.equals("translate") && a.length >= 1) {
                    step.setTranslate(a[0], a.length > 1 ? a[1] : 0);
                } else if (type.equals("scale") && a.length >= 1) {
                    step.setScale(a[0], a.length > 1 ? a[1] : a[0]);
                } else if (type.equals("rotate") && a.length >= 1) {
                    if (a.length >= 3) {
                        step.setRotate(a[0], a[1], a[2]);
                    } else {
                        step.setRotate(a[0]);
                    }
                } else if (type.equals("skewX") && a.length >= 1) {
                    step.setSkew((float) Math.tan(Math.toRadians(a[0])), 0);
                } else if (type.equals("skewY") && a.length >= 1) {
                    step.setSkew(0, (float) Math.tan(Math.toRadians(a[0])));
                } else {
                    continue;
                }
                matrix.preConcat(step);
                any = true;
            }
            return any ? matrix : null;
        }

        /** Builds a path from SVG path data. */
        private static Path parsePathData(String d) {
            Path path = new Path();
            NumberScanner s = new NumberScanner(d);
            char command = 0;
            float x = 0;
            float y = 0;
            float startX = 0;
            float startY = 0;
            // The last control point, reflected by the smooth S and T commands.
            float controlX = 0;
            float controlY = 0;
            char previous = 0;
            while (true) {
                s.skipSeparators();
                if (!s.hasMore()) {
                    break;
                }
                char c = s.peek();
                if (Character.isLetter(c) && c != 'e' && c != 'E') {
                    command = c;
                    s.advance();
                } else if (command == 0 || !s.hasNumber()) {
                    break;
                }
                boolean relative = Character.isLowerCase(command);
                float ox = relative ? x : 0;
                float oy = relative ? y : 0;
                switch (Character.toUpperCase(command)) {
                    case 'M': {
                        if (!s.hasNumber()) {
                            return path;
                        }
                        x = ox + s.nextNumber();
                        y = oy + s.nextNumber();
                        path.moveTo(x, y);
                        startX = x;
                        startY = y;
                        // Further coordinate pairs after a move are lines.
                        command = relative ? 'l' : 'L';
                        break;
                    }
                    case 'L': {
                        if (!s.hasNumber()) {
                            return path;
                        }
                        x = ox + s.nextNumber();
                        y = oy + s.nextNumber();
                        path.lineTo(x, y);
                        break;
                    }
                    case 'H': {
                        if (!s.hasNumber()) {
                            return path;
                        }
                        x = ox + s.nextNumber();
                        path.lineTo(x, y);
                        break;
                    }
                    case 'V': {
                        if (!s.hasNumber()) {
                            return path;
                        }
                        y = oy + s.nextNumber();
                        path.lineTo(x, y);
                        break;
                    }
                    case 'C': {
                        if (!s.hasNumber()) {
                            return path;
                        }
                        float x1 = ox + s.nextNumber();
                        float y1 = oy + s.nextNumber();
                        float x2 = ox + s.nextNumber();
                        float y2 = oy + s.nextNumber();
                        x = ox + s.nextNumber();
                        y = oy + s.nextNumber();
                        path.cubicTo(x1, y1, x2, y2, x, y);
                        controlX = x2;
                        controlY = y2;
                        break;
                    }
                    case 'S': {
                        if (!s.hasNumber()) {
                            return path;
                        }
                        boolean smooth = previous == 'C' || previous == 'S';
                        float x1 = smooth ? 2 * x - controlX : x;
                        float y1 = smooth ? 2 * y - controlY : y;
                        float x2 = ox + s.nextNumber();
                        float y2 = oy + s.nextNumber();
                        x = ox + s.nextNumber();
                        y = oy + s.nextNumber();
                        path.cubicTo(x1, y1, x2, y2, x, y);
                        controlX = x2;
                        controlY = y2;
                        break;
                    }
                    case 'Q': {
                        if (!s.hasNumber()) {
                            return path;
                        }
                        float x1 = ox + s.nextNumber();
                        float y1 = oy + s.nextNumber();
                        x = ox + s.nextNumber();
                        y = oy + s.nextNumber();
                        path.quadTo(x1, y1, x, y);
                        controlX = x1;
                        controlY = y1;
                        break;
                    }
                    case 'T': {
                        if (!s.hasNumber()) {
                            return path;
                        }
                        boolean smooth = previous == 'Q' || previous == 'T';
                        float x1 = smooth ? 2 * x - controlX : x;
                        float y1 = smooth ? 2 * y - controlY : y;
                        x = ox + s.nextNumber();
                        y = oy + s.nextNumber();
                        path.quadTo(x1, y1, x, y);
                        controlX = x1;
                        controlY = y1;
                        break;
                    }
                    case 'A': {
                        if (!s.hasNumber()) {
                            return path;
                        }
                        float rx = Math.abs(s.nextNumber());
                        float ry = Math.abs(s.nextNumber());
                        float rotation = s.nextNumber();
                        boolean largeArc = s.nextFlag();
                        boolean sweep = s.nextFlag();
                        float endX = ox + s.nextNumber();
                        float endY = oy + s.nextNumber();
                        arcTo(path, x, y, rx, ry, rotation, largeArc, sweep, endX, endY);
                        x = endX;
                        y = endY;
                        break;
                    }
                    case 'Z': {
                        // A line after a close starts again from the subpath's start.
                        path.close();
                        x = startX;
                        y = startY;
                        break;
                    }
                    default:
                        // An unknown command ends the path, as SVG renderers do.
                        return path;
                }
                previous = Character.toUpperCase(command);
                if (previous == 'Z') {
                    command = 0;
                }
            }
            return path;
        }

        /**
         * Adds an elliptical arc from (x1, y1) to (x2, y2) as cubic curves, each covering at most
         * a quarter turn, after finding the ellipse's centre from the endpoints and flags.
         */
        private static void arcTo(Path path, float x1, float y1, float rxIn, float ryIn,
                                  float rotationDegrees, boolean largeArc, boolean sweep,
                                  float x2, float y2) {
            if (x1 == x2 && y1 == y2) {
                return;
            }
            if (rxIn == 0 || ryIn == 0) {
                path.lineTo(x2, y2);
                return;
            }
            double phi = Math.toRadians(rotationDegrees);
            double cos = Math.cos(phi);
            double sin = Math.sin(phi);
            double halfDx = (x1 - x2) / 2.0;
            double halfDy = (y1 - y2) / 2.0;
            // The start point in the ellipse's own axes, relative to the chord's midpoint.
            double px = cos * halfDx + sin * halfDy;
            double py = -sin * halfDx + cos * halfDy;
            double rx = rxIn;
            double ry = ryIn;
            double scale = (px * px) / (rx * rx) + (py * py) / (ry * ry);
            if (scale > 1) {
                rx *= Math.sqrt(scale);
                ry *= Math.sqrt(scale);
            }
            double numerator = rx * rx * ry * ry - rx * rx * py * py - ry * ry * px * px;
            double denominator = rx * rx * py * py + ry * ry * px * px;
            double factor = Math.sqrt(Math.max(0, numerator / denominator));
            if (largeArc == sweep) {
                factor = -factor;
            }
            double centerPx = factor * rx * py / ry;
            double centerPy = -factor * ry * px / rx;
            double cx = cos * centerPx - sin * centerPy + (x1 + x2) / 2.0;
            double cy = sin * centerPx + cos * centerPy + (y1 + y2) / 2.0;
            double ux = (px - centerPx) / rx;
            double uy = (py - centerPy) / ry;
            double vx = (-px - centerPx) / rx;
            double vy = (-py - centerPy) / ry;
            double startAngle = Math.atan2(uy, ux);
            double sweepAngle = Math.atan2(ux * vy - uy * vx, ux * vx + uy * vy);
            if (!sweep && sweepAngle > 0) {
                sweepAngle -= 2 * Math.PI;
            } else if (sweep && sweepAngle < 0) {
                sweepAngle += 2 * Math.PI;
            }
            int segments = (int) Math.ceil(Math.abs(sweepAngle) / (Math.PI / 2) - 1e-7);
            segments = Math.max(segments, 1);
            double step = sweepAngle / segments;
            double handle = 4.0 / 3.0 * Math.tan(step / 4);
            double angle = startAngle;
            for (int i = 0; i < segments; i++) {
                double next = angle + step;
                double cosA = Math.cos(angle);
                double sinA = Math.sin(angle);
                double cosB = Math.cos(next);
                double sinB = Math.sin(next);
                // Points and tangents on the ellipse, rotated into place around its centre.
                double ax = rx * cosA;
                double ay = ry * sinA;
                double bx = rx * cosB;
                double by = ry * sinB;
                double c1x = ax - handle * rx * sinA;
                double c1y = ay + handle * ry * cosA;
                double c2x = bx + handle * rx * sinB;
                double c2y = by - handle * ry * cosB;
                path.cubicTo(
                        (float) (cx + cos * c1x - sin * c1y), (float) (cy + sin * c1x + cos * c1y),
                        (float) (cx + cos * c2x - sin * c2y), (float) (cy + sin * c2x + cos * c2y),
                        (float) (cx + cos * bx - sin * by), (float) (cy + sin * bx + cos * by));
                angle = next;
            }
        }
    }

    /** Reads numbers and arc flags out of path data, point lists and transform arguments. */
    private static final class NumberScanner {
        private final String text;
        private int index;

        NumberScanner(String text) {
            this.text = text;
        }

        boolean hasMore() {
            return index < text.length();
        }

        char peek() {
            return text.charAt(index);
        }

        void advance() {
            index++;
        }

        void skipSeparators() {
            while (index < text.length()) {
                char c = text.charAt(index);
                if (c == ',' || Character.isWhitespace(c)) {
                    index++;
                } else {
                    break;
                }
            }
        }

        /** Whether a number starts at the next non-separator character. */
        boolean hasNumber() {
            skipSeparators();
            if (index >= text.length()) {
                return false;
            }
            char c = text.charAt(index);
            return Character.isDigit(c) || c == '-' || c == '+' || c == '.';
        }

        /** The next number; 0 when none is there, so bad data cannot stall the reader. */
        float nextNumber() {
            skipSeparators();
            int start = index;
            int length = text.length();
            if (index < length && (text.charAt(index) == '-' || text.charAt(index) == '+')) {
                index++;
            }
            boolean dot = false;
            while (index < length) {
                char c = text.charAt(index);
                if (Character.isDigit(c)) {
                    index++;
                } else if (c == '.' && !dot) {
                    dot = true;
                    index++;
                } else {
                    break;
                }
            }
            if (index < length && (text.charAt(index) == 'e' || text.charAt(index) == 'E')) {
                int mark = index;
                index++;
                if (index < length && (text.charAt(index) == '-' || text.charAt(index) == '+')) {
                    index++;
                }
                if (index < length && Character.isDigit(text.charAt(index))) {
                    while (index < length && Character.isDigit(text.charAt(index))) {
                        index++;
                    }
                } else {
                    index = mark;
                }
            }
            if (index == start) {
                if (index < length) {
                    index++;
                }
                return 0;
            }
            try {
                return Float.parseFloat(text.substring(start, index));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** An arc flag, which may be written without a separator before the next number. */
        boolean nextFlag() {
            skipSeparators();
            if (index < text.length()) {
                char c = text.charAt(index);
                if (c == '0' || c == '1') {
                    index++;
                    return c == '1';
                }
            }
            return nextNumber() != 0;
        }
    }
}
