package com.touchcomp.basementorxml.database;

import com.touchcomp.basementorxml.model.ArquivamentoDadosDoc;
import com.touchcomp.basementorxml.model.XMLCTe;
import com.touchcomp.basementorxml.model.XMLEventoCTe;
import com.touchcomp.basementorxml.model.XMLEventoNFe;
import com.touchcomp.basementorxml.model.XMLManifestoCte;
import com.touchcomp.basementorxml.model.XMLNFeCTe;
import com.touchcomp.basementorxml.model.XMLNfePropria;
import com.touchcomp.basementorxml.model.XMLNfeTerceiros;
import com.touchcomp.basementorxml.model.XMLNfseRPS;
import selverio.database.mentor.CoreURLDatabaseUtil;

/**
 * The XML store: the nfe database (url.database.nfe of local.xml).
 */
public final class XMLDatabase {

    private static final ExternalDatabase INSTANCE = new ExternalDatabase(CoreURLDatabaseUtil::getURLNFe,
            XMLNfePropria.class, XMLEventoNFe.class, XMLNfeTerceiros.class, XMLNfseRPS.class, XMLNFeCTe.class,
            XMLManifestoCte.class, ArquivamentoDadosDoc.class, XMLCTe.class, XMLEventoCTe.class);

    private XMLDatabase() {
    }

    public static ExternalDatabase get() {
        return INSTANCE;
    }
}
