/*
 * Reads and writes NF-e event XML records through XMLDatabase. Fetching with
 * getOrCreateXMLEventoNFe and then passing the object to saveOrUpdate covers both the first
 * storage and later updates of an event's XML.
 */
package com.touchcomp.basementorxml.service.impl.xmleventonfe;

import com.touchcomp.basementorxml.database.XMLDatabase;
import com.touchcomp.basementorxml.model.XMLEventoNFe;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLEventoNFe;
import org.springframework.stereotype.Service;

@Service
public class ServiceXMLEventoNFeImpl implements ServiceXMLEventoNFe {

    @Override
    public XMLEventoNFe get(Long idEvento) {
        if (idEvento == null) {
            return null;
        }
        return XMLDatabase.get().findFirst(XMLEventoNFe.class,
                "from XMLEventoNFe x where x.idEvento = :id order by x.identificador", "id", idEvento);
    }

    /**
     * A missing row yields a new object carrying only idEvento, unsaved until saveOrUpdate; a null
     * id also gives a new object, with a null idEvento, because get returns null for it.
     */
    @Override
    public XMLEventoNFe getOrCreateXMLEventoNFe(Long idEvento) {
        XMLEventoNFe x = get(idEvento);
        if (x == null) {
            x = new XMLEventoNFe();
            x.setIdEvento(idEvento);
        }
        return x;
    }

    @Override
    public XMLEventoNFe saveOrUpdate(XMLEventoNFe xml) {
        return XMLDatabase.get().saveOrUpdate(xml);
    }
}
