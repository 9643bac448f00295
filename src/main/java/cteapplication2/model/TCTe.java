/*
 * JAXB binding of part of the CTe element. infCte holds ide with the number, emit and dest with a
 * name and a TEndereco address, and infCTeNorm with the cargo values and the modal. Elements are
 * matched by the names in @XmlElement, case included, not by the Java field names. Each getter
 * returns null when its element is absent, except the list getter, which creates an empty list.
 */
package cteapplication2.model;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Tipo Conhecimento de Transporte Eletrônico (CTe): identification, emitter, recipient and the
 * normal CT-e's cargo and modal.
 */
@XmlType(name = "TCTe")
public class TCTe {

    /**
     * Null when infCte is missing, so a chain such as getInfCte().getIde() needs a check at each
     * level.
     */
    @XmlElement(name = "infCte")
    protected TCTe.InfCte infCte;

    public TCTe.InfCte getInfCte() {
        return infCte;
    }

    @XmlType(name = "")
    public static class InfCte {

        @XmlElement(name = "ide")
        protected TCTe.InfCte.Ide ide;
        @XmlElement(name = "emit")
        protected TCTe.InfCte.Emit emit;
        @XmlElement(name = "dest")
        protected TCTe.InfCte.Dest dest;
        /**
         * Null when the document has no infCTeNorm element, which also leaves cargo and modal
         * unreachable.
         */
        @XmlElement(name = "infCTeNorm")
        protected TCTe.InfCte.InfCTeNorm infCTeNorm;

        public TCTe.InfCte.Ide getIde() {
            return ide;
        }

        public TCTe.InfCte.Emit getEmit() {
            return emit;
        }

        public TCTe.InfCte.Dest getDest() {
            return dest;
        }

        public TCTe.InfCte.InfCTeNorm getInfCTeNorm() {
            return infCTeNorm;
        }

        @XmlType(name = "")
        public static class Ide {

            /**
             * The CT-e number is kept as the text of nCT and is not parsed.
             */
            @XmlElement(name = "nCT")
            protected String nCT;

            public String getNCT() {
                return nCT;
            }
        }

        @XmlType(name = "")
        public static class Emit {

            @XmlElement(name = "xNome")
            protected String xNome;
            /**
             * The emitter's address uses the same TEndereco type as the recipient's.
             */
            @XmlElement(name = "enderEmit")
            protected TEndereco enderEmit;

            public String getXNome() {
                return xNome;
            }

            public TEndereco getEnderEmit() {
                return enderEmit;
            }
        }

        @XmlType(name = "")
        public static class Dest {

            @XmlElement(name = "xNome")
            protected String xNome;
            @XmlElement(name = "enderDest")
            protected TEndereco enderDest;

            public String getXNome() {
                return xNome;
            }

            public TEndereco getEnderDest() {
                return enderDest;
            }
        }

        @XmlType(name = "")
        public static class InfCTeNorm {

            @XmlElement(name = "infCarga")
            protected TCTe.InfCte.InfCTeNorm.InfCarga infCarga;
            @XmlElement(name = "infModal")
            protected TCTe.InfCte.InfCTeNorm.InfModal infModal;

            public TCTe.InfCte.InfCTeNorm.InfCarga getInfCarga() {
                return infCarga;
            }

            public TCTe.InfCte.InfCTeNorm.InfModal getInfModal() {
                return infModal;
            }

            @XmlType(name = "")
            public static class InfCarga {

                /**
                 * The cargo value is the element's text as written; it is not parsed as a number.
                 */
                @XmlElement(name = "vCarga")
                protected String vCarga;
                @XmlElement(name = "infQ")
                protected List<TCTe.InfCte.InfCTeNorm.InfCarga.InfQ> infQ;

                public String getVCarga() {
                    return vCarga;
                }

                /**
                 * Lazily created and returned live, like Rodo's lists; it holds one entry per infQ
                 * element and is empty when there are none.
                 */
                public List<TCTe.InfCte.InfCTeNorm.InfCarga.InfQ> getInfQ() {
                    if (infQ == null) {
                        infQ = new ArrayList<TCTe.InfCte.InfCTeNorm.InfCarga.InfQ>();
                    }
                    return infQ;
                }

                @XmlType(name = "")
                public static class InfQ {

                    /**
                     * Each quantity is kept as text and is not parsed.
                     */
                    @XmlElement(name = "qCarga")
                    protected String qCarga;

                    public String getQCarga() {
                        return qCarga;
                    }
                }
            }

            /**
             * The modal's own element (rodo for the road modal).
             */
            @XmlType(name = "")
            public static class InfModal {

                /**
                 * Only the road modal is bound; JAXB ignores another modal's element by default,
                 * so getRodo returns null for such documents.
                 */
                @XmlElement(name = "rodo")
                protected Rodo rodo;

                public Rodo getRodo() {
                    return rodo;
                }
            }
        }
    }
}
