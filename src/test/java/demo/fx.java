package demo;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Labeled;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuButton;
import javafx.scene.control.TextInputControl;
import javafx.stage.Stage;
import javafx.stage.Window;

// fx: the tests' hand on the program. It starts the FX platform once, opens the main window as Simplefxml does,
// runs every action on the FX thread, and answers GTK's file chooser with xdotool as a user would
class fx {
	static {
		// Platform.startup throws if called twice, and the static block runs it once for every
		// test class in the JVM.
		Platform.startup(() -> {});
		// Otherwise hiding every window in close() would end the FX platform, and later tests
		// could not open windows.
		Platform.setImplicitExit(false);
	}

	final Stage stage;

	fx() {
		// Each test starts with one fresh main window; earlier windows and pop-ups are hidden
		// first.
		close();
		stage = call(() -> {
			Stage s = new Stage();
			new Simplefxml().start(s);
			return s;
		});
	}

	static <T> T call(Callable<T> action) {
		FutureTask<T> task = new FutureTask<>(action);
		Platform.runLater(task);
		try {
			// The limit turns a hung FX action into a failure instead of a stuck run; timeouts and
			// errors are rethrown unchecked.
			return task.get(60, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void run(Runnable action) {
		call(() -> { action.run(); return null; });
	}

	@SuppressWarnings("unchecked")
	<T extends Node> T node(String id) {
		return (T) stage.getScene().lookup("#" + id);
	}

	void press(String id) {
		run(() -> ((ButtonBase) node(id)).fire());
	}

	// types text into a field and presses Enter
	void enter(String id, String text) {
		run(() -> {
			TextInputControl field = node(id);
			field.setText(text);
			field.fireEvent(new ActionEvent());
		});
	}

	// ticks or unticks feature n of the features menu
	void tick(int n) {
		run(() -> {
			CheckMenuItem item = (CheckMenuItem) ((MenuButton) node("menubox")).getItems().get(n);
			// The selection is flipped by hand before firing, so the handler sees the new state.
			item.setSelected(!item.isSelected());
			item.fire();
		});
	}

	void reset() {
		// Reset is the first item of the first menu.
		run(() -> ((MenuBar) stage.getScene().lookup(".menu-bar")).getMenus().get(0).getItems().get(0).fire());
	}

	boolean disabled(String id) {
		return call(() -> node(id).isDisabled());
	}

	String text(String id) {
		return call(() -> {
			Node n = node(id);
			return n instanceof Labeled ? ((Labeled) n).getText() : ((TextInputControl) n).getText();
		});
	}

	boolean ticked(String id) {
		return call(() -> ((CheckBox) node(id)).isSelected());
	}

	boolean green(String stage) {
		return call(() -> node(stage).getStyle().contains("#3DEC45"));
	}

	// the showing window of that title, waited for
	static Stage window(String title) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Stage found = call(() -> Window.getWindows().stream().filter(w -> w instanceof Stage && title.equals(((Stage) w).getTitle()))
					.map(w -> (Stage) w).findFirst().orElse(null));
			if (found != null) return found;
			Thread.sleep(100);
		}
		return null;
	}

	static void close() {
		// A copy is iterated because hiding a window removes it from getWindows.
		run(() -> new java.util.ArrayList<>(Window.getWindows()).forEach(Window::hide));
	}

	// presses the button, then types the file's path into the file chooser it opens (ctrl+L) and presses Enter
	void choose(String button, File file) throws Exception {
		// Not run through call(): the chooser holds this action open until it closes, so waiting
		// here would never return.
		Platform.runLater(() -> ((ButtonBase) node(button)).fire());
		String dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++, Thread.sleep(100)) dialog = dialog();
		xdotool("windowfocus", "--sync", dialog);
		// ctrl+L opens the GTK chooser's location field so the path can be typed.
		xdotool("key", "ctrl+l");
		Thread.sleep(500);
		xdotool("type", "--delay", "10", file.getAbsolutePath());
		Thread.sleep(500);
		// Return is retried up to five times, waiting up to 2 s each, until the dialog is gone.
		for (int i = 0; i < 5 && dialog() != null; i++) {
			xdotool("key", "Return");
			for (int wait = 0; wait < 20 && dialog() != null; wait++) Thread.sleep(100);
		}
		// The empty action returns only after the FX thread has handled what was queued before it.
		run(() -> {});
	}

	// the file chooser: the only untitled window of this program
	static String dialog() throws Exception {
		for (String id : xdotool("search", "--onlyvisible", "--classname", "^java$").split("\n"))
			if (!id.isEmpty() && xdotool("getwindowname", id).isEmpty()) return id;
		return null;
	}

	static String xdotool(String... args) throws Exception {
		String[] command = new String[args.length + 1];
		command[0] = "xdotool";
		System.arraycopy(args, 0, command, 1, args.length);
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		// A hung xdotool is killed after 30 s, and whatever it printed is still returned.
		if (!p.waitFor(30, TimeUnit.SECONDS)) p.destroy();
		return new String(p.getInputStream().readAllBytes()).trim();
	}
}
