// Stands in for TransitionHelper's view record (immortalz.me.library, obfuscated class a.a_2): where the view
// that started the transition was on screen, and a picture of it.
package immortalz.me.library.a;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class InfoBean {

    public final Rect rect;
    public final Bitmap bitmap;

    public InfoBean(Rect rect, Bitmap bitmap) {
        this.rect = rect;
        this.bitmap = bitmap;
    }
}
