// Stand-in for Doodle's editor (cn.hzw.doodle), which no registry serves: the image is shown and drawn on
// with the finger in the given colour and width; "保存" writes it back to its file and returns that path
// as the result extra "key_image_path".
package cn.hzw.doodle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class DoodleActivity extends Activity {

    private static final String KEY_PARAMS = "key_doodle_params";
    private static final String KEY_IMAGE_PATH = "key_image_path";

    public static void startActivityForResult(Activity activity, DoodleParams params, int requestCode) {
        activity.startActivityForResult(new Intent(activity, DoodleActivity.class).putExtra(KEY_PARAMS, params), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final DoodleParams params = (DoodleParams) getIntent().getSerializableExtra(KEY_PARAMS);
        if (params.mIsFullScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        Bitmap source = BitmapFactory.decodeFile(params.mImagePath);
        if (source == null) {
            Toast.makeText(this, "图片不存在: " + params.mImagePath, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        final Bitmap image = source.copy(Bitmap.Config.ARGB_8888, true);
        // This stub offers only freehand strokes in one colour and width, and never reads
        // mSupportScaleItem, while Doodle's editor also has other pens and shapes, undo and
        // zooming.
        final DoodleView doodle = new DoodleView(this, image, params);
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try (OutputStream out = new FileOutputStream(params.mImagePath)) {
                    image.compress(Bitmap.CompressFormat.PNG, 100, out);
                    setResult(RESULT_OK, new Intent().putExtra(KEY_IMAGE_PATH, params.mImagePath));
                } catch (Exception e) {
                    Toast.makeText(DoodleActivity.this, "保存失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(save);
        layout.addView(doodle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    /** Draws the image scaled to fit; strokes are drawn into the image itself. */
    private static class DoodleView extends View {
        private final Bitmap image;
        private final Canvas imageCanvas;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Matrix toView = new Matrix();
        private final Matrix toImage = new Matrix();
        private final Path path = new Path();

        DoodleView(Context context, Bitmap image, DoodleParams params) {
            super(context);
            this.image = image;
            imageCanvas = new Canvas(image);
            paint.setColor(params.mPaintColor);
            paint.setStrokeWidth(params.mPaintUnitSize);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float scale = Math.min(getWidth() / (float) image.getWidth(), getHeight() / (float) image.getHeight());
            toView.setScale(scale, scale);
            toView.invert(toImage);
            canvas.drawBitmap(image, toView, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] point = {event.getX(), event.getY()};
            toImage.mapPoints(point);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.reset();
                path.moveTo(point[0], point[1]);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                path.lineTo(point[0], point[1]);
                imageCanvas.drawPath(path, paint);
                invalidate();
            }
            return true;
        }
    }
}
