package dev.melmerio.client.os;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import dev.melmerio.Client;

import org.junit.jupiter.api.Test;

class BrowserAppTest {

    private static Client browser() {
        Client c = new Client().open("blue");
        c.icon(2);
        return c;
    }

    /** Types into the address bar and presses Enter; returns what the game printed. */
    private static String go(Client c, String address) {
        // The address bar.
        c.click(150, 10);
        return c.run("type " + address, "key 257");
    }

    /** The page's title: the first line under the title bar, the back and forward glyphs and the address. */
    private static String page(Client c) {
        return c.screen().get(4);
    }

    @Test
    void addressesOpenPagesLinksAndSearches() {
        Client c = browser();
        assertEquals("Welcome to CuteNet!", page(c));
        // Each pair is an address and the page title it must reach.
        String[][] visits = {{"chirp.cute", "Chirp"}, {"cute://about", "About CuteOS"}, {"tips", "Tips and tricks"},
                {"scarystories.cute/2", "Eyes in the Cave"}, {"cute://nowhere", "Page not found"}};
        for (String[] v : visits) {
            go(c, v[0]);
            assertEquals(v[1], page(c), v[0]);
        }

        go(c, "example.org");
        // An outside address asks first instead of loading.
        assertTrue(c.screen().containsAll(List.of("Open this link?", "https://example.org")));
        assertEquals("[link opened] https://example.org\n", c.run("key 257"));
        assertEquals("Page not found", page(c)); // back on the computer, on the same page
        go(c, "example.org");
        // Escape declines and prints nothing.
        assertEquals("", c.run("key 256"));
        assertEquals("Page not found", page(c));

        go(c, "bamboo nap");
        // More than one word makes a search, and Chirp is the first result.
        assertEquals(List.of("Results for bamboo nap", "Chirp"), c.screen().subList(4, 6));
    }

    @Test
    void linksBackForwardAndHome() {
        Client c = browser();
        c.clickText("Pandapedia - wiki");
        assertEquals("Pandapedia", page(c));
        c.clickText("Back home");
        c.clickText("Scary stories...");
        assertEquals("Scary Stories", page(c));
        // History is home, Pandapedia, home, Scary Stories; two backs land on Pandapedia, then
        // forward returns to home.
        c.click(10, 10); // back
        c.click(10, 10);
        assertEquals("Pandapedia", page(c));
        c.click(26, 10); // forward
        assertEquals("Welcome to CuteNet!", page(c));
        // Home adds a new home entry and drops every forward entry after the current one.
        c.click(42, 10); // home
        c.click(26, 10); // a new page has no forward
        assertEquals("Welcome to CuteNet!", page(c));
        c.click(10, 10);
        // Two home entries now sit side by side, so one back still shows home.
        assertEquals("Welcome to CuteNet!", page(c));
        c.click(10, 10);
        assertEquals("Pandapedia", page(c)); // home cut the scary page off the history
    }

    @Test
    void theBannerAdOpensItsPageAndItsXSkipsToTheNextAd() {
        Client c = browser();
        // The banner at the bottom of the app.
        c.click(100, 156);
        assertEquals("CreeperMart", page(c));
        c.click(291, 154); // the ad's X
        c.run("wait 0.4"); // the next banner slides in
        assertTrue(c.screen().contains("BeeMail: your inbox is buzzing!"));
        c.click(100, 156);
        assertEquals("BeeMail", page(c));
    }

    @Test
    void searchRanksPagesByHowManyOfTheWordsTheyHold() {
        Client c = browser();
        go(c, "panda bees");
        // Results come as pairs of title and address, CuteTube first, followed by the line for a
        // web search.
        assertEquals(List.of("Results for panda bees", "CuteTube", "http://cutetube.cute", "Chirp", "http://chirp.cute",
                "Pandapedia", "http://pandapedia.cute", "CuteNews", "http://cutenews.cute", "Search the real web"),
                c.screen().subList(4, 14));
        c.clickText("Search the real web");
        // The search words are joined with + in the address.
        assertEquals("[link opened] https://www.google.com/search?q=panda+bees\n", c.run("key 257"));
    }

    @Test
    void cuteTubePlaysPausesSeeksLikesAndTakesComments() {
        Client c = browser();
        go(c, "cutetube.cute");
        // Empties the sound log, so each later call lists only new sounds, as the empty result
        // after pausing shows.
        c.run("sounds");
        c.click(40, 20 + 30); // the first video
        String sounds = c.run("wait 0.5", "sounds");
        assertTrue(sounds.contains("block.note_block.harp") && sounds.contains("block.note_block.bass"), sounds);
        // The pause glyph shows while playing, and > shows once paused.
        assertTrue(c.screen().contains("||"));
        c.click(10, 20 + 105); // pause
        assertTrue(c.screen().contains(">"));
        assertEquals("", c.run("wait 0.3", "sounds"));
        // The middle of the bar is 15 of the video's 30 seconds.
        c.click(77, 20 + 91); // the middle of the seek bar
        assertTrue(c.screen().contains("0:15 / 0:30"));
        c.click(70, 20 + 105); // like
        // The like raises the count to 121.
        assertTrue(c.screen().contains("121"));
        c.click(196, 20 + 125); // the comment box
        c.run("type so cute", "key 257");
        List<String> s = c.screen();
        assertTrue(s.contains("4 comments"));
        // The new comment comes straight under the count, headed by the player's name.
        assertEquals("@Player: so cute", s.get(s.indexOf("4 comments") + 1));
    }
}
