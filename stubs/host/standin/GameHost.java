/*
 * Drives the app under Robolectric in place of Android and the game's C# side. launch clears the
 * shared static records, starts SdkServer, creates NotificationService and registers its binder
 * for later binds. It then builds the launcher activity through create, start and resume, and
 * points the anti-addiction URLs at the server. run reads commands from standard input, one per
 * line: it handles pause, resume, click and wait itself, and sends any other line through call's
 * reflective lookup on the activity and ChannelCalls. After each command it settles and reports;
 * report keeps cursors into the log and message lists and an identity map of notifications, so
 * each item prints once.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.widget.Button;

import com.appsdk.sdk.YouaiSDK;
import com.selvatia.notice.NotificationService;
import com.selvatia.notice.PushInfoMgr;
import com.sybevio.app.sdk.PoolProxyChannel;
import com.sybevio.app.sdk.framework.PoolSdkAntiAddictionUserInfo;
import com.sybevio.app.sdk.framework.PoolSdkAntiAddictionUserInfoListener;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The start: stands in for Android and for the game's C# side, under Robolectric. It launches the
 * app as Android does (launcher intent; create, start, resume), with the SDK server stand-in
 * running and NotificationService ready for binding, then reads the game's calls from standard
 * input, one a line, and prints what reached Unity, the dialog showing, activities started and
 * notifications posted. See README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {

    private static final Set<String> APP_LOG_TAGS = new HashSet<String>(
            Arrays.asList("Unity", "PoolSdk", "NotificationService", "restart"));

    public ActivityController<? extends Activity> controller;
    public Activity activity;
    public ServiceController<NotificationService> service;
    public SdkServer server;

    private final Application app = RuntimeEnvironment.getApplication();
    private final Set<Thread> baseThreads = new HashSet<Thread>();
    private final Map<Notification, Boolean> seenNotifications = new IdentityHashMap<Notification, Boolean>();
    private int seenMessages;
    private int seenLogs;
    private Dialog shownDialog;
    private boolean reportedFinish;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(GameHost.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Launches the app as Android does, with the server and the notice service ready. */
    public static GameHost launch() throws Exception {
        GameHost host = new GameHost();
        UnityPlayer.messages.clear();
        YouaiSDK.payRequests.clear();
        PushInfoMgr.GetSingleton().Clear();
        host.server = SdkServer.start();
        // The system creates a bound service and hands its binder to whoever binds it.
        host.service = Robolectric.buildService(NotificationService.class).create();
        ComponentName serviceName = new ComponentName(host.app, NotificationService.class);
        // Unlike Android, which creates a bound service when it is first bound, this service is
        // created here before the activity exists and stays created until close.
        shadowOf(host.app).setComponentNameAndServiceForBindService(serviceName,
                host.service.get().onBind(new Intent(host.app, NotificationService.class)));

        Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        host.controller = Robolectric.buildActivity(main, launch).setup();
        host.activity = host.controller.get();

        String base = host.server.antiAddictionBase();
        String game = PoolSdkConfig.getConfigByKey("gamesimplename");
        PoolSdkAntiAddictionUserInfo.getUserInfoUrl = base + game + "/cid?oid=";
        PoolSdkAntiAddictionUserInfo.updateUserInfoUrl = base + game + "/update";
        PoolSdkAntiAddictionUserInfo.setUserInfoUrl = base + "default/cid";
        host.baseThreads.addAll(Thread.getAllStackTraces().keySet());
        host.settle();
        return host;
    }

    /** Destroys the activity and the notice service. */
    public void close() {
        if (!activity.isDestroyed()) {
            controller.destroy();
        }
        service.destroy();
    }

    /** Another screen covers the game. */
    public void pause() {
        controller.pause().stop();
    }

    /** The game comes back to the front. */
    public void resume() {
        controller.restart().resume();
    }

    /** Presses the button of that text on the dialog showing. */
    public void click(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button != null && text.contentEquals(button.getText())) {
                button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new IllegalArgumentException("no button " + text);
    }

    /** Lets the seconds pass, for the app's threads and for the main looper alike. */
    public void waitSeconds(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main looper until the threads the app started since launch have ended (10 s at most). */
    public void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        boolean busy = true;
        while (busy && System.currentTimeMillis() < end) {
            // Unlike a device, the main looper runs queued work only when idled, so settle idles
            // it on every pass while the app's non-daemon threads finish.
            shadowOf(Looper.getMainLooper()).idle();
            busy = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                busy |= !thread.isDaemon() && thread.isAlive() && !baseThreads.contains(thread);
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the activity's public method of that name, else one of the channel calls below. */
    public Object call(String line) throws Exception {
        String[] words = line.trim().split(" ", 2);
        for (Object target : new Object[] {activity, new ChannelCalls()}) {
            for (Method method : target.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                String[] args = types.length == 0 ? new String[0]
                        : words.length < 2 ? new String[] {""} : words[1].split(" ", types.length);
                if (!method.getName().equals(words[0]) || args.length != types.length) {
                    continue;
                }
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = types[i] == int.class ? Integer.valueOf(args[i])
                            : types[i] == boolean.class ? Boolean.valueOf(args[i]) : args[i];
                }
                return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, values);
            }
        }
        throw new NoSuchMethodException(line);
    }

    /** The calls that a channel or the game makes outside the activity (jobs 22 and 23). */
    public class ChannelCalls implements PoolSdkAntiAddictionUserInfoListener {
        public void paymentSuccess(String jsonQueryIds) throws Exception {
            Method confirm = PoolProxyChannel.class.getSuperclass()
                    .getDeclaredMethod("paymentSuccess", Activity.class, String.class);
            confirm.setAccessible(true);
            confirm.invoke(PoolProxyChannel.getInstance(), activity, jsonQueryIds);
        }

        public void getUserInfo() {
            new PoolSdkAntiAddictionUserInfo(this).getUserInfo();
        }

        public void updateUserGameTime(int min) {
            new PoolSdkAntiAddictionUserInfo(this).updateUserGameTime(min);
        }

        public void setUserIDInfo(String name, String idCard) {
            new PoolSdkAntiAddictionUserInfo(this).setUserIDInfo(name, idCard);
        }

        public void onSuccess(int userGameTime, int userPayAmount, String userBirthday) {
            System.out.println("anti-addiction online=" + userGameTime + " amount=" + userPayAmount + " ymd=" + userBirthday);
        }

        public void onFail(String message) {
            System.out.println("anti-addiction failed: " + message);
        }

        public void onResutl(String result) {
            System.out.println("anti-addiction result: " + result);
        }
    }

    /** Prints what happened since the last report. */
    public void report() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; seenLogs < logs.size(); seenLogs++) {
            ShadowLog.LogItem item = logs.get(seenLogs);
            if (APP_LOG_TAGS.contains(item.tag)) {
                System.out.println("log " + item.tag + ": " + item.msg);
            }
        }
        synchronized (UnityPlayer.messages) {
            for (; seenMessages < UnityPlayer.messages.size(); seenMessages++) {
                String[] m = UnityPlayer.messages.get(seenMessages);
                System.out.println("unity " + m[0] + "." + m[1] + " " + m[2]);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog != shownDialog) {
            AlertDialog alert = (AlertDialog) dialog;
            StringBuilder buttons = new StringBuilder();
            for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                Button button = alert.getButton(which);
                if (button != null && button.getText().length() > 0) {
                    buttons.append(" [").append(button.getText()).append("]");
                }
            }
            System.out.println("dialog " + shadowOf(alert).getTitle() + " | " + shadowOf(alert).getMessage() + " |" + buttons);
            shownDialog = dialog;
        } else if (shownDialog != null && !shownDialog.isShowing()) {
            System.out.println("dialog closed");
            shownDialog = null;
        }
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("started " + started.getAction() + " " + started.getData() + " " + started.getType()
                    + " " + started.getComponent());
        }
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : notices.getActiveNotifications()) {
            Notification n = posted.getNotification();
            if (seenNotifications.put(n, true) == null) {
                System.out.println("notification " + posted.getId() + " " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        if (activity.isFinishing() && !reportedFinish) {
            System.out.println("activity finishing");
            reportedFinish = true;
        }
    }

    @Test
    public void run() throws Exception {
        final GameHost host = launch();
        host.report();
        // The game may end the process itself (OpenURL's button): report what it did first.
        Runtime.getRuntime().addShutdownHook(new Thread(host::report));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Unlike a device, killProcess does not end the JVM under Robolectric; the loop checks
        // ShadowProcess.wasKilled and stops reading instead.
        for (String line; (line = in.readLine()) != null && !ShadowProcess.wasKilled(android.os.Process.myPid()); ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split(" ", 2);
            try {
                if (line.equals("pause")) {
                    host.pause();
                } else if (line.equals("resume")) {
                    host.resume();
                } else if (words[0].equals("click")) {
                    host.click(words[1]);
                } else if (words[0].equals("wait")) {
                    host.waitSeconds(Integer.parseInt(words[1]));
                } else {
                    Object result = host.call(line);
                    if (result != null) {
                        System.out.println("= " + result);
                    }
                }
            } catch (Exception e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                System.out.println("error " + cause);
            }
            host.settle();
            host.report();
        }
        if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
            System.out.println("process killed");
        }
        host.close();
    }
}
