/*
 * Checks stage 5: a DSP application file is loaded through the file chooser, its operations become
 * lines of temp/input.txt, unit counts are entered, and the constraints, register allocations and
 * schedules are compared with fixed values. The first test runs stages 1 to 4 on the face photo
 * first, overwriting binary.txt with fixed bits before the signature is shown. rows rebuilds a
 * register table from node positions, while picture only checks that a schedule image loaded. Bad
 * application files, non-numeric counts and counts too low to submit must all be refused.
 */
package demo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import javafx.scene.Group;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;

// stage 5: the DSP application through final.exe and the scheduledfg programs, under the face signature
class hardwaresecurityTest {

	/**
	 * Writes the text to a fresh temp file removed at JVM exit, so each call gives the chooser its
	 * own path.
	 */
	static File dsp(String text) throws Exception {
		File file = File.createTempFile("dsp", ".txt");
		file.deleteOnExit();
		Files.writeString(file.toPath(), text);
		return file;
	}

	/**
	 * A new window with only the DSP file loaded and no face stages run.
	 */
	static fx loaded(String text) throws Exception {
		fx app = new fx();
		app.choose("loaddspapplabel", dsp(text));
		return app;
	}

	// the rows of a register allocation window: the variable each register holds in each cycle, -1 for none
	static List<String> rows(Stage window) {
		// Must run on the FX thread because it reads the scene graph.
		return fx.call(() -> {
			Group grid = (Group) ((ScrollPane) window.getScene().getRoot()).getContent();
			String[][] cells = new String[20][20];
			// Nodes sit on a 100-pixel grid, so a node at x 300, y 200 lands in cells[2][3]; the
			// Label at child index 1 holds the text, and a position beyond 20 cells throws
			// ArrayIndexOutOfBoundsException.
			grid.getChildren().forEach(n -> cells[(int) (n.getTranslateY() / 100)][(int) (n.getTranslateX() / 100)] =
					((Label) ((regallocatn.MyNode) n).getChildren().get(1)).getText());
			List<String> rows = new ArrayList<>();
			// Row 0 and column 0 hold headers and are skipped; each row and column ends at the
			// first empty cell, and a blank " " cell is reported as -1.
			for (int r = 1; cells[r][0] != null; r++) {
				List<String> row = new ArrayList<>();
				for (int c = 1; cells[r][c] != null; c++) row.add(cells[r][c].equals(" ") ? "-1" : cells[r][c]);
				rows.add(String.join(" ", row));
			}
			return rows;
		});
	}

	static boolean picture(Stage window) {
		return fx.call(() -> {
			ImageView view = (ImageView) ((ScrollPane) window.getScene().getRoot()).getContent();
			// A decoding failure sets isError, and a zero width means nothing was drawn, so both
			// are checked.
			return !view.getImage().isError() && view.getImage().getWidth() > 0;
		});
	}

	@Test
	void dspapplicationgetsconstraintsallocationsandschedulings() throws Exception {
		fx app = facesignatureTest.features(100, 3, 0);
		Files.writeString(new File("temp", "binary.txt").toPath(), "1010 110\n");
		app.press("showfacialfeatlabel");
		app.press("showfacialdimlabel");
		app.press("showfacialsignlabel");

		// Each comma group op,in,in,out becomes a line; here * gives 2 and + gives 1, each output
		// n becomes n+2, and each 0 input of a multiply gets the next number 0, 1, 2, so *,0,0,2
		// becomes 2 1 1 4.
		app.choose("loaddspapplabel", dsp("*,0,0,1,*,0,0,2,+,1,2,3,*,0,0,4,+,3,4,5"));
		assertEquals("2 0 0 3\n2 1 1 4\n1 3 4 5\n2 2 2 6\n1 5 6 7\n", Files.readString(new File("temp", "input.txt").toPath()));
		// Three multiplies and two additions share two multipliers and one adder.
		String[][] counts = {{"multiplier", "2"}, {"adder", "1"}, {"comparator", "0"}, {"subtractor", "0"}};
		for (String[] count : counts) {
			assertFalse(app.disabled(count[0]), count[0]);
			app.enter(count[0], count[1]);
		}
		app.press("submit2label");
		app.press("generatehardseclabel");
		String constraints = app.text("vertices");
		// Constraints are printed as lines of <Va,Vb> pairs, each pair followed by a space.
		assertTrue(constraints.contains("<V0,V2> <V0,V4> <V0,V6> \n"), constraints);
		assertTrue(constraints.endsWith("<V1,V3> <V1,V5> <V1,V7> <V3,V5> "), constraints);
		assertTrue(app.green("stage5"));

		app.press("regallocatn1label");
		assertEquals(List.of("0 3 5 7", "1 4 6 -1", "2 2 -1 -1"), rows(fx.window("Initial Register Allocation (Run 1)")));
		app.press("scheduling1label");
		assertTrue(picture(fx.window("Initial Scheduling")));
		app.press("regallocatn2label");
		// Against the initial run, variable 5 moves from the first register to the third.
		assertEquals(List.of("0 3 -1 7", "1 4 6 -1", "2 2 5 -1"), rows(fx.window("Final Register Allocation (Run 1)")));
		app.press("scheduling2label");
		assertTrue(picture(fx.window("Final Scheduling")));
	}

	@Test
	void invalidentriesarerefused() throws Exception {
		// The first line has an operation other than * and +, and the second file ends with an
		// incomplete group; each must be refused.
		fx app = loaded("*,0,0,1,/,1,1,2\n*,0,0,3");
		assertEquals("Invalid entries! Please re-enter your inputs.", app.text("labelwrng"));
		assertTrue(app.disabled("multiplier"));
		assertEquals("Invalid entries! Please re-enter your inputs.", loaded("*,0,0,1,+,1").text("labelwrng"));

		app = loaded("*,0,0,1,*,0,0,2,+,1,2,3,*,0,0,4,+,3,4,5");
		// A non-numeric count keeps the next field disabled.
		app.enter("multiplier", "two");
		assertEquals("Please enter a Valid input !", app.text("label2"));
		assertTrue(app.disabled("adder"));
		// No multiplier is given although the application has multiplications, so Submit must
		// refuse it and keep Generate disabled.
		for (String field : new String[] {"multiplier", "adder", "comparator", "subtractor"})
			app.enter(field, field.equals("adder") ? "1" : "0");
		app.press("submit2label");
		assertEquals("Invalid entries! Please re-enter your inputs.", app.text("labelwrng"));
		assertFalse(app.disabled("loaddspapplabel"));
		assertTrue(app.disabled("generatehardseclabel"));
	}
}
