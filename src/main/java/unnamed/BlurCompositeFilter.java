/*
 * Composites a blurred texture over the camera image in one GL pass, letting the blur show only on
 * pixels whose hue and brightness fall inside a fixed band. onInit looks up the uniform locations,
 * subscribes to the shared opacityThreshold value and sets the seven factor uniforms. Each draw
 * binds glowTexture on texture unit 3 before drawing and unbinds it afterwards, so glowTexture has
 * to be assigned before the draw starts. onOutputSizeChanged feeds the output size to the vertex
 * shader, and onDestroy drops the subscriptions so a destroyed filter stops receiving opacity
 * updates.
 */
package unnamed;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.pelrira.selfiefood.camera.filter.engine.gpuimage.GlFilterBase;

import rx.functions.Actions;
import rx.observers.Subscribers;
import rx.subscriptions.CompositeSubscription;

/**
 * Blends the input with the given blur texture.
 */
public final class BlurCompositeFilter extends GlFilterBase {

  /**
   * Shared by every instance: each filter that has run onInit subscribes to it, so one change
   * updates the blurOpacity uniform of all live filters. It starts at 0.1.
   */
  public static ObservableValue<Float> opacityThreshold = ObservableValue.create(0.1F);

  /**
   * Uniform locations of factor1 to factor7, indexed from 0, so factorLocations[0] holds factor1.
   */
  private int[] factorLocations = new int[7];
  CompositeSubscription disposables = new CompositeSubscription();
  public int blurTextureLocation;
  int blurOpacityLocation;
  private int inputSizeLocation;
  private int filterOpacityLocation;
  /**
   * Texture name of the blurred image; onDrawArraysPre reads it on each draw and binds it to unit
   * 3 as inputImageTexture2.
   */
  public int glowTexture;
  /**
   * Sent to the filterOpacity uniform on every draw; at 1 the shader skips its final blend with
   * the input and writes the composite as is.
   */
  private float filterOpacityValue = 1f;

