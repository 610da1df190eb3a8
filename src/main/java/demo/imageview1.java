/*
 * Opens a separate, non-modal window showing the image at the given URL inside an 800 by 800
 * scroll pane, with a title picked by a numeric code.
 */
package demo;

import java.io.FileNotFoundException;
import java.io.IOException;

import javafx.scene.Scene;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class imageview1 
{
	public static void display(int num,String imageurl) throws FileNotFoundException,IOException,InterruptedException
	{
		Stage imagewindow=new Stage();
        	imagewindow.initModality(Modality.NONE);
				
		// Codes 1 to 4 pick specific titles; any other value, including 0 or a negative, falls
		// through to "Final Scheduling".
		if (num==1)
		{
			imagewindow.setTitle("Input Image");		
		}
		else if (num==2)
		{
			imagewindow.setTitle("Input Image with Nodal Points");
		}	
		else if (num==3)
		{
			imagewindow.setTitle("Input Image with Facial Features");
		}
		else if (num==4)
		{
			imagewindow.setTitle("Initial Scheduling");
		}				
		else
		{
			imagewindow.setTitle("Final Scheduling");
		}	
	
		Thread.sleep(1000);
			
		// Any exception raised while loading or showing the image is caught and only reported by
		// printing "sorry" to standard output.
		try
        {
            		Image img = new Image(imageurl);
        		ImageView imgview = new ImageView(img);
        		
			ScrollPane scrollpane = new ScrollPane(imgview);
            		Scene s=new Scene(scrollpane,800,800);
            		imagewindow.setScene(s);
            		imagewindow.show();
            		imagewindow.showAndWait();
        	}
        	catch(Exception e)
    		{
			System.out.println("sorry");
		}
	}
}
