// Stand-in for Durban's crop screen (see Durban): scales each input picture within the requested
// bounds and writes it as JPEG into the output directory, then hands the paths back.
package com.yanzhenjie.durban;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.lanvitor.yiqingbao.activity.eqbui.model.ImageCutEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DurbanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        int[] max = in.getIntArrayExtra(Durban.KEY_MAX);
        File directory = new File(in.getStringExtra(Durban.KEY_DIRECTORY) != null
                ? in.getStringExtra(Durban.KEY_DIRECTORY) : getCacheDir().getPath());
        directory.mkdirs();
        ArrayList<String> result = new ArrayList<>();
        ArrayList<String> paths = in.getStringArrayListExtra(Durban.KEY_PATHS);
        for (String path : paths != null ? paths : new ArrayList<String>()) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                continue;
            }
            if (max != null && (bitmap.getWidth() > max[0] || bitmap.getHeight() > max[1])) {
                float scale = Math.min(max[0] / (float) bitmap.getWidth(), max[1] / (float) bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                        Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            }
            File out = new File(directory, "durban_" + System.currentTimeMillis() + "_" + result.size() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                result.add(out.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String contextName = in.getStringExtra(Durban.KEY_CONTEXT);
        if (contextName != null) {
            setResult(RESULT_OK);
            EventBus.getDefault().post(new ImageCutEvent(contextName, result));
        } else {
            setResult(result.isEmpty() ? RESULT_CANCELED : RESULT_OK, new Intent().putStringArrayListExtra(Durban.KEY_RESULT, result));
        }
        finish();
    }
}