  /**
   * The fragment shader converts the input pixel to HSV and computes a weight opacityLimit. The
   * weight is 0 for hue in [0.18, 0.89] or value at most 0.2, and it ramps linearly at the band
   * edges. For example, hue 0.17 gives (0.18 - 0.17) / 0.02 = 0.5, and value 0.25 gives 1 - 0.05 /
   * 0.1 = 0.5. A zero weight returns the input untouched without sampling the blur. Otherwise the
   * final mix with the blur uses blurOpacity times this weight.
   */
  public BlurCompositeFilter() {
    // ContrastSaturationBrightness scales the color by brt, mixes it with its luminance by sat and
    // with mid gray 0.5 by con. GLSL mix is not clamped, so con above 1 moves the color away from
    // gray. The input is pushed toward the bright copy by the length of the positive part of blur
    // minus input times factor1, and toward the dark copy by the same measure of input minus blur
    // times factor4. For example, a difference of (0.1, 0.1, 0.1) with factor1 = 2 gives about
    // 0.35.
    super("" + " \n"
        + "attribute vec4 position;\n"
        + "attribute vec4 inputTextureCoordinate;\n"
        + " \n"
        + "uniform vec2 inputTextureSize;\n"
        + " \n"
        + "varying vec2 textureCoordinate;\n"
        + "varying vec2 textureCoordinateUpscale;\n"
        + "varying vec2 textureScale;\n"
        + "void main()\n"
        + "{\n"
        + "    gl_Position = position;\n"
        + "    textureScale = 1.0 / inputTextureSize;\n"
        + "    textureCoordinate = inputTextureCoordinate.xy;\n"
        + "    textureCoordinateUpscale = inputTextureCoordinate.xy * inputTextureSize;\n"
        + "}",
        " \n"
            + "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinateUpscale;\n"
            + "varying highp vec2 textureScale;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform highp float blurOpacity;\n"
            + "uniform lowp float factor1;\n"
            + "uniform lowp float factor2;\n"
            + "uniform lowp float factor3;\n"
            + "uniform lowp float factor4;\n"
            + "uniform lowp float factor5;\n"
            + "uniform lowp float factor6;\n"
            + "uniform lowp float factor7;\n"
            + "uniform lowp float filterOpacity;\n"
            + "lowp vec3 rgb2hsv(lowp vec3 c) {\n"
            + "\tlowp vec4 K = vec4(0.0, -1.0 / 3.0, 2.0 / 3.0, -1.0);\n"
            + "\thighp vec4 p = mix(vec4(c.bg, K.wz), vec4(c.gb, K.xy), step(c.b, c.g));\n"
            + "\thighp vec4 q = mix(vec4(p.xyw, c.r), vec4(c.r, p.yzx), step(p.x, c.r));\n"
            + "\thighp float d = q.x - min(q.w, q.y);\n"
            + "\thighp float e = 1.0e-10;\n"
            + "\tlowp vec3 hsv = vec3(abs(q.z + (q.w - q.y) / (6.0 * d + e)), d / (q.x + e), q.x);\n"
            + "\treturn hsv;\n"
            + "}\n"
            + "lowp vec3 ContrastSaturationBrightness(lowp vec3 color, lowp float brt, lowp float sat, lowp float con)\n"
            + "{\n"
            + "\tconst lowp float AvgLumR = 0.5;\n"
            + "\tconst lowp float AvgLumG = 0.5;\n"
            + "\tconst lowp float AvgLumB = 0.5;\n"
            + "\tconst lowp vec3 LumCoeff = vec3(0.2125, 0.7154, 0.0721);\n"
            + "\tlowp vec3 AvgLumin = vec3(AvgLumR, AvgLumG, AvgLumB);\n"
            + "\tlowp vec3 brtColor = color * brt;\n"
            + "\tlowp vec3 intensity = vec3(dot(brtColor, LumCoeff));\n"
            + "\tlowp vec3 satColor = mix(intensity, brtColor, sat);\n"
            + "\tlowp vec3 conColor = mix(AvgLumin, satColor, con);\n"
            + "\treturn conColor;\n"
            + "}\n"
            + "void main() {\n"
            + "\tlowp vec4 inputColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "\tlowp vec3 hsv = rgb2hsv(inputColor.rgb);\n"
            + "\tlowp float opacityLimit = 1.0;\n"
            + "\tif ((0.18 <= hsv.x && hsv.x <= 0.89) || hsv.z <= 0.2)\n"
            + "\t{\n"
            + "\t\topacityLimit = 0.0;\n"
            + "\t}\n"
            + "\tif (0.16 < hsv.x && hsv.x < 0.18)\n"
            + "\t{\n"
            + "\t\topacityLimit = min(opacityLimit, (0.18 - hsv.x) / 0.02);\n"
            + "\t}\n"
            + "\tif (0.89 < hsv.x && hsv.x < 0.91)\n"
            + "\t{\n"
            + "\t\topacityLimit = min(opacityLimit, 1.0 - (0.91 - hsv.x) / 0.02);\n"
            + "\t}\n"
            + "\tif (0.2 < hsv.z && hsv.z < 0.3)\n"
            + "\t{\n"
            + "\t\topacityLimit = min(opacityLimit, 1.0 - (0.3 - hsv.z) / 0.1);\n"
            + "\t}\n"
            + "\tif (opacityLimit == 0.0)\n"
            + "\t{\n"
            + "\t\t\tgl_FragColor = inputColor;\n"
            + "\t\treturn;\n"
            + "\t}\n"
            + "\tlowp vec4 blurColor = texture2D(inputImageTexture2, textureCoordinate);\n"
            + "\topacityLimit = blurOpacity * opacityLimit;\n"
            + "\tlowp float cDistance = distance(vec3(0.0, 0.0, 0.0), max(blurColor.rgb - inputColor.rgb, 0.0)) * factor1;\n"
            + "\tlowp vec3 brightColor = ContrastSaturationBrightness(inputColor.rgb, factor2, 1.0, factor3);\n"
            + "\tlowp vec3 mix11Color = mix(inputColor.rgb, brightColor.rgb, cDistance);\n"
            + "\tlowp float dDistance = distance(vec3(0.0, 0.0, 0.0), max(inputColor.rgb-blurColor.rgb, 0.0)) * factor4;\n"
            + "\tlowp vec3 darkColor = ContrastSaturationBrightness(inputColor.rgb, factor5, 1.0, factor6);\n"
            + "\tlowp vec3 mix115Color = mix(mix11Color.rgb, darkColor.rgb, dDistance);\n"
            + "\tlowp vec3 mix12Color;\n"
            + "\tif (factor7 < 0.999)\n"
            + "\t{\n"
            + "\t\tlowp vec3 mix116Color = mix(inputColor.rgb, mix115Color.rgb, factor7);\n"
            + "\t\tmix12Color = mix(mix116Color.rgb, blurColor.rgb, opacityLimit);\n"
            + "\t}\n"
            + "\telse\n"
            + "\t{\n"
            + "\t\tmix12Color = mix(mix115Color.rgb, blurColor.rgb, opacityLimit);\n"
            + "\t}\n"
            + "\tif (filterOpacity < 0.999) {\n"
            + "\t\tgl_FragColor = vec4(mix(inputColor.rgb, mix12Color.rgb, filterOpacity), 1.0);\n"
            + "\t} else {\n"
            + "\t\tgl_FragColor = vec4(mix12Color.rgb, 1.0);\n"
            + "\t}\n"
            + "}\n");
  }

