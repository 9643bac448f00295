package com.touchcomp.basementorxml.service.interfaces;

import com.touchcomp.basementorxml.model.XMLNFeCTe;
import java.util.List;

/**
 * XML of NF-e and CT-e received, by access key.
 */
public interface ServiceXMLNFeCTe {

    /**
     * Whether an XML with this access key is stored.
     */
    boolean existXMLNFeCte(String chaveNFe);

    /**
     * Inserts or updates; the returned instance is what XMLDatabase.saveOrUpdate gives back.
     */
    XMLNFeCTe saveOrUpdate(XMLNFeCTe xml);

    /**
     * The documents not yet sent to the cargo-tracking service (envioStratum 0), oldest arrival
     * first.
     */
    List<XMLNFeCTe> findXMlNfeCTeEnvioStratum();
}
