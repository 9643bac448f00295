package cteapplication2.model;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * CT-e processado (cteProc): the signed CTe with its authorization protocol.
 */
@XmlRootElement(name = "cteProc")
public class CteProc {

    /**
     * Only the CTe is mapped; the protocol element of cteProc is ignored on unmarshal.
     */
    @XmlElement(name = "CTe")
    protected TCTe cTe;

    public TCTe getCTe() {
        return cTe;
    }
}
