// Stand-in for the B4A runtime (written from this app's callers): draws on a bitmap that is the view's background.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;

public class CanvasWrapper {
    private Canvas canvas;
    private View target;

    public void Initialize(View view) {
        target = view;
        int w = Math.max(1, view.getLayoutParams() == null ? view.getWidth() : view.getLayoutParams().width);
        int h = Math.max(1, view.getLayoutParams() == null ? view.getHeight() : view.getLayoutParams().height);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
    }

    public void DrawLine(float x1, float y1, float x2, float y2, int color, float strokeWidth) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStrokeWidth(strokeWidth);
        canvas.drawLine(x1, y1, x2, y2, p);
        // Redraws the view per line; B4A waits for the caller's Invalidate.
        target.invalidate();
    }

    /**
     * Empty, unlike B4A's Bitmap, which has Width and Height.
     */
    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }
}
