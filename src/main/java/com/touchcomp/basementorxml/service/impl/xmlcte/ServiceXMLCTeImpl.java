/*
 * Looks up stored CT-e XML records and CT-e event XML records through the shared XMLDatabase, with
 * one query per call and no writing.
 */
package com.touchcomp.basementorxml.service.impl.xmlcte;

import com.touchcomp.basementorxml.database.XMLDatabase;
import com.touchcomp.basementorxml.model.XMLCTe;
import com.touchcomp.basementorxml.model.XMLEventoCTe;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLCTe;
import org.springframework.stereotype.Service;

@Service
public class ServiceXMLCTeImpl implements ServiceXMLCTe {

    /**
     * A null id returns null without touching the database; when several rows share the id,
     * ordering by identificador makes the first row returned the one with the lowest key.
     */
    @Override
    public XMLCTe getXMLCTe(Long idCTe) {
        if (idCTe == null) {
            return null;
        }
        return XMLDatabase.get().findFirst(XMLCTe.class,
                "from XMLCTe x where x.idCTe = :id order by x.identificador", "id", idCTe);
    }

    /**
     * Same null guard and lowest-identificador rule as the CT-e lookup, applied to event rows
     * keyed by idEvento.
     */
    @Override
    public XMLEventoCTe getXMLEventoCTe(Long idEvento) {
        if (idEvento == null) {
            return null;
        }
        return XMLDatabase.get().findFirst(XMLEventoCTe.class,
                "from XMLEventoCTe x where x.idEvento = :id order by x.identificador", "id", idEvento);
    }
}
