/*
 * Starts the JavaFX program: launch calls start, which builds the scene graph from an FXML
 * resource and shows it in the primary stage with a fixed title.
 */
package demo;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

// Simplefxml starts the program: it loads the main window from Simplefxml.fxml
public class Simplefxml extends Application {

    @Override
    public void start(Stage stage) throws Exception {
        // getResource resolves the name beside this class in package demo, so the FXML file must
        // sit there or start fails.
        Parent root = FXMLLoader.load(getClass().getResource("Simplefxml.fxml"));
        stage.setScene(new Scene(root));
        stage.setTitle("Facial Biometric Hardware Security");
        stage.show();
    }

    public static void main(String[] args) {
        launch(args);
    }
}
