// Stands in for TransitionHelper's colour show method (immortalz.me.library, obfuscated class b.a_2): the new
// screen is covered in a colour that fades from the start colour to the background colour while the
// subclass animates the copy of the view that started the transition.
package immortalz.me.library.b;

import android.widget.ImageView;

import immortalz.me.library.a.InfoBean;

public abstract class ColorShowMethod {

    public final int bgColorRes;
    public final int startColorRes;
    /** How long the transition lasts, in ms. */
    protected int duration = 400;

    public ColorShowMethod(int bgColorRes, int startColorRes) {
        this.bgColorRes = bgColorRes;
        this.startColorRes = startColorRes;
    }

    /** Animates the copy of the view that started the transition, laid where that view was. */
    public abstract void loadCopyView(InfoBean bean, ImageView copyView);

    /** Animates the view of the new screen that the copy turns into. */
    public abstract void loadTargetView(InfoBean bean, ImageView targetView);

    public int getDuration() {
        return duration;
    }
}
