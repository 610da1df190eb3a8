/*
 * Drives the face pipeline through the window with the fx helper: features runs stages 1 and 2 on
 * a test photo, then each test reads tables, files under temp and the template flow. The
 * dimensions shown must match dimensions.txt, and each signature row and template bit must equal
 * Integer.toBinaryString of its dimension. A missing face or a grid of zero must be refused before
 * stage 1 turns green.
 */
package demo;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import javafx.scene.control.TableView;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

// stages 1-4: the face photo through nodalpoints and drawfeatures to its dimensions, signature and template
class facesignatureTest {

	/**
	 * Relative to the working directory; the tests read the program's output files here.
	 */
	static final File temp = new File("temp");

	// Load Image, the grid, Submit, Generate Nodal Points, then the features ticked in that order and Generate Features
	static fx features(int grid, int... ticked) throws Exception {
		// Deleting these first means the exists check on features.png can only pass if this run
		// wrote it, not an earlier test.
		for (String name : new String[] {"nodalpoints.txt", "features.png", "binary.txt", "dimensions.txt"})
			Files.deleteIfExists(new File(temp, name).toPath());
		fx app = new fx();
		app.choose("loadimagelabel", windowTest.face);
		app.enter("gridsize", "" + grid);
		app.enter("gridsize1", "" + grid);
		app.press("submit1label");
		assertTrue(app.green("stage1"));
		assertFalse(app.disabled("generatenodalpointslabel"));
		app.press("generatenodalpointslabel");
		// tick toggles, so each index given once ends ticked; in the first test, ticking 3, 0, 7
		// gives the rows IPD, HFH, WF in that order.
		for (int item : ticked) app.tick(item);
		app.press("submit3label");
		app.press("generatefeatureslabel");
		assertTrue(app.green("stage2"));
		assertTrue(new File(temp, "features.png").exists(), "drawfeatures has finished");
		return app;
	}

	/**
	 * Runs on the FX thread through fx.call; rows that are neither tableuse2 nor tableuse3 are
	 * cast to tableuse4, so any other row type throws ClassCastException.
	 */
	static List<String> rows(fx app, String table) {
		return fx.call(() -> ((TableView<?>) app.node(table)).getItems().stream().map(row -> {
			if (row instanceof tableuse2) return ((tableuse2) row).getFeature();
			if (row instanceof tableuse3) return ((tableuse3) row).getDim();
			return "" + ((tableuse4) row).getBin();
		}).collect(Collectors.toList()));
	}

	@Test
	void facephotogivesdimensionssignatureandtemplate() throws Exception {
		fx app = features(100, 3, 0, 7);
		app.press("showimage2label");
		assertNotNull(fx.window("Input Image with Nodal Points"));
		assertEquals(71, Files.readAllLines(new File(temp, "nodalpoints.txt").toPath()).size());

		app.press("showfacialfeatlabel");
		assertEquals(List.of("IPD : Inter Pupillary Distance", "HFH : Height of Forehead", "WF : Width of Face"), rows(app, "table2"));
		app.press("showfacialdimlabel");
		List<String> dimensions = rows(app, "table3");
		// dimensions.txt holds the values on one line separated by single spaces; trim drops the
		// line end so split leaves no empty last item.
		assertEquals(List.of(Files.readString(new File(temp, "dimensions.txt").toPath()).trim().split(" ")), dimensions);
		// Index 2 is WF and index 0 is IPD, following the tick order 3, 0, 7.
		assertTrue(Integer.parseInt(dimensions.get(2)) > Integer.parseInt(dimensions.get(0)), "the face is wider than its pupils are apart");
		assertTrue(app.green("stage3"));
		app.press("showfacialsignlabel");
		// For example, a dimension of 13 becomes "1101", which the signature table must show as
		// is.
		List<String> binary = dimensions.stream().map(d -> Integer.toBinaryString(Integer.parseInt(d))).collect(Collectors.toList());
		assertEquals(binary, rows(app, "table4"));

		app.press("generatedigtemplabel");
		assertTrue(app.green("stage4"));
		TextFlow template = app.node("digtext");
		assertTrue(fx.call(template::isVisible));
		List<Text> bits = fx.call(() -> template.getChildren().stream().map(n -> (Text) n).collect(Collectors.toList()));
		// One Text node per signature row, in the same order.
		assertEquals(binary, bits.stream().map(Text::getText).collect(Collectors.toList()));
		// The first two bits carry different fills, each checked against a fixed colour.
		assertEquals(Color.web("rgb(190,153,0)"), bits.get(0).getFill());
		assertEquals(Color.web("rgb(128,0,128)"), bits.get(1).getFill());
		app.press("showimage3label");
		assertNotNull(fx.window("Input Image with Facial Features"));
	}

	@Test
	void coarsergridgivessmallerdimensions() throws Exception {
		// Same photo and features, only the grid changes from 100 to 50.
		fx fine = features(100, 3, 0, 7);
		fine.press("showfacialfeatlabel");
		fine.press("showfacialdimlabel");
		List<String> large = rows(fine, "table3");
		fx coarse = features(50, 3, 0, 7);
		coarse.press("showfacialfeatlabel");
		coarse.press("showfacialdimlabel");
		List<String> small = rows(coarse, "table3");
		// i covers the three ticked features; the message prints both lists if a value does not
		// drop.
		for (int i = 0; i < 3; i++) assertTrue(Integer.parseInt(small.get(i)) < Integer.parseInt(large.get(i)), large + " " + small);
	}

	@Test
	void picturewithnofaceorgridofzeroisrefused() throws Exception {
		// An all-black 120 by 90 image, written as PNG so the chooser can load it.
		File plain = File.createTempFile("plain", ".png");
		plain.deleteOnExit();
		ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", plain);
		// Each entry is a picture path and a gridsize value: a picture with no face and grid 10,
		// then the face photo with grid 0.
		String[][] entries = {{plain.getPath(), "10"}, {windowTest.face.getPath(), "0"}};
		for (String[] entry : entries) {
			fx app = new fx();
			app.choose("loadimagelabel", new File(entry[0]));
			app.enter("gridsize", entry[1]);
			app.enter("gridsize1", "10");
			app.press("submit1label");
			assertEquals("Invalid entries! Please re-enter your inputs.", app.text("labelscale"));
			// The refusal clears gridsize and leaves Load Image enabled so the user can start
			// again.
			assertEquals("", app.text("gridsize"));
			assertFalse(app.disabled("loadimagelabel"));
			assertFalse(app.green("stage1"));
		}
	}
}
