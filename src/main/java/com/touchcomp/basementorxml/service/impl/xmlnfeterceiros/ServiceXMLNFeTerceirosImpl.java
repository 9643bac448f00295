/*
 * Looks up third-party NF-e XML records by note identifier, by access key, or by a list of note
 * identifiers. The single lookups return the lowest-identificador row or null; the list lookup
 * cuts the input into blocks of BLOCO and joins the results of one query per block.
 */
package com.touchcomp.basementorxml.service.impl.xmlnfeterceiros;

import com.touchcomp.basementorxml.database.XMLDatabase;
import com.touchcomp.basementorxml.model.XMLNfeTerceiros;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLNFeTerceiros;
import java.util.ArrayList;
import java.util.List;
import org.springframework.stereotype.Service;

@Service
public class ServiceXMLNFeTerceirosImpl implements ServiceXMLNFeTerceiros {

    /**
     * Identifiers are queried in blocks, below the database limit of values in one IN list.
     */
    private static final int BLOCO = 1500;

    @Override
    public XMLNfeTerceiros getXMlNfeTerceiros(Long idNotaTerceiros) {
        if (idNotaTerceiros == null) {
            return null;
        }
        return XMLDatabase.get().findFirst(XMLNfeTerceiros.class,
                "from XMLNfeTerceiros x where x.idNotaTerceiros = :id order by x.identificador", "id", idNotaTerceiros);
    }

    @Override
    public XMLNfeTerceiros getByChave(String chaveNFe) {
        if (chaveNFe == null) {
            return null;
        }
        return XMLDatabase.get().findFirst(XMLNfeTerceiros.class,
                "from XMLNfeTerceiros x where x.chaveNFe = :chave order by x.identificador", "chave", chaveNFe);
    }

    @Override
    public List<XMLNfeTerceiros> getListXmlNfeTerceiros(List idsNotaTerceiros) {
        List<XMLNfeTerceiros> ret = new ArrayList<>();
        if (idsNotaTerceiros == null || idsNotaTerceiros.isEmpty()) {
            return ret;
        }
        // Example: 3200 ids give blocks 0 to 1499, 1500 to 2999 and 3000 to 3199, so three
        // queries.
        for (int i = 0; i < idsNotaTerceiros.size(); i += BLOCO) {
            // subList is a view of the caller's list, so that list must not be structurally
            // changed while this loop runs.
            List bloco = idsNotaTerceiros.subList(i, Math.min(i + BLOCO, idsNotaTerceiros.size()));
            ret.addAll(XMLDatabase.get().execute(s -> s.createQuery(
                    "from XMLNfeTerceiros x where x.idNotaTerceiros in (:ids)", XMLNfeTerceiros.class)
                    .setParameterList("ids", bloco).list()));
        }
        return ret;
    }
}
