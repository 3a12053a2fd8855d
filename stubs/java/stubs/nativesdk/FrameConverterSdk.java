package stubs.nativesdk;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the frame converter library (libframeconverter, whose C in stubs/native forwards
 * here through Natives): the pixel-format conversions, rotations, crops and scaling of
 * com.lorrevel.frameconverter.FrameConverter. JPEG is decoded and encoded with the JDK's ImageIO.
 */
public final class FrameConverterSdk {

    /** YV12 to I420, turned clockwise by rotation degrees. */
    static byte[] YV12toYUVI420(String n, byte[] data, int length, int width, int height, int rotation) {
        int ySize = width * height, cSize = ySize / 4;
        if (length < ySize + 2 * cSize) return null;
        byte[] out = new byte[ySize + 2 * cSize];
        rotate(data, 0, width, height, rotation, out, 0);
        rotate(data, ySize + cSize, width / 2, height / 2, rotation, out, ySize);
        rotate(data, ySize, width / 2, height / 2, rotation, out, ySize + cSize);
        return out;
    }

    private static void rotate(byte[] in, int from, int w, int h, int rotation, byte[] out, int to) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = rotation == 90 ? x * h + (h - 1 - y) : rotation == 180 ? (h - 1 - y) * w + (w - 1 - x)
                        : rotation == 270 ? (w - 1 - x) * h + y : y * w + x;
                out[to + i] = in[from + y * w + x];
            }
        }
    }

    /** I420 to NV21, mirrored left to right when asked. */
    static byte[] YUVI420toNV21(String n, byte[] data, int length, int width, int height, boolean mirror) {
        int ySize = width * height, cSize = ySize / 4;
        if (length < ySize + 2 * cSize) return null;
        byte[] out = new byte[ySize + 2 * cSize];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) out[y * width + x] = data[y * width + (mirror ? width - 1 - x : x)];
        }
        for (int y = 0; y < height / 2; y++) {
            for (int x = 0; x < width / 2; x++) {
                int i = y * (width / 2) + (mirror ? width / 2 - 1 - x : x), o = ySize + 2 * (y * (width / 2) + x);
                out[o] = data[ySize + cSize + i];
                out[o + 1] = data[ySize + i];
            }
        }
        return out;
    }

    /** Decodes, turns, crops (within the picture) and scales a JPEG frame; null if it doesn't decode. */
    private static BufferedImage cropAndScale(byte[] data, int length, int rotation, int cx, int cy, int cw, int ch, int sw, int sh) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data, 0, length));
            if (image == null || sw <= 0 || sh <= 0) return null;
            boolean turned = rotation == 90 || rotation == 270;
            int w = turned ? image.getHeight() : image.getWidth(), h = turned ? image.getWidth() : image.getHeight();
            cx = Math.max(0, Math.min(cx, w - 1));
            cy = Math.max(0, Math.min(cy, h - 1));
            cw = Math.max(1, Math.min(cw, w - cx));
            ch = Math.max(1, Math.min(ch, h - cy));
            BufferedImage out = new BufferedImage(sw, sh, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = out.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            AffineTransform t = AffineTransform.getScaleInstance((double) sw / cw, (double) sh / ch);
            t.translate(-cx, -cy);
            t.translate(w / 2.0, h / 2.0);
            t.rotate(Math.toRadians(rotation));
            t.translate(-image.getWidth() / 2.0, -image.getHeight() / 2.0);
            g.drawImage(image, t, null);
            g.dispose();
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] ScaleAndCropMJPEG(String n, byte[] data, int length, int width, int height, int rotation,
            int cx, int cy, int cw, int ch, int sw, int sh) {
        BufferedImage image = cropAndScale(data, length, rotation, cx, cy, cw, ch, sw, sh);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            return image != null && ImageIO.write(image, "jpeg", out) ? out.toByteArray() : null;
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] MJPEGtoNV21(String n, byte[] data, int length, int width, int height, int rotation,
            int cx, int cy, int cw, int ch, int sw, int sh) {
        BufferedImage image = cropAndScale(data, length, rotation, cx, cy, cw, ch, sw, sh);
        if (image == null) return null;
        byte[] out = new byte[sw * sh + 2 * ((sw + 1) / 2) * ((sh + 1) / 2)];
        for (int y = 0; y < sh; y++) {
            for (int x = 0; x < sw; x++) {
                int rgb = image.getRGB(x, y), r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
                out[y * sw + x] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
                if (x % 2 == 0 && y % 2 == 0) {
                    int o = sw * sh + (y / 2) * 2 * ((sw + 1) / 2) + x;
                    out[o] = (byte) ((112 * r - 94 * g - 18 * b + 128 >> 8) + 128);
                    out[o + 1] = (byte) ((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128);
                }
            }
        }
        return out;
    }
}
