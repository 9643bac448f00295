package com.touchcomp.basementorxml.service.interfaces;

import com.touchcomp.basementorxml.model.XMLManifestoCte;

/**
 * XML documents of MDF-e, by the manifest identifier.
 */
public interface ServiceXMLManifestoCTe {

    /**
     * The XML record of the manifest, or null.
     */
    XMLManifestoCte getXMLManifestoCte(Long idManifestoCte);
}
