/*
 * Binds an evento root element whose single child, infEvento, carries the event data through three
 * levels of nested static classes. InfEvento holds identifiers and a DetEvento, and DetEvento may
 * hold a Dest block. Each nested class has an anonymous XML type, so its layout is defined only by
 * its own fields and propOrder and cannot be referenced by name elsewhere in the mapping. Values
 * are plain Strings except the TUf in Dest. JAXB reads and writes the fields directly, so getter
 * names play no part in the XML.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TEvento", namespace = NS, propOrder = {"infEvento"})
@XmlRootElement(name = "evento", namespace = NS)
public class TEvento {

    @XmlElement(name = "infEvento", namespace = NS)
    protected TEvento.InfEvento infEvento;
    // versao is an attribute with no namespace set, so it is written unqualified on the evento
    // element. It is separate from the versao attribute of DetEvento.
    @XmlAttribute(name = "versao")
    protected String versao;

    public TEvento.InfEvento getInfEvento() {
        return infEvento;
    }

    public void setInfEvento(TEvento.InfEvento value) {
        this.infEvento = value;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }

    // name = "" makes InfEvento an anonymous type local to the infEvento element. The propOrder
    // list fixes the order of its ten child elements.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", namespace = NS, propOrder = {"cOrgao", "tpAmb", "cNPJ", "cPF", "chNFe", "dhEvento", "tpEvento", "nSeqEvento", "verEvento", "detEvento"})
    public static class InfEvento {

        @XmlElement(name = "cOrgao", namespace = NS)
        protected String cOrgao;
        @XmlElement(name = "tpAmb", namespace = NS)
        protected String tpAmb;
        // CNPJ and CPF are separate fields, each written only when non-null, in the order given by
        // propOrder.
        @XmlElement(name = "CNPJ", namespace = NS)
        protected String cNPJ;
        @XmlElement(name = "CPF", namespace = NS)
        protected String cPF;
        @XmlElement(name = "chNFe", namespace = NS)
        protected String chNFe;
        // dhEvento is a String, so the date-time text goes out exactly as set, with no formatting
        // or time-zone handling by JAXB.
        @XmlElement(name = "dhEvento", namespace = NS)
        protected String dhEvento;
        @XmlElement(name = "tpEvento", namespace = NS)
        protected String tpEvento;
        // Kept as text, so any leading zeros supplied by the caller survive marshalling unchanged.
        @XmlElement(name = "nSeqEvento", namespace = NS)
        protected String nSeqEvento;
        @XmlElement(name = "verEvento", namespace = NS)
        protected String verEvento;
        @XmlElement(name = "detEvento", namespace = NS)
        protected TEvento.InfEvento.DetEvento detEvento;
        // Id is an unqualified attribute on infEvento, like versao. Its value is whatever the
        // caller sets, and this class enforces no link between it and the other fields.
        @XmlAttribute(name = "Id")
        protected String id;

        public String getCOrgao() {
            return cOrgao;
        }

        public void setCOrgao(String value) {
            this.cOrgao = value;
        }

        public String getTpAmb() {
            return tpAmb;
        }

        public void setTpAmb(String value) {
            this.tpAmb = value;
        }

        public String getCNPJ() {
            return cNPJ;
        }

        public void setCNPJ(String value) {
            this.cNPJ = value;
        }

        public String getCPF() {
            return cPF;
        }

        public void setCPF(String value) {
            this.cPF = value;
        }

        public String getChNFe() {
            return chNFe;
        }

        public void setChNFe(String value) {
            this.chNFe = value;
        }

        public String getDhEvento() {
            return dhEvento;
        }

        public void setDhEvento(String value) {
            this.dhEvento = value;
        }

        public String getTpEvento() {
            return tpEvento;
        }

        public void setTpEvento(String value) {
            this.tpEvento = value;
        }

        public String getNSeqEvento() {
            return nSeqEvento;
        }

        public void setNSeqEvento(String value) {
            this.nSeqEvento = value;
        }

        public String getVerEvento() {
            return verEvento;
        }

        public void setVerEvento(String value) {
            this.verEvento = value;
        }

        public TEvento.InfEvento.DetEvento getDetEvento() {
            return detEvento;
        }

        public void setDetEvento(TEvento.InfEvento.DetEvento value) {
            this.detEvento = value;
        }

        public String getId() {
            return id;
        }

        public void setId(String value) {
            this.id = value;
        }

        // DetEvento is another anonymous type. Each of its twelve child elements is written only
        // when its field is non-null, so any left null simply do not appear.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", namespace = NS, propOrder = {"descEvento", "cOrgaoAutor", "tpAutor", "verAplic", "nProt", "dhEmi", "tpNF", "iE", "dest", "xJust", "xCorrecao", "xCondUso"})
        public static class DetEvento {

            @XmlElement(name = "descEvento", namespace = NS)
            protected String descEvento;
            @XmlElement(name = "cOrgaoAutor", namespace = NS)
            protected String cOrgaoAutor;
            @XmlElement(name = "tpAutor", namespace = NS)
            protected String tpAutor;
            @XmlElement(name = "verAplic", namespace = NS)
            protected String verAplic;
            @XmlElement(name = "nProt", namespace = NS)
            protected String nProt;
            @XmlElement(name = "dhEmi", namespace = NS)
            protected String dhEmi;
            @XmlElement(name = "tpNF", namespace = NS)
            protected String tpNF;
            // The element is IE. The field iE and its propOrder entry must match each other, not
            // the element name.
            @XmlElement(name = "IE", namespace = NS)
            protected String iE;
            // Nests a Dest block inside detEvento, written between IE and xJust as propOrder
            // requires.
            @XmlElement(name = "dest", namespace = NS)
            protected TEvento.InfEvento.DetEvento.Dest dest;
            @XmlElement(name = "xJust", namespace = NS)
            protected String xJust;
            @XmlElement(name = "xCorrecao", namespace = NS)
            protected String xCorrecao;
            @XmlElement(name = "xCondUso", namespace = NS)
            protected String xCondUso;
            // This versao attribute belongs to detEvento and is separate from the one on TEvento.
            // Its accessors are named getVersaoEvento and setVersaoEvento.
            @XmlAttribute(name = "versao")
            protected String versao;

            public String getDescEvento() {
                return descEvento;
            }

            public void setDescEvento(String value) {
                this.descEvento = value;
            }

            // The lower-case c after get differs from the other accessors. With field access,
            // though, the element name comes from the annotation, so renaming these methods would
            // not change the output.
            public String getcOrgaoAutor() {
                return cOrgaoAutor;
            }

            public void setcOrgaoAutor(String value) {
                this.cOrgaoAutor = value;
            }

            public String getTpAutor() {
                return tpAutor;
            }

            public void setTpAutor(String value) {
                this.tpAutor = value;
            }

            public String getVerAplic() {
                return verAplic;
            }

            public void setVerAplic(String value) {
                this.verAplic = value;
            }

            public String getNProt() {
                return nProt;
            }

            public void setNProt(String value) {
                this.nProt = value;
            }

            public String getDhEmi() {
                return dhEmi;
            }

            public void setDhEmi(String value) {
                this.dhEmi = value;
            }

            public String getTpNF() {
                return tpNF;
            }

            public void setTpNF(String value) {
                this.tpNF = value;
            }

            public String getIE() {
                return iE;
            }

            public void setIE(String value) {
                this.iE = value;
            }

            public TEvento.InfEvento.DetEvento.Dest getDest() {
                return dest;
            }

            public void setDest(TEvento.InfEvento.DetEvento.Dest value) {
                this.dest = value;
            }

            public String getXJust() {
                return xJust;
            }

            public void setXJust(String value) {
                this.xJust = value;
            }

            // Uses the same lower-case accessor style as getcOrgaoAutor. The element xCorrecao is
            // still driven by the field annotation.
            public String getxCorrecao() {
                return xCorrecao;
            }

            public void setxCorrecao(String value) {
                this.xCorrecao = value;
            }

            public String getxCondUso() {
                return xCondUso;
            }

            public void setxCondUso(String value) {
                this.xCondUso = value;
            }

            // Reads the versao attribute field. The method name differs from the attribute name,
            // which has no effect on the XML binding.
            public String getVersaoEvento() {
                return versao;
            }

            public void setVersaoEvento(String value) {
                this.versao = value;
            }

            // Dest is the innermost anonymous type. It holds one TUf value and seven Strings,
            // written in the propOrder sequence starting with UF.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", namespace = NS, propOrder = {"uF", "cNPJ", "cPF", "idEstrangeiro", "iE", "vNF", "vICMS", "vST"})
            public static class Dest {

                // The field uF is written as the element UF, the same mapping TEndereco uses.
                @XmlElement(name = "UF", namespace = NS)
                protected TUf uF;
                @XmlElement(name = "CNPJ", namespace = NS)
                protected String cNPJ;
                @XmlElement(name = "CPF", namespace = NS)
                protected String cPF;
                // CNPJ, CPF and idEstrangeiro are three separate fields. Each one that is non-null
                // appears in the output, in that order.
                @XmlElement(name = "idEstrangeiro", namespace = NS)
                protected String idEstrangeiro;
                @XmlElement(name = "IE", namespace = NS)
                protected String iE;
                // vNF, vICMS and vST are Strings, so the caller must format decimal separators and
                // precision before setting them.
                @XmlElement(name = "vNF", namespace = NS)
                protected String vNF;
                @XmlElement(name = "vICMS", namespace = NS)
                protected String vICMS;
                @XmlElement(name = "vST", namespace = NS)
                protected String vST;

                public TUf getUF() {
                    return uF;
                }

                public void setUF(TUf value) {
                    this.uF = value;
                }

                public String getCNPJ() {
                    return cNPJ;
                }

                public void setCNPJ(String value) {
                    this.cNPJ = value;
                }

                public String getCPF() {
                    return cPF;
                }

                public void setCPF(String value) {
                    this.cPF = value;
                }

                // getIdestrangeiro and getIe are capitalised differently from their fields. Only
                // the field annotations determine element names.
                public String getIdestrangeiro() {
                    return idEstrangeiro;
                }

                public void setIdestrangeiro(String value) {
                    this.idEstrangeiro = value;
                }

                public String getIe() {
                    return iE;
                }

                public void setIe(String value) {
                    this.iE = value;
                }

                public String getVNF() {
                    return vNF;
                }

                public void setVNF(String value) {
                    this.vNF = value;
                }

                public String getVICMS() {
                    return vICMS;
                }

                public void setVICMS(String value) {
                    this.vICMS = value;
                }

                public String getVST() {
                    return vST;
                }

                public void setVST(String value) {
                    this.vST = value;
                }
            }
        }
    }
}
