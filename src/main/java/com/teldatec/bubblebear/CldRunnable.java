/*
 * Extends IABRunnable with a second parameter that callers set through setParam2.
 */
package com.teldatec.bubblebear;

abstract class CldRunnable extends IABRunnable
{
	Object mParam2;
	
	public void setParam2(Object param) 
	{
		this.mParam2 = param;	
	}
	
}
