/*
 * Maps a network-type code to a sample rate: 0 and 3 give 16000, 2 gives 8000, and -1 or any other
 * value gives 0.
 */
package com.evrovan.translator.speech.utils;

public class MappingService {
		public static final int mappingNetToRate(int nettype){
			int rate=16000; 
 			switch(nettype){
					case -1:
						rate = 0;
						break;
					case 0:
					case 3:
						break;
					case 2:
	  		  			rate = 8000;
	  		  			break;
					default:
						rate = 0;
						break;
       			}
       		return rate;
       	}
}
