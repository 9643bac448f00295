/*
 * Models the retDistDFeInt response for JAXB: status and NSU fields as text, a dateTime response
 * stamp, and an optional lot of docZip entries held in two nested static classes. On
 * unmarshalling, each docZip element becomes one DocZip. Its base64 text is decoded into a byte
 * array, and its NSU and schema attributes are kept as strings. The outer object owns the lot and
 * the lot owns a mutable list; nothing here interprets the payload bytes.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RetDistDFeInt", namespace = NS, propOrder = {"tpAmb", "verAplic", "cStat", "xMotivo", "dhResp", "ultNSU", "maxNSU", "loteDistDFeInt"})
@XmlRootElement(name = "retDistDFeInt", namespace = NS)
public class RetDistDFeInt {

    @XmlElement(name = "tpAmb", namespace = NS)
    protected String tpAmb;
    @XmlElement(name = "verAplic", namespace = NS)
    protected String verAplic;
    @XmlElement(name = "cStat", namespace = NS)
    protected String cStat;
    @XmlElement(name = "xMotivo", namespace = NS)
    protected String xMotivo;
    // XmlSchemaType dateTime makes JAXB read and write this value in xs:dateTime lexical form,
    // keeping any timezone offset the text carried.
    @XmlElement(name = "dhResp", namespace = NS)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dhResp;
    @XmlElement(name = "ultNSU", namespace = NS)
    protected String ultNSU;
    @XmlElement(name = "maxNSU", namespace = NS)
    protected String maxNSU;
    // This is null when the response has no loteDistDFeInt element, so check it before calling
    // getDocZip.
    @XmlElement(name = "loteDistDFeInt", namespace = NS)
    protected RetDistDFeInt.LoteDistDFeInt loteDistDFeInt;
    @XmlAttribute(name = "versao")
    protected String versao;

    public String getTpAmb() {
        return tpAmb;
    }

    public void setTpAmb(String value) {
        this.tpAmb = value;
    }

    public String getVerAplic() {
        return verAplic;
    }

    public void setVerAplic(String value) {
        this.verAplic = value;
    }

    public String getCStat() {
        return cStat;
    }

    public void setCStat(String value) {
        this.cStat = value;
    }

    public String getXMotivo() {
        return xMotivo;
    }

    public void setXMotivo(String value) {
        this.xMotivo = value;
    }

    public XMLGregorianCalendar getDhResp() {
        return dhResp;
    }

    public void setDhResp(XMLGregorianCalendar value) {
        this.dhResp = value;
    }

    public String getUltNSU() {
        return ultNSU;
    }

    public void setUltNSU(String value) {
        this.ultNSU = value;
    }

    public String getMaxNSU() {
        return maxNSU;
    }

    public void setMaxNSU(String value) {
        this.maxNSU = value;
    }

    public RetDistDFeInt.LoteDistDFeInt getLoteDistDFeInt() {
        return loteDistDFeInt;
    }

    public void setLoteDistDFeInt(RetDistDFeInt.LoteDistDFeInt value) {
        this.loteDistDFeInt = value;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }

    // The empty type name makes this an anonymous type. It exists only inside retDistDFeInt and
    // has no global schema type of its own.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", namespace = NS, propOrder = {"docZip"})
    public static class LoteDistDFeInt {

        @XmlElement(name = "docZip", namespace = NS)
        protected List<RetDistDFeInt.LoteDistDFeInt.DocZip> docZip;

        // Lazily creates the list so callers never see null, and returns the live list itself.
        // Adding to or removing from it changes what gets marshalled, which is why there is no
        // setter. For a lot with three docZip elements, JAXB appends three DocZip objects here in
        // document order.
        public List<RetDistDFeInt.LoteDistDFeInt.DocZip> getDocZip() {
            if (docZip == null) {
                docZip = new ArrayList<RetDistDFeInt.LoteDistDFeInt.DocZip>();
            }
            return docZip;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", namespace = NS, propOrder = {})
        public static class DocZip {

            // XmlValue on a byte[] binds the element text as base64. For example, text of AAEC
            // becomes the three bytes 0, 1, 2 here, and marshalling reverses the conversion.
            @XmlValue
            protected byte[] value;
            @XmlAttribute(name = "NSU")
            protected String nSU;
            @XmlAttribute(name = "schema")
            protected String schema;

            public byte[] getValue() {
                return value;
            }

            public void setValue(byte[] value) {
                this.value = value;
            }

            public String getNSU() {
                return nSU;
            }

            public void setNSU(String value) {
                this.nSU = value;
            }

            public String getSchema() {
                return schema;
            }

            public void setSchema(String value) {
                this.schema = value;
            }
        }
    }
}
