/*
 * Integer network type codes, with zero meaning unknown and negative one meaning error.
 */
package com.evrovan.translator.speech.settings;

public interface INetworkType {
	public final static int NETWORK_UNKNOW = 0;
	public final static int NERWORK_ERROR = -1;
	public final static int NETWORK_2G = 2;
	public final static int NETWORK_3G = 3;
}
