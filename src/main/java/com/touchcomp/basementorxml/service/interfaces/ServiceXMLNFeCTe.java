package com.touchcomp.basementorxml.service.interfaces;

import com.touchcomp.basementorxml.model.XMLNFeCTe;

/**
 * XML of NF-e and CT-e received, by access key.
 */
public interface ServiceXMLNFeCTe {

    /**
     * Whether an XML with this access key is stored.
     */
    boolean existXMLNFeCte(String chaveNFe);

    XMLNFeCTe saveOrUpdate(XMLNFeCTe xml);
}
