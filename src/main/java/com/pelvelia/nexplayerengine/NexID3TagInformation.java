package com.pelvelia.nexplayerengine;

/**
 * ID3 tag information.
 */
public class NexID3TagInformation {
	
	
}
