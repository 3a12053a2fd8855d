package com.lorrevel.androidstudiocommon.video;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A {@link GLSurfaceView} that renders itself, drawing Y, U & V byte arrays
 * as 2D textures on a translucent surface.
 */
public class TVISurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {

    /**
     * Vertex shader code.
     */
    private static final String VERTEX_SHADER_SOURCE =
            //
            // World-space vertex position.
            "attribute vec2 position;\n" +
                    //
                    // Texture coordinate in [0,1] x [0,1].
                    "attribute vec2 coordposition;\n" +
                    //
                    // Pass the texcoord to the fragment shader.
                    "varying mediump vec2 texcoord;\n" +
                    //
                    // ModelViewProjection matrix
                    "uniform mediump mat4 model;\n" +
                    //
                    // Required boilerplate.
                    "void main()\n" + "{\n" +
                    //
                    // Place the vertex at the given location
                    "gl_Position = model*vec4(position,1,1);\n" +
                    //
                    // Pass the texcoord to the fragment shader.
                    "texcoord = coordposition;\n" + "}\n";
    /**
     * Fragment shader code. (Converts 420YUV to RGB)
     */
    private static final String FRAGMENT_SHADER_SOURCE =
            "varying mediump vec2 texcoord;\n" +
                    //
                    // These are the 3 textures we're going to be rendering
                    "uniform sampler2D SamplerY;\n" +
                    "uniform sampler2D SamplerU;\n" +
                    "uniform sampler2D SamplerV;\n" +
                    //
                    // Declared but not sampled
                    "uniform sampler2D hide_frame;\n" +
                    //
                    // A float for the amount of chromacity (color saturation) on the screen
                    "uniform highp float chromacity;\n" +

                    "void main()\n" + "{\n" +
                    //
                    // Vec3 for YUV and RGB
                    "   mediump vec3 yuv;\n" + "   lowp vec3 rgb;\n" + "   yuv.x = texture2D(SamplerY, texcoord).r;\n" +
                    //
                    // U and V have center of 0% chromacity (gray), so -.5 the input and then
                    // multiple by chromacity
                    "   yuv.y = (texture2D(SamplerU, texcoord).r - 0.5)*chromacity;\n" +
                    "   yuv.z = (texture2D(SamplerV, texcoord).r - 0.5)*chromacity;\n" +
                    //
                    // Standard YUV->RGB Matrix
                    "   rgb = mat3(" +     //        output:  R        G         B
                    "      1,        1,       1,\n" + //  per-input: Y
                    "                    0,  -.18732,  1.8556,\n" +   //  per-input: U
                    "              1.57481,  -.46813,       0) * yuv;\n" + //  per-input: V
                    //
                    // Output the RGB colour, fully opaque
                    "   gl_FragColor = vec4(rgb, 1);\n" + "}\n";
    /**
     * Coordinates for video. These represent the 4 corners of the video in
     * world space
     */
    protected static FloatBuffer VERTEX_COORDS = toFloatBuffer(new float[]{
            //
            // Top left corner (-1,1)
            -1.0f, 1.0f,
            //
            // Bottom Left Corner (-1,-1)
            -1.0f, -1.0f,
            //
            // Top Right Corner (1,1)
            1.0f, 1.0f,
            //
            // Bottom Right Corner (1,-1)
            1.0f, -1.0f});
    /**
     * Coordinates for texture. These always represent the actual size of the
     * textures that the YUV byte[] is converted into
     */
    protected static final FloatBuffer TEXCOORDS = toFloatBuffer(new float[]{
            //
            // Top left corner (-1,1)
            0.0f, 0.0f,
            //
            // Bottom Left Corner (-1,-1)
            0.0f, 1.0f,
            //
            // Top Right Corner (1,1)
            1.0f, 0.0f,
            //
            // Bottom Right Corner (1,-1)
            1.0f, 1.0f});

