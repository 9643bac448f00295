package com.touchcomp.basementorxml.service.impl.xmlnfecte;

import com.touchcomp.basementorxml.database.XMLDatabase;
import com.touchcomp.basementorxml.model.XMLNFeCTe;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLNFeCTe;
import org.springframework.stereotype.Service;

@Service
public class ServiceXMLNFeCTeImpl implements ServiceXMLNFeCTe {

    @Override
    public boolean existXMLNFeCte(String chaveNFe) {
        if (chaveNFe == null) {
            return false;
        }
        Long count = XMLDatabase.get().findFirst(Long.class,
                "select count(x.identificador) from XMLNFeCTe x where x.chaveNFe = :chave", "chave", chaveNFe);
        return count != null && count > 0;
    }

    @Override
    public XMLNFeCTe saveOrUpdate(XMLNFeCTe xml) {
        return XMLDatabase.get().saveOrUpdate(xml);
    }
}