  @Override public final void onInit() {
    super.onInit();
    inputSizeLocation = GLES20.glGetUniformLocation(mGLProgId, "inputTextureSize");
    blurTextureLocation = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture2");
    blurOpacityLocation = GLES20.glGetUniformLocation(mGLProgId, "blurOpacity");

    // Builds the names factor1 to factor7 from the index, so the array length of 7 must match the
    // shader's factor uniforms; an unknown name yields location -1.
    for (int i = 0; i < factorLocations.length; i++) {
      factorLocations[i] = GLES20.glGetUniformLocation(mGLProgId, "factor" + (i + 1));
    }

    filterOpacityLocation = GLES20.glGetUniformLocation(mGLProgId, "filterOpacity");
    // OpacityObserver writes each emitted opacityThreshold value into blurOpacity; the
    // subscription is kept in disposables so onDestroy can cancel it.
    disposables.add(opacityThreshold.subscribe(new OpacityObserver(this)));
    disposables.add(opacityThreshold.subscribeWith(Subscribers.create(
        Actions.empty(), Actions.errorNotImplemented(), Actions.empty())));
    // These factors are fixed. factor1 = 2 and factor4 = 0.8 weight the brighten and darken
    // pushes. factor2 and factor3 (1.17, 1.125) are the brightness and contrast of the bright
    // copy, and factor5 and factor6 (0.8, 0.8) are those of the dark copy. factor7 = 1 sends the
    // shader down the branch that skips the extra blend with the input.
    setFloat(factorLocations[0], 2f);
    setFloat(factorLocations[1], 1.17f);
    setFloat(factorLocations[2], 1.125f);
    setFloat(factorLocations[3], .8f);
    setFloat(factorLocations[4], .8f);
    setFloat(factorLocations[5], .8f);
    setFloat(factorLocations[6], 1f);
  }

  @Override protected final void onDrawArraysPre() {
    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glowTexture);
    // Sampler uniforms take a texture unit index, so inputImageTexture2 gets 3 rather than the
    // texture name.
    GLES20.glUniform1i(blurTextureLocation, 3);
    GLES20.glUniform1f(filterOpacityLocation, filterOpacityValue);
  }

  @Override protected final void onDrawArraysAfter() {
    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    // Unbinds the blur from unit 3 and makes unit 0 active again, so later texture binds by other
    // filters land on unit 0 instead of replacing unit 3.
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
  }

  @Override public final void onOutputSizeChanged(int width, int height) {
    super.onOutputSizeChanged(width, height);
    // Supplies inputTextureSize to the vertex shader, which derives textureScale = 1 / size; for
    // 1080 x 1920 that is 1/1080 by 1/1920.
    setPoint(inputSizeLocation, new PointF(width, height));
  }

  @Override public final void onDestroy() {
    super.onDestroy();
    // clear() cancels both subscriptions made in onInit, so later opacityThreshold changes no
    // longer touch this filter's program.
    disposables.clear();
  }
}
