/*
 * Wraps one integer in a JavaFX property; the setter replaces the property object instead of
 * updating its value.
 */
package demo;

import javafx.beans.property.SimpleIntegerProperty;

public class tableuse 
{
private SimpleIntegerProperty  sno;

          
	public tableuse(Integer number)
	{
		this.sno=new SimpleIntegerProperty(number);
	}
	public int getSno() 
	{
		return sno.get();
	}
	public void setSno(int number) 
	{
		this.sno=new SimpleIntegerProperty(number);
	}
	
}
