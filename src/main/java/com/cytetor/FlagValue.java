package com.cytetor;

/**
 * The two distinct flag states, on and off.
 *
 */
public final class FlagValue {
	public static FlagValue on = new FlagValue(1);
    public      static FlagValue off = new FlagValue(0);	

	private FlagValue(int a){
		value = a;
	}

    /**
     *  Returns the flag's value as a string.
     */
    public String toString(){
    	return ""+value;
    }
	
	private int value;
}
