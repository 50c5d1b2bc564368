package com.app.foodmandu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.mvpArch.feature.manageDeliveryAddress.ManageDeliveryAddressFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account's delivery addresses: listed from the profile, one deleted after the confirm. */
@RunWith(RobolectricTestRunner.class)
public class ManageAddressesTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private static boolean listed(FragmentActivity main, String line) {
        return AppDriver.visibleTexts(main).stream().anyMatch(t -> t.contains(line));
    }

    @Test
    public void addressesAreListedAndOneDeletedAfterConfirm() {
        FragmentActivity main = SignedIn.signIn(driver);
        main.findViewById(R.id.lncAddress).performClick();
        assertTrue("no address screen", driver.waitFor(() -> SignedIn.shown(main, "ManageDeliveryAddressFragment"), 10000));
        ManageDeliveryAddressFragment screen =
                (ManageDeliveryAddressFragment) SignedIn.find(main, "ManageDeliveryAddressFragment");
        assertTrue("no addresses listed", driver.waitFor(() -> screen.getAddresses().size() == 2, 10000));
        assertTrue(AppDriver.visibleTexts(main).toString(), listed(main, "Sample Road"));
        screen.confirmDelete(1);
        assertEquals(main.getString(R.string.msg_will_delete_selected_address), SignedIn.dialogText());
        SignedIn.confirmDialog(driver);
        assertTrue("the address stayed on the server", driver.waitFor(
                () -> SignedIn.serverProfile(driver).getAsJsonArray("Addresses").size() == 1, 10000));
        assertTrue("the list was not reloaded", driver.waitFor(() -> screen.getAddresses().size() == 1, 10000));
    }
}
