package com.touchcomp.basementorxml.service.interfaces;

import com.touchcomp.basementorxml.model.XMLNfseRPS;

/**
 * XML of the NFS-e of an RPS, by the RPS identifier.
 */
public interface ServiceXMLNFseRPS {

    /**
     * The XML record of the RPS, or null.
     */
    XMLNfseRPS get(Long idRPS);
}