    /***************************
     *
     * INSTANCE VARIABLES
     *
     **************************/
    /**
     * Location of the chromacity in the fragment shader
     */
    protected int chromacityLocation;
    /**
     * The uniform location of the model-view-projection matrix
     */
    protected int modelLocation;
    /**
     * The 3 planes of byte data of the current frame:
     * Y = Luminance,
     * U ("Cb" or chromacity blue),
     * and V ("Cr" or chromacity red).
     */
    protected byte[] yBytes;
    /**
     * U and V are read as (width/2) x (height/2) bytes each. A 1280x720 frame needs 921600 Y bytes
     * and 230400 each for U and V.
     */
    protected byte[] uBytes;
    protected byte[] vBytes;
    /**
     * Video width & height, as set in setFrameData
     */
    protected int videoWidth;
    protected int videoHeight;
    protected int reservedIndex;
    protected boolean reservedFlag;
    /**
     * The texture names of the Y, U and V planes
     */
    protected int[] textures = new int[]{-1, -1, -1};
    /**
     * Location of the "position" vertex attribute
     */
    protected int positionLocation = -1;
    /**
     * The model-view-projection matrix
     */
    protected float[] mvpMatrix = new float[16];
    /**
     * The current visual saturation level of the surface
     */
    protected float chromacity = 1.0f;
    /**
     * The current zoom
     */
    protected float zoom = 1.0f;
    /**
     * Scale and pan
     */
    protected float scaleX = 1.0f;
    protected float scaleY = 1.0f;
    protected float panX = 0.0f;
    protected float panY = 0.0f;
    /**
     * Bounds of the OpenGLES orthographic projection.
     * Applied whenever a frame is set.
     */
    protected float orthoLeft = -1.0f;
    protected float orthoRight = 1.0f;
    protected float orthoTop = 1.0f;
    protected float orthoBottom = -1.0f;

    /**
     * Rotation in degrees about the axis facing the screen, applied in drawFrame after scale and
     * pan.
     */
    int rotationDegrees = 0;

