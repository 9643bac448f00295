package com.touchcomp.basementorxml.service.interfaces;

import com.touchcomp.basementorxml.model.XMLEventoNFe;

/**
 * XML of NF-e events, by the event identifier.
 */
public interface ServiceXMLEventoNFe {

    /**
     * The XML record of the event, or null.
     */
    XMLEventoNFe get(Long idEvento);

    /**
     * The XML record of the event, or a new unsaved one bound to it.
     */
    XMLEventoNFe getOrCreateXMLEventoNFe(Long idEvento);

    /**
     * Inserts or updates; the returned instance is what XMLDatabase.saveOrUpdate gives back.
     */
    XMLEventoNFe saveOrUpdate(XMLEventoNFe xml);
}
