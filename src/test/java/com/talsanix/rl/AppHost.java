/*
 * A command-line host that launches the app's main screen under Robolectric and drives it from
 * standard input, one command per line. main turns its options into system properties and runs
 * session() as a JUnit test, because JUnitCore builds the test class itself and passes it no
 * arguments. session() starts the app through AppDriver, dispatches each line to the matching
 * AppDriver call, and after every handled command prints the app's new log lines, dialogs, started
 * intents and content.
 */
package com.talsanix.rl;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

/**
 * The start command: runs the real MainActivity under Robolectric and reads one command a line from
 * standard input (see the README), printing after each what the app did.
 * Options: --uri URI (data of the launch intent), --offline (no network), --no-apps (no other app
 * handles the intents the app sends).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private static final String USAGE = "usage: {json} | intent URI | link URL [WEBID] | touch X Y | popup URL | closepopup | request URL | loaded URL | tap TEXT"
            + " | rotate | stop | start | biometric yes|no | prompt success|fail|ERRCODE | wait MS | shot FILE.png | quit";

    public static void main(String[] args) {
        for (int i = 0; i < args.length; i++) {
            // "--uri" only takes effect when a value follows it. Unknown options are skipped.
            if (args[i].equals("--uri") && i + 1 < args.length) {
                System.setProperty("apphost.uri", args[++i]);
            } else if (args[i].equals("--offline")) {
                System.setProperty("apphost.offline", "true");
            } else if (args[i].equals("--no-apps")) {
                System.setProperty("apphost.noapps", "true");
            }
        }
        // An exception thrown in session(), such as a malformed number in a command, ends the run
        // as a test failure, and only its printed trace shows it. The exit status is 0 either way.
        for (Failure failure : JUnitCore.runClasses(AppHost.class).getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(0);
    }

    @Test
    public void session() throws Exception {
        // No other app is installed: starting an activity of another app fails as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(Boolean.getBoolean("apphost.noapps"));
        // With no "--uri", the property is null. Boolean.getBoolean is true only when the property
        // holds "true".
        AppDriver app = AppDriver.start(System.getProperty("apphost.uri"), Boolean.getBoolean("apphost.offline"));
        // Reports what the launch itself produced before any command is read.
        report(app);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // The loop ends at end of input or on "quit".
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            // Echoes each command before its output so a transcript stays readable.
            System.out.println("> " + line);
            System.out.flush();
            String[] parts = line.split(" ", 2);
            String arg = parts.length > 1 ? parts[1].trim() : "";
            // Any line starting with "{" is sent whole as a JSON message, whatever its first word.
            switch (line.startsWith("{") ? "{" : parts[0]) {
                case "{": app.send(line); break;
                case "intent": app.newIntent(arg); break;
                case "link": {
                    String[] link = arg.split(" ");
                    // "link URL 7" passes 7 as the web id, and a bare "link URL" passes 0.
                    System.out.println("overridden: " + app.link(link[0], link.length > 1 ? Integer.parseInt(link[1]) : 0));
                    break;
                }
                case "touch": {
                    String[] point = arg.split(" ");
                    // Needs two numbers. With fewer, the array index fails and the session ends.
                    app.touch(Float.parseFloat(point[0]), Float.parseFloat(point[1]));
                    break;
                }
                case "popup": System.out.println("overridden: " + app.popup(arg)); break;
                case "request": System.out.println(app.request(arg) ? "let through" : "blocked"); break;
                case "loaded": app.loaded(arg); break;
                case "closepopup": app.closePopup(); break;
                case "tap": System.out.println(app.tap(arg) ? "tapped " + arg : "no button " + arg); break;
                case "rotate": app.rotate(); break;
                case "stop": app.stop(); break;
                case "start": app.restart(); break;
                // Any argument other than "yes" counts as a refusal.
                case "biometric": app.biometric(arg.equals("yes")); break;
                case "prompt": String title = app.prompt(arg); System.out.println(title == null ? "no prompt" : "prompt " + title + ": " + arg); break;
                case "wait": app.waitMs(Long.parseLong(arg)); break;
                case "shot": app.shot(arg); System.out.println("wrote " + arg); break;
                // Returns without a final report.
                case "quit": return;
                // Unknown commands print the usage and skip the report.
                default: System.out.println(USAGE); continue;
            }
            report(app);
        }
    }

    /**
     * Prints in a fixed order: log lines unprefixed, then dialogs, started activities, and the
     * content line, with a finished marker once the activity is finishing.
     */
    private static void report(AppDriver app) {
        print("", app.log());
        print("dialog: ", app.dialogs());
        print("started: ", app.started());
        System.out.println("content: " + app.content() + (app.activity.isFinishing() ? "  finished: yes" : ""));
    }

    private static void print(String prefix, List<String> lines) {
        for (String line : lines) {
            System.out.println(prefix + line);
        }
    }
}
