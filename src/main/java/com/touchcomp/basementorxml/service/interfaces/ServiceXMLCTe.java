package com.touchcomp.basementorxml.service.interfaces;

import com.touchcomp.basementorxml.model.XMLCTe;
import com.touchcomp.basementorxml.model.XMLEventoCTe;

/**
 * XML of own CT-e and of their events, by the identifier of the CT-e or event.
 */
public interface ServiceXMLCTe {

    /**
     * The XML record of the CT-e, or null.
     */
    XMLCTe getXMLCTe(Long idCTe);

    /**
     * The XML record of the CT-e event, or null.
     */
    XMLEventoCTe getXMLEventoCTe(Long idEvento);
}
