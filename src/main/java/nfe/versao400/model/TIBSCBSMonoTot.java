/*
 * Groups a base value with two total blocks, gIBS and gCBS, each a nested anonymous type, for
 * marshalling under namespace NS. GIBS itself nests GIBSUF and GIBSMun, which share the vDif and
 * vDevTrib element names but end with different totals, vIBSUF and vIBSMun. All amounts are
 * Strings passed through unchanged, and any null field or block is omitted. A caller can therefore
 * build just the parts it needs from the inside out: create the inner objects, set their values,
 * then attach them with the setters.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TIBSCBSMonoTot", namespace = NS, propOrder = {"vBCIBSCBS", "gIBS", "gCBS"})
public class TIBSCBSMonoTot {

    @XmlElement(name = "vBCIBSCBS", namespace = NS)
    protected String vBCIBSCBS;
    // A null gIBS or gCBS omits that whole block, including everything nested inside it.
    @XmlElement(name = "gIBS", namespace = NS)
    protected TIBSCBSMonoTot.GIBS gIBS;
    @XmlElement(name = "gCBS", namespace = NS)
    protected TIBSCBSMonoTot.GCBS gCBS;

    public String getVBCIBSCBS() {
        return vBCIBSCBS;
    }

    public void setVBCIBSCBS(String value) {
        this.vBCIBSCBS = value;
    }

    public TIBSCBSMonoTot.GIBS getGIBS() {
        return gIBS;
    }

    public void setGIBS(TIBSCBSMonoTot.GIBS value) {
        this.gIBS = value;
    }

    public TIBSCBSMonoTot.GCBS getGCBS() {
        return gCBS;
    }

    public void setGCBS(TIBSCBSMonoTot.GCBS value) {
        this.gCBS = value;
    }

    // GIBS contains two sub-blocks followed by three amounts. The sub-blocks are written first
    // because propOrder puts gIBSUF and gIBSMun ahead of vIBS.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", namespace = NS, propOrder = {"gIBSUF", "gIBSMun", "vIBS", "vCredPres", "vCredPresCondSus"})
    public static class GIBS {

        @XmlElement(name = "gIBSUF", namespace = NS)
        protected TIBSCBSMonoTot.GIBS.GIBSUF gIBSUF;
        @XmlElement(name = "gIBSMun", namespace = NS)
        protected TIBSCBSMonoTot.GIBS.GIBSMun gIBSMun;
        @XmlElement(name = "vIBS", namespace = NS)
        protected String vIBS;
        // vCredPres and vCredPresCondSus appear in both GIBS and GCBS as separate fields, so
        // setting one in GIBS does not set the one in GCBS.
        @XmlElement(name = "vCredPres", namespace = NS)
        protected String vCredPres;
        @XmlElement(name = "vCredPresCondSus", namespace = NS)
        protected String vCredPresCondSus;

        public TIBSCBSMonoTot.GIBS.GIBSUF getGIBSUF() {
            return gIBSUF;
        }

        public void setGIBSUF(TIBSCBSMonoTot.GIBS.GIBSUF value) {
            this.gIBSUF = value;
        }

        public TIBSCBSMonoTot.GIBS.GIBSMun getGIBSMun() {
            return gIBSMun;
        }

        public void setGIBSMun(TIBSCBSMonoTot.GIBS.GIBSMun value) {
            this.gIBSMun = value;
        }

        public String getVIBS() {
            return vIBS;
        }

        public void setVIBS(String value) {
            this.vIBS = value;
        }

        public String getVCredPres() {
            return vCredPres;
        }

        public void setVCredPres(String value) {
            this.vCredPres = value;
        }

        public String getVCredPresCondSus() {
            return vCredPresCondSus;
        }

        public void setVCredPresCondSus(String value) {
            this.vCredPresCondSus = value;
        }

        // GIBSUF and GIBSMun have the same shape except for their last element, yet they are
        // distinct classes. An instance of one cannot be passed to the other's setter.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", namespace = NS, propOrder = {"vDif", "vDevTrib", "vIBSUF"})
        public static class GIBSUF {

            // This vDif is independent of the vDif fields in GIBSMun and GCBS. The same element
            // name under different parent elements does not share state.
            @XmlElement(name = "vDif", namespace = NS)
            protected String vDif;
            @XmlElement(name = "vDevTrib", namespace = NS)
            protected String vDevTrib;
            @XmlElement(name = "vIBSUF", namespace = NS)
            protected String vIBSUF;

            public String getVDif() {
                return vDif;
            }

            public void setVDif(String value) {
                this.vDif = value;
            }

            public String getVDevTrib() {
                return vDevTrib;
            }

            public void setVDevTrib(String value) {
                this.vDevTrib = value;
            }

            public String getVIBSUF() {
                return vIBSUF;
            }

            public void setVIBSUF(String value) {
                this.vIBSUF = value;
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", namespace = NS, propOrder = {"vDif", "vDevTrib", "vIBSMun"})
        public static class GIBSMun {

            @XmlElement(name = "vDif", namespace = NS)
            protected String vDif;
            @XmlElement(name = "vDevTrib", namespace = NS)
            protected String vDevTrib;
            @XmlElement(name = "vIBSMun", namespace = NS)
            protected String vIBSMun;

            public String getVDif() {
                return vDif;
            }

            public void setVDif(String value) {
                this.vDif = value;
            }

            public String getVDevTrib() {
                return vDevTrib;
            }

            public void setVDevTrib(String value) {
                this.vDevTrib = value;
            }

            public String getVIBSMun() {
                return vIBSMun;
            }

            public void setVIBSMun(String value) {
                this.vIBSMun = value;
            }
        }
    }

    // GCBS places vDif and vDevTrib directly in its own block. GIBS, by contrast, moves them down
    // into GIBSUF and GIBSMun.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", namespace = NS, propOrder = {"vDif", "vDevTrib", "vCBS", "vCredPres", "vCredPresCondSus"})
    public static class GCBS {

        @XmlElement(name = "vDif", namespace = NS)
        protected String vDif;
        @XmlElement(name = "vDevTrib", namespace = NS)
        protected String vDevTrib;
        // vCBS is the third element, after vDif and vDevTrib and before the two credit amounts.
        @XmlElement(name = "vCBS", namespace = NS)
        protected String vCBS;
        @XmlElement(name = "vCredPres", namespace = NS)
        protected String vCredPres;
        @XmlElement(name = "vCredPresCondSus", namespace = NS)
        protected String vCredPresCondSus;

        public String getVDif() {
            return vDif;
        }

        public void setVDif(String value) {
            this.vDif = value;
        }

        public String getVDevTrib() {
            return vDevTrib;
        }

        public void setVDevTrib(String value) {
            this.vDevTrib = value;
        }

        public String getVCBS() {
            return vCBS;
        }

        public void setVCBS(String value) {
            this.vCBS = value;
        }

        public String getVCredPres() {
            return vCredPres;
        }

        public void setVCredPres(String value) {
            this.vCredPres = value;
        }

        public String getVCredPresCondSus() {
            return vCredPresCondSus;
        }

        public void setVCredPresCondSus(String value) {
            this.vCredPresCondSus = value;
        }
    }
}