    public TVISurfaceView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TVISurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TVISurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(context, attrs, defStyle);
    }

    /**
     * A simple assertion mechanism that checks if something is true.
     *
     * @param condition The condition that must be true to assert.
     * @param errorStr  The exception message if the assertion fails.
     * @throws RuntimeException if the assertion fails
     */
    private static void checkCondition(boolean condition, String errorStr) {
        if (!condition) {
            throw new RuntimeException(errorStr);
        }
    }

    /**
     * Compile a shader and attach it to the specified program.
     */
    private static void compileShader(int shaderType, String source, int program) {

        // Starts as GL_FALSE so that a query which writes nothing reads as a failure.
        int[] compileStatus = new int[]{GLES20.GL_FALSE};

        int shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        checkCondition(compileStatus[0] == GLES20.GL_TRUE, GLES20.glGetShaderInfoLog(shader) + ", source: " + source);

        GLES20.glAttachShader(program, shader);
        // Deleting after attaching only marks the shader. It is freed with the program, so the
        // order of these two calls matters.
        GLES20.glDeleteShader(shader);

        checkGlError();
    }

    /**
     * Converts a float[] into a direct FloatBuffer in native byte order so it can be
     * passed to OpenGLES as vertex attribute data.
     *
     * @param floatArray The float array to convert
     * @return A FloatBuffer
     */
    protected static FloatBuffer toFloatBuffer(float[] floatArray) {

        // Four bytes per float, so the 8 vertex floats take 32 bytes. A direct buffer in native
        // order is needed because GL reads it outside the Java heap.
        FloatBuffer buffer = ByteBuffer.allocateDirect(4 * floatArray.length).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // put leaves the position at the end, and the flip resets it to 0 so GL reads from the
        // first float. The cast binds the call to Buffer.flip, which exists on every Java version.
        buffer.put(floatArray);
        ((Buffer) buffer).flip();
        return buffer;
    }

    /**
     * Throws if OpenGL reports an error.
     */
    protected static void checkGlError() {

        //
        // If on emulator, this finger print is 'generic'. OpenGl errors are not checked
        // on emulators (for now at least...)

        int errorCode = GLES20.glGetError();

        String errorString = GLUtils.getEGLErrorString(errorCode);
        // On emulators the error is still read, which clears GL's error flag, but it never throws.
        checkCondition(Build.FINGERPRINT.startsWith("generic") || errorCode == GLES20.GL_NO_ERROR,
                "ERROR! " + errorCode + " : " + errorString);
    }

    /**
     * Initializes the surface
     *
     * @param context  The context. Not null.
     * @param attrs    The associated AttributeSet
     * @param defStyle the style for this view.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {

        // The shaders need an OpenGL ES 2 context. This call and the config chooser must come
        // before setRenderer, or GLSurfaceView throws.
        setEGLContextClientVersion(2);
        // RGBA 8888 with a 16-bit depth buffer and no stencil. The alpha channel is what lets the
        // translucent format below show through.
        super.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        setRenderer(this);
        // A draw happens only on requestRender or a surface change. setFrameData, setPan, setZoom
        // and setChromacity do not start one.
        setRenderMode(RENDERMODE_WHEN_DIRTY);

        //
        // Necessary for transparency
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * Create a new GL program, binding important textures & variables to it
     */
    private void createProgram() {

        int program;

        // Runs on the GL thread each time a context is created, so the program and every location
        // below are rebuilt after a context loss.
        program = GLES20.glCreateProgram();

        //
        // Add Vertex Shader:
        compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_SOURCE, program);

        //
        // Add Fragment Shader:
        compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_SOURCE, program);

        //
        // Link Program
        GLES20.glLinkProgram(program);
        final int[] linkStatus = new int[]{GLES20.GL_FALSE};
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // A link failure is ignored on emulators, the same as in checkGlError.
        checkCondition(Build.FINGERPRINT.startsWith("generic") || linkStatus[0] == GLES20.GL_TRUE,
                GLES20.glGetProgramInfoLog(program));

        // glUniform applies to the program in use, so it must be current before the sampler units
        // are set.
        GLES20.glUseProgram(program);

        //
        // Bind our textures to the program
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "SamplerY"), 0);
        // Units 0, 1 and 2 must match GL_TEXTURE0..2 and textures[0..2] as used by the upload and
        // draw code.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "SamplerU"), 1);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "SamplerV"), 2);

        //
        // Bind our chromacity
        chromacityLocation = GLES20.glGetUniformLocation(program, "chromacity");

        //
        // Bind the Model View Projection matrix
        modelLocation = GLES20.glGetUniformLocation(program, "model");

        //
        // Bind the position
        positionLocation = GLES20.glGetAttribLocation(program, "position");

        // Bind texCoords
        int texCoordinatesLocation = GLES20.glGetAttribLocation(program, "coordposition");

        // The texcoord attribute is set once per program. Only the position pointer is set again
        // on each draw.
        GLES20.glEnableVertexAttribArray(texCoordinatesLocation);

        // The top vertex gets t = 0, the first row of the plane, so byte row 0 is shown at the
        // top.
        GLES20.glVertexAttribPointer(texCoordinatesLocation, 2, GLES20.GL_FLOAT, false, 0, TEXCOORDS);

        //
        // Clear color
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1);

        //
        // Check for errors
        checkGlError();
    }

    /**
     * Use this method to set the bytes of a frame to be drawn on the surface.
     *
     * @param yBytes             the Y (luminance) bytes
     * @param uBytes             the U (Cb) bytes
     * @param vBytes             the V (Cr) bytes
     * @param width         the width of this frame
     * @param height        the height of this frame
     * @param rotationDegrees android preview rotation
     */
    public synchronized void setFrameData(byte[] yBytes, byte[] uBytes, byte[] vBytes, int width, int height, int rotationDegrees) {

        //
        // Return out of here if current invalid
        if (yBytes == null || uBytes == null || vBytes == null || width <= 0 || height <= 0)
            return;

        // The arrays are kept by reference. If the caller changes them afterwards, the change
        // appears in the next upload.
        this.yBytes = yBytes;
        this.uBytes = uBytes;
        this.vBytes = vBytes;
        this.videoHeight = height;
        this.videoWidth = width;
        Matrix.setIdentityM(mvpMatrix, 0);

        // Invalid input returns above and keeps the previous frame, size and rotation.
        this.rotationDegrees = rotationDegrees;

        // With the default bounds of -1..1 and near/far of -100..100, x and y pass through
        // unchanged and z becomes -z/100, so quad z = 1 maps to -0.01. Changes to the bounds apply
        // only on the next setFrameData.
        Matrix.orthoM(mvpMatrix, 0, orthoLeft, orthoRight, orthoBottom, orthoTop, -100, 100);

    }

    /**
     * Called to draw the current frame.
     */
    protected void drawFrame(int[] textures, FloatBuffer vertices) {

        float[] model;

        //
        // Set chromacity
        GLES20.glUniform1f(chromacityLocation, chromacity);

        //
        // Set rotation
        float[] rotateMatrix = new float[16];
        Matrix.setIdentityM(rotateMatrix, 0);
        // Only the third angle is set, so the quad turns about the centre of the view.
        Matrix.setRotateEulerM(rotateMatrix, 0, 0, 0, rotationDegrees);

        //
        // Set translation
        float[] translateMatrix = new float[16];
        Matrix.setIdentityM(translateMatrix, 0);
        Matrix.translateM(translateMatrix, 0, panX, panY, 0);

        //
        // Set scale
        float[] scaleMatrix = new float[16];
        Matrix.setIdentityM(scaleMatrix, 0);
        Matrix.scaleM(scaleMatrix, 0, zoom * scaleX, zoom * scaleY, zoom);

        //
        // First combine scale and translation
        float[] intermediateModel = new float[16];
        // The result is projection * rotate * scale * translate. A vertex is panned first, then
        // scaled, so pan is multiplied by zoom: with zoom 2 and panX 0.25, the image shifts 0.5.
        Matrix.multiplyMM(intermediateModel, 0, scaleMatrix, 0, translateMatrix, 0);
        // Then the intermediate is rotated
        Matrix.multiplyMM(intermediateModel, 0, rotateMatrix, 0, intermediateModel, 0);
        // Then the projection is applied
        Matrix.multiplyMM(intermediateModel, 0, mvpMatrix, 0, intermediateModel, 0);

        model = intermediateModel;

        GLES20.glUniformMatrix4fv(modelLocation, 1, false, model, 0);

        //
        // Link up the textures
        for (int i = 0; i < textures.length; ++i) {
            // Unit i gets textures[i], which must line up with the sampler units set in
            // createProgram.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
        }

        //
        // Specify buffer for vertices
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertices);

        // Four vertices in the order top-left, bottom-left, top-right, bottom-right form two
        // triangles that cover the quad as a strip.
        GLES20.glEnableVertexAttribArray(positionLocation);

        checkGlError();

        //
        // Draw triangle strip
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        checkGlError();

    }

    /**
     * Get the parent (recursively) scales so we
     * properly scale based on the parent view's modified dimensions
     *
     * @param view the view from which to get the scale
     */
    protected float getParentScaleX(View view) {

        // This is the product of the scales of this view and every ancestor that is a View. It
        // stops at the first parent that is not a View. Scales of 1, 0.5 and 2 give 1.0.
        float scaleX = view.getScaleX();

        if (view.getParent() != null && view.getParent() instanceof View)
            return scaleX * getParentScaleX((View) view.getParent());

        return scaleX;
    }

    /**
     * Return the chromacity level
     *
     * @return the chromacity level
     */
    public synchronized float getChromacity() {

        // Synchronized on the view, the same lock that onDrawFrame holds.
        return chromacity;
    }

    /**
     * Get the parent (recursively) scales so we
     * properly scale based on the parent view's modified dimensions
     *
     * @param view the view from which to get the scale
     */
    protected float getParentScaleY(View view) {

        float scaleY = view.getScaleY();

        if (view.getParent() != null && view.getParent() instanceof View)
            return scaleY * getParentScaleY((View) view.getParent());

        return scaleY;
    }

    /**
     * Sets up & uploads the three different image planes (Y,U & V) to 3 distinct
     * OpenGLES Textures.
     */
    protected void uploadYuvTextures(byte[] yBytes, byte[] uBytes, byte[] vBytes, int width, int height,
                                     int[] textures) {

        // A null plane or zero size skips the upload and keeps the previous textures. Otherwise
        // all three textures are deleted, regenerated and uploaded again every frame.
        if (yBytes == null || uBytes == null || vBytes == null)
            return;
        if (width == 0 || height == 0)
            return;

        //
        // Delete previous textures
        GLES20.glDeleteTextures(textures.length, textures, 0);

        checkGlError();

        //
        // Generate textures
        GLES20.glGenTextures(textures.length, textures, 0);

        //
        // Store Y plane
        ByteBuffer yPlane = ByteBuffer.wrap(yBytes);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        checkGlError();

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

        checkGlError();

        // One byte per texel. An unpack alignment of 1 reads rows as tightly packed for any width.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE,
                GLES20.GL_UNSIGNED_BYTE, yPlane);

        checkGlError();

        // Textures whose sizes are not powers of two are only complete in ES 2 with a non-mipmap
        // min filter and CLAMP_TO_EDGE on both axes. Otherwise they sample as black.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        checkGlError();

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

        checkGlError();

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);

        checkGlError();

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        checkGlError();

        //
        // Store U plane
        ByteBuffer uPlane = ByteBuffer.wrap(uBytes);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);

        checkGlError();

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);

        checkGlError();

        // Integer halving: a 641x481 frame gives 320x240 chroma textures.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width / 2, height / 2, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, uPlane);

        checkGlError();

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        checkGlError();

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

        checkGlError();

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);

        checkGlError();

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        checkGlError();

        //
        // Store V plane
        ByteBuffer vPlane = ByteBuffer.wrap(vBytes);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);

        checkGlError();

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[2]);

        checkGlError();

        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width / 2, height / 2, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, vPlane);

        checkGlError();

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        checkGlError();

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

        checkGlError();

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);

        checkGlError();

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        checkGlError();
    }

    /**
     * Sets up & uploads the luminosity plane (Y) and the interleaved Cb,Cr buffer,
     * which is split into the U and the V texture.
     * This is used for raw nv12 images.
     */
    protected void uploadNv12Textures(byte[] yBuffer, byte[] uvBuffer, int width, int height, int[] textures) {

        // Same preconditions as the YUV upload: nulls or zero size keep the previous textures.
        if (yBuffer == null || uvBuffer == null)
            return;
        if (width == 0 || height == 0)
            return;

        //
        // Delete previous textures
        GLES20.glDeleteTextures(textures.length, textures, 0);

        checkGlError();

        //
        // Generate textures
        GLES20.glGenTextures(textures.length, textures, 0);

        //
        // Store Y plane
        ByteBuffer yPlane = ByteBuffer.wrap(yBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        checkGlError();

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

        checkGlError();

        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE,
                GLES20.GL_UNSIGNED_BYTE, yPlane);

        checkGlError();

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        checkGlError();

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

        checkGlError();

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);

        checkGlError();

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        checkGlError();

        //
        // Split the interlaced U & V into two planes with 50% of the Y dimension
        ByteBuffer.wrap(uvBuffer);
        // Each chroma texture takes (width/2)*(height/2) bytes, U from even and V from odd offsets.
        int chromaSize = (width / 2) * (height / 2);
        byte[] uPlaneBytes = new byte[chromaSize];
        byte[] vPlaneBytes = new byte[chromaSize];
        for (int i = 0; i < chromaSize; i++) {
            uPlaneBytes[i] = uvBuffer[2 * i];
            vPlaneBytes[i] = uvBuffer[2 * i + 1];
        }
        ByteBuffer interlacedUV = ByteBuffer.wrap(uPlaneBytes);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        checkGlError();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
        checkGlError();

        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width / 2, height / 2, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, interlacedUV);

        checkGlError();

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        checkGlError();

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

        checkGlError();

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);

        checkGlError();

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        checkGlError();

        //
        // Upload the V plane as the V texture
        ByteBuffer interlacedUVSplit = ByteBuffer.wrap(vPlaneBytes);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        checkGlError();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[2]);
        checkGlError();
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width / 2, height / 2, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, interlacedUVSplit);
        checkGlError();

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        checkGlError();

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

        checkGlError();

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);

        checkGlError();

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        checkGlError();
    }

    /**
     * Set the pan offset applied to the model.
     *
     * @param x the x offset
     * @param y the y offset
     */
    public synchronized void setPan(float x, float y) {

        // Pan is in model units before zoom. 0,0 centres the quad.
        panX = x;
        panY = y;
    }

    /**
     * Synchronized so that chromacity, zoom and pan cannot change partway through a draw. Runs on
     * the GL thread.
     */
    @Override
    public synchronized void onDrawFrame(GL10 unused) {


        int myWidth = surfaceWidth;
        int myHeight = surfaceHeight;

        // Before the first onSurfaceChanged, the surface size is 0, so the view's own width is
        // used.
        if (myWidth == 0)
            myWidth = getWidth();

        int adjustedWidth = (int) ((myHeight == 0 ? getHeight() : myWidth) * getParentScaleX(this));
        int adjustedHeight = (int) (myHeight * getParentScaleY(this));

        // Portrait surface with landscape video: full width, with a height from the video's aspect
        // ratio, centred vertically. For 1080x1920 showing 1920x1080, the ratio is 1.78, so the
        // height is 608 and y is 656. Before any frame, both sizes are 0, so this branch is
        // skipped.
        if (surfaceHeight > surfaceWidth && videoHeight < videoWidth) {
            float aspectRatio = ((float) videoWidth / (float) videoHeight);
            int heightCalc;
            if (aspectRatio >= 1.7f) {
                heightCalc = Math.round(surfaceWidth * 0.5625f);
            } else {
                heightCalc = Math.round(surfaceWidth * 0.75f);
            }
            GLES20.glViewport(0, surfaceHeight / 2 - (heightCalc / 2), surfaceWidth, heightCalc);
        } else {
            // Exact float comparison, so only sizes whose ratio rounds to the same float as 4/3
            // match, such as 640x480. With 0x0 the ratio is NaN and the last branch is taken.
            if (((float) videoWidth / (float) videoHeight) == 4.0f / 3.0f) {
                int widthCalc = Math.round(surfaceHeight * (4.0f / 3.0f));
                // Pillarbox: 640x480 video on a 1920x1080 surface gives a viewport 1440 wide
                // starting at x = 240.
                GLES20.glViewport(surfaceWidth / 2 - (widthCalc / 2), 0, widthCalc, surfaceHeight);
            } else {
                // GL's viewport origin is at the bottom left, so y = surfaceHeight -
                // adjustedHeight pins the scaled area to the top. A parent scale of 0.5 on a
                // 1000-high surface gives y = 500.
                GLES20.glViewport(0, surfaceHeight - adjustedHeight, adjustedWidth, adjustedHeight);
            }
        }

        //
        // Upload the current frame's planes
        uploadYuvTextures(yBytes, uBytes, vBytes, videoWidth, videoHeight, textures);

        //
        // Refresh the surface
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        drawFrame(textures, VERTEX_COORDS);

        checkGlError();
    }

    @Override
    public void onPause() {

        super.onPause();

        // The GL context may be lost while paused. The next upload then deletes names that are not
        // textures, which GL ignores, and onSurfaceCreated rebuilds the program.
        textures[0] = -1;
        textures[1] = -1;
        textures[2] = -1;

    }

    int surfaceWidth = 0;
    int surfaceHeight = 0;

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {

        // Only records the size. The viewport is set again on every draw from these values.
        surfaceWidth = width;
        surfaceHeight = height;

        checkGlError();
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {

        createProgram();
    }

    /**
     * Set the current visual chromacity level. 0 is black and white, while 1 has
     * normal color saturation and greater then 1 is colorful.
     *
     * @param chromacity the new chromacity level
     */
    public synchronized void setChromacity(float chromacity) {

        // Scales U and V about their centre: 0 is grey, 2 doubles saturation, and a negative value
        // swaps each hue for its opposite.
        this.chromacity = chromacity;
    }

    /**
     * Set the current zoom level of the surface
     *
     * @param zoom the new zoom level
     */
    public synchronized void setZoom(float zoom) {

        // Multiplies scaleX, scaleY and the pan offset. At 1 the quad fills the viewport, and 0
        // collapses it.
        this.zoom = zoom;
    }

}
