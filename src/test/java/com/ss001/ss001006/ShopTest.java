/*
 * Checks the shop menu (13) with and without the all-you-can-eat purchase. TestStore.own marks the
 * product as bought, and reset after every test returns to unpaid so that no test sees another's
 * purchase. shopRowColor reads the colour of the SHOP row in the main menu: 0 while unpaid, 2 once
 * owned. When owned, START begins play even with no meal left.
 */
package com.ss001.ss001006;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.TestStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    @After
    public void unpaid() {
        TestStore.reset();
    }

    static void enterShop(GameHost host) {
        host.tap(320, 1020);                      // SHOP
        assertTrue(host.frameUntilMenu(13, 40));
        host.frames(20);
    }

    static int shopRowColor(GameHost host) {
        MenuManager menu = GameHost.field(host.renderer, "menu");
        MenuManager.MENUDATA[] menus = GameHost.field(menu, "menus");
        return menus[CD.MNID_MAIN].list[CD.MENUITEMPOS_MAIN_SHOP].color;
    }

    @Test
    public void unpaidBuyChangesNothingAndRestoreFindsNothing() {
        GameHost host = new GameHost();
        host.frames(30);
        enterShop(host);
        assertEquals(Activity_ss001006.BILLSTATE.YETOWNED, host.activity.billing.alreadyownedstate);
        host.tap(320, 525);                       // BUY, cancelled in the store
        assertTrue(host.frameUntilMenu(0, 40));
        // After a pause and resume no dialog shows, and the all-you-can-eat flag stays off.
        host.pauseAndResume();
        host.frames(20);
        assertNull(GameHost.shownMessage());
        assertFalse(host.renderer.checkAllYouCanEatF());

        enterShop(host);
        host.tap(320, 645);                       // RESTORE
        host.frames(20);
        assertEquals(host.activity.getString(R.string.dlg_info_mess_yet), GameHost.shownMessage());
        assertEquals(0, shopRowColor(host));
    }

    @Test
    public void ownedAllYouCanEatHidesShopAndStartNeedsNoMeal() {
        // Ownership is set before GameHost builds the activity, so the activity's billing sees it
        // from the first frame on.
        TestStore.own("ss001006.productid.ayce");
        GameHost host = new GameHost();
        host.frames(30);
        enterShop(host);
        host.tap(320, 525);                       // BUY finds it owned
        host.frames(20);
        assertEquals(host.activity.getString(R.string.dlg_info_mess_already), GameHost.shownMessage());
        assertTrue(host.renderer.checkAllYouCanEatF());
        assertEquals(2, shopRowColor(host));

        GameHost.setField(host.renderer, "syoku", 0);
        host.start();
        assertEquals(-1, host.menu());
    }
}
