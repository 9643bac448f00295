package com.touchcomp.basementorxml.service.interfaces;

import com.touchcomp.basementorxml.model.XMLNfePropria;

/**
 * XML documents of own NF-e, by the note identifier.
 */
public interface ServiceXMLNFePropria {

    /**
     * The XML record of the note, or null.
     */
    XMLNfePropria get(Long idNotaPropria);

    /**
     * Same as get: null for a null identifier or no record, and the first stored record when
     * several exist.
     */
    XMLNfePropria getXMlNfePropria(Long idNotaPropria);

    /**
     * The XML record of the note, or a new unsaved one bound to it.
     */
    XMLNfePropria getOrCreateXMLNfePropria(Long idNotaPropria);

    XMLNfePropria saveOrUpdate(XMLNfePropria xml);
}
