/*
 * Picks an EGL frame-buffer configuration for a GLSurfaceView in two stages. chooseConfig asks EGL
 * for every config that meets a fixed minimum spec. findMatchingConfig then takes the first of
 * those whose depth and stencil sizes reach the requested minimums and whose red, green, blue and
 * alpha sizes equal the requested ones exactly. Every attribute query writes into one shared
 * one-element buffer.
 */
package com.cytetor;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 *  EGL용 Configuration을 처리
 */
public final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    private static int rendererTypeValue = 4;

    /**
     * Attribute list passed to eglChooseConfig: at least 4 bits per color channel plus the
     * renderable-type value above, ended by EGL_NONE as EGL requires.
     */
    private static int[] configSpec = new int[]{EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE, rendererTypeValue, EGL10.EGL_NONE};

    /**
     * Output slot for eglGetConfigAttrib; each value is copied out right after its query, before
     * the next query overwrites it.
     */
    private int[] attribValue = new int[1];

    private int redSize;
    private int greenSize;
    private int blueSize;
    private int alphaSize;
    private int depthSize;

    private int stencilSize;


    public EglConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        this.redSize = redSize;
        this.greenSize = greenSize;
        this.blueSize = blueSize;
        this.alphaSize = alphaSize;
        this.depthSize = depthSize;
        this.stencilSize = stencilSize;
    }

    /**
     * Returns null when no config fits, and a failed attribute query counts as 0. Example: a
     * request for 8,8,8,8 with depth 16 and stencil 0 accepts a config reporting 8/8/8/8, depth 24
     * and stencil 8, but rejects a 5/6/5/0 config.
     */
    private EGLConfig findMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        for (EGLConfig config : configs) {
            int depth;
            if(egl.eglGetConfigAttrib(display, config, EGL10.EGL_DEPTH_SIZE, this.attribValue)) {
                depth = this.attribValue[0];
            } else {
                depth = 0;
            }

            int stencil;
            if(egl.eglGetConfigAttrib(display, config, EGL10.EGL_STENCIL_SIZE, this.attribValue)) {
                stencil = this.attribValue[0];
            } else {
                stencil = 0;
            }

            if(depth >= this.depthSize && stencil >= this.stencilSize) {
                int red;
                if(egl.eglGetConfigAttrib(display, config, EGL10.EGL_RED_SIZE, this.attribValue)) {
                    red = this.attribValue[0];
                } else {
                    red = 0;
                }

                int green;
                if(egl.eglGetConfigAttrib(display, config, EGL10.EGL_GREEN_SIZE, this.attribValue)) {
                    green = this.attribValue[0];
                } else {
                    green = 0;
                }

                int blue;
                if(egl.eglGetConfigAttrib(display, config, EGL10.EGL_BLUE_SIZE, this.attribValue)) {
                    blue = this.attribValue[0];
                } else {
                    blue = 0;
                }

                int alpha;
                if(egl.eglGetConfigAttrib(display, config, EGL10.EGL_ALPHA_SIZE, this.attribValue)) {
                    alpha = this.attribValue[0];
                } else {
                    alpha = 0;
                }

                if(red == this.redSize && green == this.greenSize && blue == this.blueSize && alpha == this.alphaSize) {
                    return config;
                }
            }
        }

        return null;
    }

    @Override
    public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // The first call passes a null array only to learn how many configs match; the second call
        // fills an array of exactly that size.
        int[] numConfigs = new int[1];
        egl.eglChooseConfig(display, configSpec, null, 0, numConfigs);
        int count = numConfigs[0];
        if(count <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        } else {
            EGLConfig[] configs = new EGLConfig[count];
            egl.eglChooseConfig(display, configSpec, configs, count, numConfigs);
            return this.findMatchingConfig(egl, display, configs);
        }
    }
}
