/*
 * Wraps one integer in a JavaFX property; setBin replaces the whole property object rather than
 * updating its value.
 */
package demo;

import javafx.beans.property.SimpleIntegerProperty;

public class tableuse4 
{
private SimpleIntegerProperty  bin;

          
	public tableuse4(Integer number)
	{
		this.bin=new SimpleIntegerProperty(number);
	}
	public int getBin() 
	{
		return bin.get();
	}
	public void setBin(int number) 
	{
		this.bin=new SimpleIntegerProperty(number);
	}
	
}
