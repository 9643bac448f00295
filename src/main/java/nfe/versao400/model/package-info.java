/**
 * JAXB classes of the NF-e 4.00 layout (schemas of the Portal da Nota Fiscal Eletrônica), with the
 * members the program reads and writes.
 */
@XmlSchema(namespace = "http://www.portalfiscal.inf.br/nfe", elementFormDefault = XmlNsForm.QUALIFIED)
package nfe.versao400.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
