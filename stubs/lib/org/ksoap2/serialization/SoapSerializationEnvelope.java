// Stand-in for the ksoap2 library, written for this project.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/**
	 * Not read in this stub; ksoap2 namespace-qualifies parameters by it.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** 返回结果元素的文本 */
	public Object getResponse() {
		return bodyIn;
	}
}
