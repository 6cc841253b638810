/*
 * Checks that TabEntry.setText stores the text even though no tab view exists yet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TabEntryTest {
    @Test
    public void setTextBeforeTheTabViewExistsKeepsTheText() {
        TabEntry tab = new TabEntry();
        tab.setText("Home");
        assertEquals("Home", tab.text);
    }
}
