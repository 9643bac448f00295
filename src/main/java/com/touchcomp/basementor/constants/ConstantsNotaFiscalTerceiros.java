package com.touchcomp.basementor.constants;

import org.jdom2.Namespace;

/**
 * Constants of the third-party NF-e documents.
 */
public class ConstantsNotaFiscalTerceiros {

	/** Namespace of the NF-e XML. */
	public static final Namespace NAMESPACE_XML_NFE_X1 = ConstantsNotaFiscal.NAMESPACE_XML_NFE_X1;
}
