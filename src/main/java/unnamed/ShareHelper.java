package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Shares files through the system chooser. In single mode the first stream goes out with
 * ACTION_SEND, otherwise all streams go out with ACTION_SEND_MULTIPLE.
 */
public class ShareHelper {

    private final Builder builder;

    private ShareHelper(Builder builder) {
        this.builder = builder;
    }

    public void startChooser() {
        Intent intent = new Intent();
        intent.setType(builder.type);
        if (builder.singleMode) {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, builder.streams.get(0));
        } else {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, builder.streams);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        builder.activity.startActivity(Intent.createChooser(intent, builder.chooserTitle));
    }

    public static class Builder {

        private final Activity activity;
        private final ArrayList<Uri> streams = new ArrayList<>();
        private String type;
        private String chooserTitle;
        private boolean singleMode;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder addStream(Uri uri) {
            streams.add(uri);
            return this;
        }

        public Builder setChooserTitle(String chooserTitle) {
            this.chooserTitle = chooserTitle;
            return this;
        }

        public Builder setSingleMode(boolean singleMode) {
            this.singleMode = singleMode;
            return this;
        }

        public ShareHelper build() {
            return new ShareHelper(this);
        }
    }
}
