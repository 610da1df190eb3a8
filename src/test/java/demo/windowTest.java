/*
 * Checks the main window before Submit: the stage markers and disabled controls of a fresh window,
 * Load Image through the real file chooser, the rule that each grid field gates the next, and the
 * Reset menu item.
 */
package demo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

// the main window, Load Image, the grid entries and Reset (stage 1 before Submit)
class windowTest {

	/**
	 * A relative path, so the tests must run from the project root; the other test classes reuse
	 * this photo.
	 */
	static final File face = new File("src/test/resources/face.jpg");

	@Test
	void windowloadswitheverystageredandlaterbuttonsdisabled() {
		fx app = new fx();
		for (String stage : new String[] {"stage1", "stage2", "stage3", "stage4", "stage5"})
			assertTrue(fx.call(() -> app.node(stage).getStyle().contains("#FF5353")), stage);
		for (String id : new String[] {"showimage1label", "submit1label", "menubox", "submit2label", "generatehardseclabel",
				"regallocatn1label", "scheduling1label", "regallocatn2label", "scheduling2label"})
			assertTrue(app.disabled(id), id);
		assertFalse(app.disabled("loadimagelabel"));
	}

	@Test
	void loadimagethroughitschooserenablesgridandshowimage() throws Exception {
		fx app = new fx();
		app.choose("loadimagelabel", face);
		assertTrue(app.ticked("isloadcompletebox"));
		assertFalse(app.disabled("gridsize"));
		assertFalse(app.disabled("showimage1label"));
		app.press("showimage1label");
		assertNotNull(fx.window("Input Image"));
	}

	@Test
	void gridtakeswholenumbersonly() throws Exception {
		fx app = new fx();
		app.choose("loadimagelabel", face);
		// Empty, non-numeric and negative entries are each refused and keep gridsize1 disabled.
		for (String wrong : new String[] {"", "ten", "-3"}) {
			app.enter("gridsize", wrong);
			assertEquals("Please enter a Valid input !", app.text("labelscale"));
			assertTrue(app.disabled("gridsize1"));
		}
		app.enter("gridsize", "40");
		assertEquals("", app.text("labelscale"));
		assertFalse(app.disabled("gridsize1"));
		// gridsize1 gates submit1label in the same way that gridsize gates gridsize1.
		app.enter("gridsize1", "ten");
		assertEquals("Please enter a Valid input !", app.text("labelscale"));
		assertTrue(app.disabled("submit1label"));
		app.enter("gridsize1", "40");
		assertFalse(app.disabled("submit1label"));
	}

	@Test
	void resetclearsthewindow() throws Exception {
		fx app = new fx();
		app.choose("loadimagelabel", face);
		app.enter("gridsize", "40");
		app.enter("gridsize1", "40");
		// Fires the first item of the first menu, which must bring the window back to its starting
		// state.
		app.reset();
		assertEquals("", app.text("gridsize"));
		assertEquals("", app.text("gridsize1"));
		assertFalse(app.ticked("isloadcompletebox"));
		assertTrue(app.disabled("showimage1label"));
		assertTrue(app.disabled("submit1label"));
		assertFalse(app.disabled("loadimagelabel"));
	}
}
