// Stands in for TransitionHelper's RenderView (immortalz.me.library.view): the view a transition draws on.
package immortalz.me.library.view;

import android.content.Context;
import android.view.View;

public class RenderView extends View {

    public RenderView(Context context) {
        super(context);
    }
}
