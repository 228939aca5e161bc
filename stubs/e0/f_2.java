// Stand-in for ContextCompat and ActivityCompat under their shrunk name: permission check and request, main executor.
package e0;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.Executor;

public final class f_2 {
    private f_2() {}

    public static int a(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    public static void i(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static Executor c(Context context) {
        return context.getMainExecutor();
    }
}
