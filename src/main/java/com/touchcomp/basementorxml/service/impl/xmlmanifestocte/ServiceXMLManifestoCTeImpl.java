/*
 * Fetches the stored XML record of a manifest through XMLDatabase, read-only.
 */
package com.touchcomp.basementorxml.service.impl.xmlmanifestocte;

import com.touchcomp.basementorxml.database.XMLDatabase;
import com.touchcomp.basementorxml.model.XMLManifestoCte;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLManifestoCTe;
import org.springframework.stereotype.Service;

@Service
public class ServiceXMLManifestoCTeImpl implements ServiceXMLManifestoCTe {

    /**
     * A null id returns null without a query; with several rows for one manifest, the one with the
     * lowest identificador is returned.
     */
    @Override
    public XMLManifestoCte getXMLManifestoCte(Long idManifestoCte) {
        if (idManifestoCte == null) {
            return null;
        }
        return XMLDatabase.get().findFirst(XMLManifestoCte.class,
                "from XMLManifestoCte x where x.idManifestoCte = :id order by x.identificador", "id", idManifestoCte);
    }
}
