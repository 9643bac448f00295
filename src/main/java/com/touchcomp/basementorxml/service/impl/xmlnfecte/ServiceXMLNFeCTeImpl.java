/*
 * Keeps received NF-e and CT-e XML records: it checks by access key whether one is stored, saves
 * records, and lists the rows whose envioStratum is 0 ordered by dataChegada.
 */
package com.touchcomp.basementorxml.service.impl.xmlnfecte;

import com.touchcomp.basementorxml.database.XMLDatabase;
import com.touchcomp.basementorxml.model.XMLNFeCTe;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLNFeCTe;
import java.util.List;
import org.springframework.stereotype.Service;

@Service
public class ServiceXMLNFeCTeImpl implements ServiceXMLNFeCTe {

    /**
     * Counts matching rows instead of loading them; a null key returns false with no query, and a
     * null count is treated as absent.
     */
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

    /**
     * Loads every matching row at once, with no paging, inside the session callback of
     * XMLDatabase.execute.
     */
    @Override
    public List<XMLNFeCTe> findXMlNfeCTeEnvioStratum() {
        return XMLDatabase.get().execute(s -> s.createQuery(
                "from XMLNFeCTe x where x.envioStratum = 0 order by x.dataChegada", XMLNFeCTe.class).list());
    }
}
