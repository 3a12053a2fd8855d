package com.lorrevel.encoderlogic.facerecognition;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.media.FaceDetector;

import com.lorrevel.frameconverter.FrameConverter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FaceExtractor {

    /**
     * Grows the crop on one axis to the target aspect ratio, keeping it centred but not before the
     * frame's top or left edge. For example, a
     * 160x200 target gives 0.8; a 100x100 crop becomes 100x125 with cropY moved up by 12.
     */
    private static byte[] scaleAndCropFrame(byte[] jpeg, int width, int height, int rotation,
            int cropX, int cropY, int cropW, int cropH, int scaleW, int scaleH, int compressQuality) {
        float dstScale = (float) scaleW / (float) scaleH;
        float srcScale = (float) cropW / (float) cropH;
        if (dstScale > srcScale) {
            int newCropW = (int) Math.floor(cropH * dstScale);
            cropX = Math.max(0, cropX - (newCropW - cropW) / 2);
            cropW = newCropW;
        } else if (dstScale < srcScale) {
            int newCropH = (int) Math.floor(cropW / dstScale);
            cropY = Math.max(0, cropY - (newCropH - cropH) / 2);
            cropH = newCropH;
        }
        return FrameConverter.ScaleAndCropMJPEG(
                jpeg, jpeg.length, width, height, rotation,
                cropX, cropY, cropW, cropH, scaleW, scaleH);
    }

    /**
     * Android's FaceDetector needs an RGB_565 bitmap. It finds at most 10 faces and leaves unused
     * array slots null.
     */
    private static FaceDetector.Face[] decodeFaces(byte[] jpeg) {
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inMutable = true;
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bmp = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, decodeOptions);
        FaceDetector detector = new FaceDetector(bmp.getWidth(), bmp.getHeight(), 10);
        FaceDetector.Face[] faces = new FaceDetector.Face[10];
        detector.findFaces(bmp, faces);
        // The faces hold only coordinates, so the pixels can be freed before returning.
        bmp.recycle();
        return faces;
    }

    /**
     * Produces a reduced-size JPEG for detection only. Cropping still uses the full-size input.
     */
    private static byte[] convertToJpeg(byte[] data, int width, int height, int rotation, int newW, int newH) {
        byte[] nv21 = FrameConverter.MJPEGtoNV21(data, data.length, width, height, rotation,
                0, 0, width, height, newW, newH);
        if (nv21 == null) {
            return null;
        }
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, newW, newH, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, newW, newH), 100, out);
        return out.toByteArray();
    }

    public static List<byte[]> extractFaces(byte[] data, int width, int height, int rotation,
            int maxFaceWidth, int maxFaceHeight, int compressQuality) {
        // Keeps the aspect ratio at 30% size. For example, 1920x1080 gives 576x324.
        int newW = (int)((float)width * 0.3f);
        int newH = (int)((float)newW / ((float)width / (float)height));
        byte[] jpeg = convertToJpeg(data, width, height, rotation, newW, newH);
        if (jpeg == null) {
            return Collections.emptyList();
        }
        FaceDetector.Face[] faces = decodeFaces(jpeg);
        List<byte[]> encodedFaces = new ArrayList<>();
        for (FaceDetector.Face face : faces) {
            // Skips empty slots and detections with confidence below 0.4.
            if ((face == null) || (face.confidence() < 0.4f)) {
                continue;
            }

            // the face bitmap is at 30% of the original size, need to
            // transform rect back to the original size for cropping
            PointF midPoint = new PointF();
            face.getMidPoint(midPoint);
            RectF faceRect = computeFaceRect(face, newW, newH);
            // perform map to scale the rect to a larger size
            RectF mappedRect = new RectF();
            Matrix matrix = new Matrix();
            // Scales from the reduced frame back to full size, e.g. 1920/576 ≈ 3.33 on each axis.
            matrix.postScale(
                    (float)width / (float)newW,
                    (float)height / (float)newH);
            matrix.mapRect(mappedRect, faceRect);
            // Crops from the original data, not the reduced JPEG, so faces keep full resolution.
            byte[] cropped = scaleAndCropFrame(data, width, height, rotation,
                    (int)mappedRect.left, (int)mappedRect.top,
                    (int)mappedRect.width(), (int)mappedRect.height(),
                    maxFaceWidth, maxFaceHeight,  compressQuality);
            if (cropped != null) {
                encodedFaces.add(cropped);
            }
        }
        return encodedFaces;
    }

    /**
     * Box is 2 eye distances wide and 3 tall, starting one eye distance left of and above the
     * midpoint, plus a 35px margin per side. Midpoint (100,80) with eye distance 20 gives left 45,
     * top 25, 110x130.
     */
    private static RectF computeFaceRect(FaceDetector.Face face, int width, int height) {
        PointF midPoint = new PointF();
        face.getMidPoint(midPoint);
        double eyeDistance = (double)face.eyesDistance();
        double factor = 1.0;
        int faceLeft = (int)Math.floor(midPoint.x - eyeDistance * factor);
        int faceTop = (int)Math.floor(midPoint.y - eyeDistance  * factor);
        int faceWidth = (int)Math.ceil(eyeDistance * 2 * factor);
        int faceHeight = (int)Math.ceil(eyeDistance * 3 * factor);

        int margin = 35 * 2;
        faceWidth = faceWidth + margin;
        faceHeight = faceHeight + margin;
        faceLeft = faceLeft - margin / 2;
        faceTop = faceTop - margin / 2;
        if (faceLeft < 0) faceLeft = 0;
        if (faceTop < 0) faceTop = 0;
        // Clamps after left and top are fixed at 0 or above, so the box stays inside the reduced
        // frame.
        if (faceTop + faceHeight > height) faceHeight = height - faceTop;
        if (faceLeft + faceWidth > width) faceWidth = width - faceLeft;
        RectF faceRect = new RectF();
        faceRect.set(faceLeft, faceTop, faceLeft + faceWidth, faceTop + faceHeight);
        return faceRect;
    }
}
