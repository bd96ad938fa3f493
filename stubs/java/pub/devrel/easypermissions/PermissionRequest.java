// Stand-in for EasyPermissions (pub.devrel.easypermissions). Maven Central only serves 3.0.0, which is
// built on AndroidX and takes androidx Fragments; this app uses the support library.
// One permission request: its host (an Activity or a support Fragment), request code, permissions
// and the rationale text shown before asking again.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.support.v4.app.Fragment;

public final class PermissionRequest {

    final Activity activity;
    final Fragment fragment;
    final int requestCode;
    final String[] perms;
    final String rationale;

    private PermissionRequest(Activity activity, Fragment fragment, int requestCode, String[] perms, String rationale) {
        this.activity = activity;
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.perms = perms;
        this.rationale = rationale;
    }

    public static final class Builder {

        private final Activity activity;
        private final Fragment fragment;
        private final int requestCode;
        private final String[] perms;
        private String rationale = "";

        public Builder(Activity activity, int requestCode, String... perms) {
            this.activity = activity;
            this.fragment = null;
            this.requestCode = requestCode;
            this.perms = perms;
        }

        public Builder(Fragment fragment, int requestCode, String... perms) {
            this.activity = null;
            this.fragment = fragment;
            this.requestCode = requestCode;
            this.perms = perms;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(activity, fragment, requestCode, perms, rationale);
        }
    }
}
