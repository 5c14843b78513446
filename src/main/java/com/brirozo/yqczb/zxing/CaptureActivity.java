/*
 * Scans a code from the live camera preview and returns its text as the "result" extra with
 * RESULT_OK. The camera is opened in onResume and released in onPause and onDestroy, while the
 * surface callbacks record whether the preview surface exists. Preview starts from whichever of
 * onResume and surfaceCreated comes second, since it needs both. Every frame is decoded in
 * onPreviewFrame, and the first success finishes the activity.
 */
package com.brirozo.yqczb.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.brirozo.yqczb.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;

import java.io.IOException;

/**
 * 扫码：相机预览的每一帧用 ZXing 解码，扫到后以 extra "result" 返回。
 */
@RouterActivity("scan")
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Non-null only from onResume until the next releaseCamera.
     */
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onResume starts the preview only when
     * it is set.
     */
    private boolean hasSurface = false;
    /**
     * Becomes true on the first successful decode and is never reset.
     */
    private boolean decoded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        Router.inject(this);

        findViewById(R.id.capture_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (camera == null) {
            // Opens the default camera, and every preview frame is routed to onPreviewFrame from
            // then on.
            camera = Camera.open();
            camera.setPreviewCallback(this);
        }
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A second call after onPause does nothing, because releaseCamera checks for null.
        releaseCamera();
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The frame callback is removed before stopping, so onPreviewFrame gets no frames
            // during teardown.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        // Does nothing if the camera has not been opened yet; onResume starts the preview instead.
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * 一帧 NV21 预览数据，解出二维码就返回结果
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames after a success, or empty ones, are skipped.
        if (decoded || data == null) {
            return;
        }
        // Uses the camera parameter, which shadows the field, to read the preview size of this
        // frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        // The crop is the whole frame from 0,0, and false means the image is not mirrored; only
        // the luminance plane of the NV21 data is read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            Result result = new MultiFormatReader().decode(bitmap);
            // Set before finish() so frames still arriving are ignored.
            decoded = true;
            setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
            finish();
        } catch (NotFoundException e) {
            // 这一帧没有二维码，等下一帧
        }
    }
}
