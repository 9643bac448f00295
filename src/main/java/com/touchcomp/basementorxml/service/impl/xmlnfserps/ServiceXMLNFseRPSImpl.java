/*
 * Reads the stored NFS-e XML record of an RPS through XMLDatabase, read-only.
 */
package com.touchcomp.basementorxml.service.impl.xmlnfserps;

import com.touchcomp.basementorxml.database.XMLDatabase;
import com.touchcomp.basementorxml.model.XMLNfseRPS;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLNFseRPS;
import org.springframework.stereotype.Service;

@Service
public class ServiceXMLNFseRPSImpl implements ServiceXMLNFseRPS {

    @Override
    public XMLNfseRPS get(Long idRPS) {
        if (idRPS == null) {
            return null;
        }
        return XMLDatabase.get().findFirst(XMLNfseRPS.class,
                "from XMLNfseRPS x where x.idRPS = :id order by x.identificador", "id", idRPS);
    }
}
