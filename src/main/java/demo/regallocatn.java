/*
 * Builds and shows a grid window of register allocation over cycles, read from two text files in
 * the temp folder under the working directory. readfile picks the allocation and colour files by
 * number, reads the grid size, and adds a header row of cycle labels and a header column of
 * coloured row labels. It then adds one grid row per remaining data line and shows the window
 * without waiting. MyNode draws each cell as a bordered box at a fixed offset.
 */
package demo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;

public class regallocatn 
{
	public static void readfile(int filenumber, int run) throws FileNotFoundException,IOException
	{
		String currdir=System.getProperty("user.dir");
    
		String filepath= null;
		if (filenumber==1)
            	{	
                	filepath = currdir+File.separator+"temp"+File.separator+"registerallocation1.txt";
           	 }
            	else if (filenumber==2)		
            	{
                	filepath = currdir+File.separator+"temp"+File.separator+"registerallocation2.txt";
            	}

            	File file = new File(filepath);

            	BufferedReader br = new BufferedReader(new FileReader(file));
		
		// The first two lines hold the data column and row counts. One is added to each to leave
		// room for the header column and row, so "3" then "2" gives a 4 by 3 grid.
		String line = br.readLine();                   //no. of col's
		int n = Integer.parseInt(line)+1;

		line = br.readLine();                    //no. of rows's
		int m = Integer.parseInt(line)+1;	

		Stage allocationwindow = new Stage();

		// Indexed as [column][row], matching the x and y offsets used below.
		MyNode[][] cells = new MyNode[n][m];

		double sceneWidth = 1024;
		double sceneHeight = 700;
		double gridWidth = 100;
		double gridHeight = 100;

		Group root = new Group();

		MyNode title=new MyNode("Registers", 0 * gridWidth, 0 * gridHeight, gridWidth, gridHeight,"#000000");
            	root.getChildren().add(title);    
		cells[0][0]=title;

		String filepath1= null;
		if (filenumber==1)
		{	
		    filepath1 = currdir+File.separator+"temp"+File.separator+"color1.txt";
	    	}	
            	else if (filenumber==2)
		{
            		filepath1 = currdir+File.separator+"temp"+File.separator+"color2.txt";
		}
            
            	File file1 = new File(filepath1);
		
		BufferedReader br1 = new BufferedReader(new FileReader(file1));
		
		String line1=null;

		for(int j=1;j<m;j++)
            	{
                
                	// Line j of the colour file sets the text colour of row j's label, so that
                	// file needs at least m-1 lines.
                	line1 = br1.readLine();
			MyNode node=new MyNode("Color " + Integer.toString(j), 0 * gridWidth, j * gridHeight, gridWidth, gridHeight,line1);
                	root.getChildren().add(node);     
			cells[0][j]=node;
		} 


		for(int j=1;j<n;j++)		
		{
			MyNode node=new MyNode("Cycle C" + Integer.toString(j-1), j * gridWidth, 0 * gridHeight, gridWidth, gridHeight,"#000000");
            		root.getChildren().add(node);
			cells[j][0]=node;
		}


		for(int i=1;i<m;i++)
		{
			String st=br.readLine();
         	
         		// Each data line is split on single spaces and only its first n-1 tokens are used;
         		// a token of -1 shows as an empty cell.
         		String[] tokens = st.split(" ", 0);

			for(int h=0;h<n-1;h++)
				{
					String temp;
					if(tokens[h].equals("-1"))
						temp = " ";
					else
						temp = tokens[h];

					MyNode node=new MyNode(temp, (h+1) * gridWidth, i* gridHeight, gridWidth, gridHeight,"#000000");
                    			root.getChildren().add(node);
					cells[h+1][i]=node;                  
		}
         }            

		ScrollPane scrollpane = new ScrollPane(root);

		Scene scene = new Scene(scrollpane, sceneWidth, sceneHeight);
           
		// Number 1 gets the "Initial" title and 2 gets "Final"; the run value appears only in the
		// title.
		if (filenumber==1)
		{
			allocationwindow.setTitle("Initial Register Allocation (Run "+run+")");
		}
		else
		{
			allocationwindow.setTitle("Final Register Allocation (Run "+run+")");
		}
		allocationwindow.setScene(scene);
        	allocationwindow.show();
	}

	public static class MyNode extends StackPane 
	{
		public MyNode(String name,double x, double y, double width, double height, String color) 
		{
			Rectangle rectangle = new Rectangle(width, height);
			rectangle.setStroke(Color.BLACK);
			rectangle.setFill(Color.WHITE);

			Label label = new Label(name);
			label.setTextFill(Color.web(color));

			// Cells sit in a Group, which does no layout of its own, so these translations alone
			// set where each cell appears.
			setTranslateX(x);
			setTranslateY(y);

			getChildren().addAll(rectangle, label);
		}
	}
}
