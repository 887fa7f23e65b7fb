package unnamed;

import android.content.Context;

/**
 * A drawer entry with a title.
 */
public interface DrawerNameItem {

    Name getName();

    class Name {

        private final int titleRes;

        Name(int titleRes) {
            this.titleRes = titleRes;
        }

        public String getTitle(Context context) {
            return context.getString(titleRes);
        }
    }
}
