/*
 * Drives each of the game view's dialogs through draw_menu and checks when they show and what
 * result a button or Back leaves behind. A dialog only appears on the tick after draw_menu asks
 * for it, so every request is followed by tick(). Button clicks are passed on through the main
 * looper before their result is read. Dialogs are fetched from the view's fields by name through
 * GameHost.field, and the input text through the view's etext field.
 */
package com.ss001.ss001006;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    private GameHost host;
    private V_ss001006 v;

    private Dialog dialog(String name) {
        return GameHost.field(v, name);
    }

    private void tick() {
        host.frames(2);                           // the next 26 ms tick
    }

    private void click(String name, int button) {
        ((AlertDialog) dialog(name)).getButton(button).performClick();
        shadowOf(getMainLooper()).runOneTask();   // the dialog hands the click on through its handler
    }

    private void back(String name) {
        dialog(name).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void dialogsShowOnTheNextTickAndTheirButtonsSetResults() {
        host = new GameHost();
        host.frames(10);
        v = host.activity.Nview;

        v.draw_menu(11, 0, "Hello");              // info
        assertFalse(dialog("message_dlg").isShowing());
        tick();
        assertTrue(dialog("message_dlg").isShowing());
        assertEquals("Hello", shadowOf((AlertDialog) dialog("message_dlg")).getMessage().toString());
        click("message_dlg", AlertDialog.BUTTON_POSITIVE);
        tick();
        assertFalse(dialog("message_dlg").isShowing());

        v.draw_menu(9, 0, "Oops");                // error, closed by Back
        tick();
        assertEquals("Oops", shadowOf((AlertDialog) dialog("error_dlg")).getMessage().toString());
        back("error_dlg");
        tick();
        assertFalse(dialog("error_dlg").isShowing());

        v.draw_menu(12, 0, "Sure?");              // check
        tick();
        // While the check dialog waits, its result reads 0; positive gives 1, negative 2, and the
        // tick that hides it sets it to -1.
        assertEquals(0, v.getCheckDlgResult());
        click("check_dlg", AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, v.getCheckDlgResult());   // read before the tick that hides the dialog
        tick();
        assertFalse(dialog("check_dlg").isShowing());
        assertEquals(-1, v.getCheckDlgResult());
        v.draw_menu(12, 0, "Sure?");
        tick();
        click("check_dlg", AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, v.getCheckDlgResult());

        EditText text = GameHost.field(v, "etext");
        v.draw_menu(10, 0, "");                   // input
        tick();
        assertTrue(dialog("input_dlg").isShowing());
        // The accepted text comes back without its leading spaces and with only 13 letters,
        // "abcdefghijklm".
        text.setText("  abcdefghijklmnopqrst");
        click("input_dlg", AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, v.getInputF());
        assertEquals("abcdefghijklm", v.getInputStr());
        // Clearing the flag lets the next dialog's result be told apart from the last one.
        v.setInputF(0);
        v.draw_menu(10, 0, "");
        tick();
        click("input_dlg", AlertDialog.BUTTON_POSITIVE);
        // The earlier text is not carried into the next dialog: confirming with nothing typed
        // gives an empty string.
        assertEquals("", v.getInputStr());
        v.draw_menu(10, 0, "");
        tick();
        click("input_dlg", AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, v.getInputF());
        v.setInputF(0);
        v.draw_menu(10, 0, "");
        tick();
        // Back closes the input dialog with the same result, 2, as the negative button.
        back("input_dlg");
        tick();
        assertEquals(2, v.getInputF());
        assertFalse(dialog("input_dlg").isShowing());

        v.draw_menu(8, 0);                        // progress
        tick();
        assertTrue(dialog("prog_dlg").isShowing());
        // A second argument of 1 takes the progress dialog down again on the next tick.
        v.draw_menu(8, 1);
        tick();
        assertFalse(dialog("prog_dlg").isShowing());
    }
}
