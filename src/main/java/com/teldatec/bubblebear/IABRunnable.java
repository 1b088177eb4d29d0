/*
 * A Runnable that carries one untyped parameter set before running.
 */
package com.teldatec.bubblebear;

abstract class IABRunnable implements Runnable
{
	Object mParam;
	
	public void setParam(Object param) 
	{
		this.mParam = param;	
	}
	
}
