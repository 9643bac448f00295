/*
 * Binds the TCIBS group for JAXB: a vBC text, a vIBS text, three optional sub-groups (gIBSUF,
 * gIBSMun, gCBS) and a gTribRegular built from TTribRegular. The three sub-groups share one shape:
 * a rate text, then optional TDif, TDevTrib and TRed blocks, then a value text, written in that
 * order. Values are plain strings, so nothing here computes vIBS from vIBSUF and vIBSMun or checks
 * a rate against its value. Callers fill each field themselves and keep them consistent.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * vIBS is marshalled between gIBSMun and gCBS because propOrder, not field declaration order, sets
 * the sequence. Any null member is left out of the output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCIBS", namespace = NS, propOrder = {"vBC", "gIBSUF", "gIBSMun", "vIBS", "gCBS", "gTribRegular"})
public class TCIBS {

    @XmlElement(name = "vBC", namespace = NS)
    protected String vBC;
    // gIBSUF and gIBSMun are separate nested classes with identical member types. A TDif, TDevTrib
    // or TRed object can be read from one and set on the other, but the rate and value fields have
    // different names and must be copied individually.
    @XmlElement(name = "gIBSUF", namespace = NS)
    protected TCIBS.GIBSUF gIBSUF;
    @XmlElement(name = "gIBSMun", namespace = NS)
    protected TCIBS.GIBSMun gIBSMun;
    @XmlElement(name = "vIBS", namespace = NS)
    protected String vIBS;
    @XmlElement(name = "gCBS", namespace = NS)
    protected TCIBS.GCBS gCBS;
    // This is typed as the top-level TTribRegular rather than a nested class, so its element
    // layout comes from that type.
    @XmlElement(name = "gTribRegular", namespace = NS)
    protected TTribRegular gTribRegular;

    public String getVBC() {
        return vBC;
    }

    public void setVBC(String value) {
        this.vBC = value;
    }

    public TCIBS.GIBSUF getGIBSUF() {
        return gIBSUF;
    }

    public void setGIBSUF(TCIBS.GIBSUF value) {
        this.gIBSUF = value;
    }

    public TCIBS.GIBSMun getGIBSMun() {
        return gIBSMun;
    }

    public void setGIBSMun(TCIBS.GIBSMun value) {
        this.gIBSMun = value;
    }

    public String getVIBS() {
        return vIBS;
    }

    public void setVIBS(String value) {
        this.vIBS = value;
    }

    public TCIBS.GCBS getGCBS() {
        return gCBS;
    }

    public void setGCBS(TCIBS.GCBS value) {
        this.gCBS = value;
    }

    public TTribRegular getGTribRegular() {
        return gTribRegular;
    }

    public void setGTribRegular(TTribRegular value) {
        this.gTribRegular = value;
    }

    // Anonymous nested type, serialised only as the gIBSUF child of TCIBS, with pIBSUF first and
    // vIBSUF last around the optional blocks.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", namespace = NS, propOrder = {"pIBSUF", "gDif", "gDevTrib", "gRed", "vIBSUF"})
    public static class GIBSUF {

        @XmlElement(name = "pIBSUF", namespace = NS)
        protected String pIBSUF;
        // gDif, gDevTrib and gRed are each written only when non-null. A group may therefore carry
        // none, some or all of them, always in the fixed order gDif, gDevTrib, gRed.
        @XmlElement(name = "gDif", namespace = NS)
        protected TDif gDif;
        @XmlElement(name = "gDevTrib", namespace = NS)
        protected TDevTrib gDevTrib;
        @XmlElement(name = "gRed", namespace = NS)
        protected TRed gRed;
        @XmlElement(name = "vIBSUF", namespace = NS)
        protected String vIBSUF;

        public String getPIBSUF() {
            return pIBSUF;
        }

        public void setPIBSUF(String value) {
            this.pIBSUF = value;
        }

        public TDif getGDif() {
            return gDif;
        }

        public void setGDif(TDif value) {
            this.gDif = value;
        }

        public TDevTrib getGDevTrib() {
            return gDevTrib;
        }

        public void setGDevTrib(TDevTrib value) {
            this.gDevTrib = value;
        }

        public TRed getGRed() {
            return gRed;
        }

        public void setGRed(TRed value) {
            this.gRed = value;
        }

        public String getVIBSUF() {
            return vIBSUF;
        }

        public void setVIBSUF(String value) {
            this.vIBSUF = value;
        }
    }

    // Same layout as GIBSUF, but bound to the pIBSMun and vIBSMun element names, so the two cannot
    // share one class.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", namespace = NS, propOrder = {"pIBSMun", "gDif", "gDevTrib", "gRed", "vIBSMun"})
    public static class GIBSMun {

        @XmlElement(name = "pIBSMun", namespace = NS)
        protected String pIBSMun;
        @XmlElement(name = "gDif", namespace = NS)
        protected TDif gDif;
        @XmlElement(name = "gDevTrib", namespace = NS)
        protected TDevTrib gDevTrib;
        @XmlElement(name = "gRed", namespace = NS)
        protected TRed gRed;
        @XmlElement(name = "vIBSMun", namespace = NS)
        protected String vIBSMun;

        public String getPIBSMun() {
            return pIBSMun;
        }

        public void setPIBSMun(String value) {
            this.pIBSMun = value;
        }

        public TDif getGDif() {
            return gDif;
        }

        public void setGDif(TDif value) {
            this.gDif = value;
        }

        public TDevTrib getGDevTrib() {
            return gDevTrib;
        }

        public void setGDevTrib(TDevTrib value) {
            this.gDevTrib = value;
        }

        public TRed getGRed() {
            return gRed;
        }

        public void setGRed(TRed value) {
            this.gRed = value;
        }

        public String getVIBSMun() {
            return vIBSMun;
        }

        public void setVIBSMun(String value) {
            this.vIBSMun = value;
        }
    }

    // Same layout again for gCBS, with pCBS and vCBS as the outer text elements.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", namespace = NS, propOrder = {"pCBS", "gDif", "gDevTrib", "gRed", "vCBS"})
    public static class GCBS {

        @XmlElement(name = "pCBS", namespace = NS)
        protected String pCBS;
        @XmlElement(name = "gDif", namespace = NS)
        protected TDif gDif;
        @XmlElement(name = "gDevTrib", namespace = NS)
        protected TDevTrib gDevTrib;
        @XmlElement(name = "gRed", namespace = NS)
        protected TRed gRed;
        @XmlElement(name = "vCBS", namespace = NS)
        protected String vCBS;

        public String getPCBS() {
            return pCBS;
        }

        public void setPCBS(String value) {
            this.pCBS = value;
        }

        public TDif getGDif() {
            return gDif;
        }

        public void setGDif(TDif value) {
            this.gDif = value;
        }

        public TDevTrib getGDevTrib() {
            return gDevTrib;
        }

        public void setGDevTrib(TDevTrib value) {
            this.gDevTrib = value;
        }

        public TRed getGRed() {
            return gRed;
        }

        public void setGRed(TRed value) {
            this.gRed = value;
        }

        public String getVCBS() {
            return vCBS;
        }

        public void setVCBS(String value) {
            this.vCBS = value;
        }
    }
}
