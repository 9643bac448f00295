/*
 * Reads and writes XML records of own NF-e by the note identifier through XMLDatabase. get simply
 * delegates to getXMlNfePropria, so both names give the same result; getOrCreateXMLNfePropria
 * builds on that lookup and saveOrUpdate persists what it returns.
 */
package com.touchcomp.basementorxml.service.impl.xmlnfepropria;

import com.touchcomp.basementorxml.database.XMLDatabase;
import com.touchcomp.basementorxml.model.XMLNfePropria;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLNFePropria;
import org.springframework.stereotype.Service;

@Service
public class ServiceXMLNFePropriaImpl implements ServiceXMLNFePropria {

    @Override
    public XMLNfePropria get(Long idNotaPropria) {
        return getXMlNfePropria(idNotaPropria);
    }

    @Override
    public XMLNfePropria getXMlNfePropria(Long idNotaPropria) {
        if (idNotaPropria == null) {
            return null;
        }
        return XMLDatabase.get().findFirst(XMLNfePropria.class,
                "from XMLNfePropria x where x.idNotaPropria = :id order by x.identificador", "id", idNotaPropria);
    }

    /**
     * When nothing is stored the new object holds only idNotaPropria and is not persisted until
     * saveOrUpdate; a null id yields a new object with a null note id.
     */
    @Override
    public XMLNfePropria getOrCreateXMLNfePropria(Long idNotaPropria) {
        XMLNfePropria x = getXMlNfePropria(idNotaPropria);
        if (x == null) {
            x = new XMLNfePropria();
            x.setIdNotaPropria(idNotaPropria);
        }
        return x;
    }

    @Override
    public XMLNfePropria saveOrUpdate(XMLNfePropria xml) {
        return XMLDatabase.get().saveOrUpdate(xml);
    }
}
