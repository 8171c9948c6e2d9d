/*
 * Boots the app in a 360x640dp xhdpi Robolectric window with one Phone, then loops over standard
 * input. Each recognised command is handed to the matching Phone method, after which the phone
 * settles for 1.2 s of real time and show() prints the screen and rewrites the screenshot. The
 * shell ends when input ends.
 */
package com.normenia.book;

import android.app.Activity;
import android.content.Intent;
import com.normenia.book.base.SplashActivity;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app on a phone (start.sh): launches the launcher activity, or the one named by -Dlaunch as am start -n would,
 * prints each screen and writes target/screen.png, then reads: tap ID|TEXT, type ID TEXT, item ID POS, long ID POS,
 * pull ID, scroll ID, back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppShell {
    @Test
    public void run() throws Exception {
        // An empty property means the default path. Otherwise it must be the fully qualified name
        // of an Activity subclass, or Class.forName or asSubclass throws before any command is
        // read.
        String launch = System.getProperty("launch", "");
        Phone phone = launch.isEmpty() ? new Phone().launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN))
                : new Phone().launch(Class.forName(launch).asSubclass(Activity.class), new Intent());
        phone.settle(4000);
        show(phone);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // A limit of three keeps everything after the id in w[2], so "type search two words"
            // types "two words" intact.
            String[] w = line.trim().split(" ", 3);
            try {
                switch (w[0]) {
                    // The whole rest of the line is the target, so a label with spaces such as
                    // "tap Sign in" still matches by text. A bare "tap" throws
                    // StringIndexOutOfBoundsException, which the catch below prints.
                    case "tap": phone.tap(line.trim().substring(4)); break;
                    case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
                    // A missing POS throws ArrayIndexOutOfBoundsException and a non-number throws
                    // NumberFormatException. Both are RuntimeExceptions, so the shell prints them
                    // and keeps reading.
                    case "item": phone.item(w[1], Integer.parseInt(w[2])); break;
                    case "long": phone.longPress(w[1], Integer.parseInt(w[2])); break;
                    case "pull": phone.pull(w[1]); break;
                    case "scroll": phone.scroll(w[1]); break;
                    case "back": phone.back(); break;
                    // Blank lines skip the settle and the redraw.
                    case "": continue;
                    default: System.out.println("commands: tap ID|TEXT, type ID TEXT, item ID POS, long ID POS, pull ID, scroll ID, back"); continue;
                }
                phone.settle(1200);
                show(phone);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    private static void show(Phone phone) throws Exception {
        // Outside intents are printed once and then cleared, so each dump lists only what was sent
        // since the previous command.
        for (Intent i : phone.outside) System.out.println("== sent out: " + i);
        phone.outside.clear();
        System.out.print(phone.screen());
        // The directory must already exist. A FileNotFoundException is checked, so it escapes
        // run() and ends the session.
        phone.screenshot(System.getProperty("out.dir", "target") + "/screen.png");
        System.out.flush();
    }
}
