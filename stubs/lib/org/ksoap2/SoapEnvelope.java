// Stand-in for the ksoap2 library, written for this project.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER10 = 100;

	public Object bodyOut;
	public Object bodyIn;

	/**
	 * Ignores the version, unlike ksoap2, which picks the envelope namespaces from it.
	 */
	public SoapEnvelope(int version) {
	}
}
