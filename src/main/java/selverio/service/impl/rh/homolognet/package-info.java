/**
 * Binds the package's JAXB types to the qualified homolog-net namespace.
 */
@XmlSchema(namespace = "http://www.mte.gov.br/homolog-net_4_10", elementFormDefault = XmlNsForm.QUALIFIED)
package selverio.service.impl.rh.homolognet;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
