/*
 * Wraps one string in a JavaFX property; setFeature swaps in a new property object rather than
 * changing the old one.
 */
package demo;

import javafx.beans.property.SimpleStringProperty;

public class tableuse2
{

private SimpleStringProperty feature=null;

          
	public tableuse2(String name)
	{
		this.feature=new SimpleStringProperty(name);
	}
	public String getFeature() 
	{
		return feature.get();
	}
	public void setFeature(String name) 
	{
		this.feature=new SimpleStringProperty(name);
	}
}
