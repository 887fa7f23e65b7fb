package unnamed;

import android.view.View;

/**
 * What a click on the spot of a {@link Tutorial} does.
 */
public class Overlay {

    final View.OnClickListener onClick;

    private Overlay(View.OnClickListener onClick) {
        this.onClick = onClick;
    }

    public static class Callback {

        private View.OnClickListener onClick;

        public Callback setOnClick(View.OnClickListener onClick) {
            this.onClick = onClick;
            return this;
        }

        public Overlay build() {
            return new Overlay(onClick);
        }
    }
}
