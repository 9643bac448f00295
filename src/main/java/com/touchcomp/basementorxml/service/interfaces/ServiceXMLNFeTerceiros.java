package com.touchcomp.basementorxml.service.interfaces;

import com.touchcomp.basementorxml.model.XMLNfeTerceiros;
import java.util.List;

/**
 * XML of third-party NF-e, by the note identifier or access key.
 */
public interface ServiceXMLNFeTerceiros {

    /**
     * The XML record of the note, or null for a null identifier or none found; with several, the
     * first stored.
     */
    XMLNfeTerceiros getXMlNfeTerceiros(Long idNotaTerceiros);

    /**
     * The XML record with this access key, or null.
     */
    XMLNfeTerceiros getByChave(String chaveNFe);

    /**
     * The XML records of the notes whose identifiers are given.
     */
    List<XMLNfeTerceiros> getListXmlNfeTerceiros(List idsNotaTerceiros);
}
