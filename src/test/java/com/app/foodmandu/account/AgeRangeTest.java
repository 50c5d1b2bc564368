/*
 * One test: sign in, wait for the current range, open the age-range sheet, wait for its five rows,
 * tap the fourth and confirm. It then expects the saved message, "35-44" in the server's profile,
 * the sheet gone, the 18-plus preference set and the new range on the account screen.
 */
package com.app.foodmandu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.mvpArch.feature.age_restriction.AgeRangeBottomSheetFragment;
import com.app.foodmandu.util.prefs.Prefs;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account's age range: the sheet lists the server's ranges; a choice is saved and shown. */
@RunWith(RobolectricTestRunner.class)
public class AgeRangeTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Looked up on every call, by tag, as a child fragment of the account fragment. It is null
     * before the sheet is added and after it is dismissed.
     */
    private static AgeRangeBottomSheetFragment sheet(FragmentActivity main) {
        return (AgeRangeBottomSheetFragment) SignedIn.find(main, "AccountFragment")
                .getChildFragmentManager().findFragmentByTag("AgeRangeBottomSheet");
    }

    @Test
    public void chosenAgeRangeIsSavedAndShown() {
        FragmentActivity main = SignedIn.signIn(driver);
        // The account must show the current range before the change link is tapped.
        assertTrue(driver.waitFor(() -> AppDriver.visibleTexts(main).stream().anyMatch(t -> t.contains("25-34")), 10000));
        main.findViewById(R.id.tvAgeRangeChange).performClick();
        // Both the fragment and its view must exist before any view inside it is read.
        assertTrue("no age-range sheet", driver.waitFor(() -> sheet(main) != null && sheet(main).getView() != null, 5000));
        RecyclerView list = sheet(main).requireView().findViewById(R.id.ageRangeRecyclerView);
        // The list fills asynchronously, so the count is polled until the server's five ranges are
        // in.
        assertTrue("no ranges listed", driver.waitFor(() -> list.getAdapter().getItemCount() == 5, 10000));
        assertEquals("Select your age range", ((android.widget.TextView) sheet(main).requireView()
                .findViewById(R.id.ageRangeTitleTextView)).getText().toString());

        // getChildAt counts laid-out rows from the top, so index 3 is the fourth row: the "35-44"
        // range that the server check below expects.
        View row = list.getChildAt(3);
        row.performClick();
        sheet(main).requireView().findViewById(R.id.confirmAgeNextButton).performClick();
        assertTrue("no saved message", driver.waitFor(
                () -> "Your age range has been saved.".equals(SignedIn.dialogText()), 10000));
        SignedIn.confirmDialog(driver);

        assertEquals("35-44", SignedIn.serverProfile(driver).getAsJsonObject("AgeRange").get("Range").getAsString());
        assertTrue(driver.waitFor(() -> sheet(main) == null, 5000));
        // Defaults to false, so only a stored true passes.
        assertTrue(Prefs.getBoolean2("INTENT_IS_USER_18_PLUS", false));
        assertTrue(AppDriver.visibleTexts(main).stream().anyMatch(t -> t.contains("35-44")));
    }
}
