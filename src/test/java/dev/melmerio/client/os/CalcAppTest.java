/*
 * Checks that clicked buttons and typed keys reach the same CalcLogic, then checks the logic's
 * rules. Operators apply left to right as they are pressed, and percent divides by 100. ~ flips
 * the sign, and < drops the last digit but leaves a result alone. An error clears on the next
 * digit.
 */
package dev.melmerio.client.os;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.melmerio.Client;

import org.junit.jupiter.api.Test;

class CalcAppTest {

    /**
     * Button labels in grid order, four to a row.
     */
    private static final String KEYS = "C<%/789*456-123+~0.=";

    private static String press(CalcLogic calc, String keys) {
        for (char k : keys.toCharArray()) calc.press(k);
        return calc.display();
    }

    @Test
    void clickedAndTypedKeysReachTheSameLogic() {
        Client c = new Client().open("green");
        c.icon(5);
        for (char k : "12*3=".toCharArray()) {
            int i = KEYS.indexOf(k);
            // Cells are 40 by 25, starting at (72, 37), so '1' at index 12 is clicked at (90,
            // 122).
            c.click(72 + (i % 4) * 40 + 18, 37 + (i / 4) * 25 + 10);
        }
        assertEquals("36", c.screen().get(1));
        c.run("type c", "type 7+5*2", "key 257");
        assertEquals("24", c.screen().get(1));
        c.run("key 261", "type 9", "key 259");
        assertEquals("0", c.screen().get(1));
    }

    @Test
    void calcLogicRules() {
        assertEquals("16", press(new CalcLogic(), "5+3*2="));
        CalcLogic pending = new CalcLogic();
        press(pending, "5+3*");
        assertEquals("8 *", pending.pending());
        assertEquals("0.5", press(new CalcLogic(), "50%"));
        // 3% becomes 0.03, so (5 + 0.03) * 2 = 10.06.
        assertEquals("10.06", press(new CalcLogic(), "5+3%*2="));
        assertEquals("-7", press(new CalcLogic(), "7~"));
        assertEquals("7", press(new CalcLogic(), "7~~"));
        assertEquals("8", press(new CalcLogic(), "5+3=<"));
        assertEquals("1", press(new CalcLogic(), "12<"));
        CalcLogic div = new CalcLogic();
        assertEquals("Error", press(div, "5/0="));
        assertEquals("4", press(div, "4"));
        assertEquals("", div.pending());
        // Shown as 0.3, without a binary rounding tail.
        assertEquals("0.3", press(new CalcLogic(), "0.1+0.2="));
    }
}
