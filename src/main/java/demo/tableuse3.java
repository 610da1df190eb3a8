/*
 * Holds one string in a JavaFX property; setDim builds a fresh property object instead of setting
 * the value.
 */
package demo;

import javafx.beans.property.SimpleStringProperty;

public class tableuse3 
{
private SimpleStringProperty dim;

          
	public tableuse3(String name)
	{
		this.dim=new SimpleStringProperty(name);
	}
	public String getDim() 
	{
		return dim.get();
	}
	public void setDim(String name) 
	{
		this.dim=new SimpleStringProperty(name);
	}
	
}
