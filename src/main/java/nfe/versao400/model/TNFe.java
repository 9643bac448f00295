/*
 * Binds the whole document under the root element NFe to a tree of JAXB classes. TNFe holds one
 * InfNFe, and InfNFe holds a nested static class for each child block (ide, emit, dest, det,
 * total, transp, cobr, pag and the rest), down to the per-item tax groups. Every class uses field
 * access, so JAXB reads and writes the protected fields directly and the getters and setters play
 * no part in marshalling or unmarshalling. Scalar values are Strings written exactly as given,
 * null fields are omitted, and repeated elements are lists that their getters create lazily. Item
 * taxes under Det.Imposto are held as one ordered list of JAXBElement entries, not as typed
 * fields.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Tipo Nota Fiscal Eletrônica (NFe of the NF-e 4.00 layout).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TNFe", namespace = NS, propOrder = {"infNFe"})
@XmlRootElement(name = "NFe", namespace = NS)
public class TNFe {

    // The root's only child. If it is left null, marshalling still writes the NFe element but with
    // nothing inside it, so a caller builds an InfNFe and passes it to setInfNFe before
    // marshalling.
    @XmlElement(name = "infNFe", namespace = NS)
    protected TNFe.InfNFe infNFe;

    // Returns the stored instance itself, not a copy. Edits made through it change what the next
    // marshal writes without another call to setInfNFe.
    public TNFe.InfNFe getInfNFe() {
        return infNFe;
    }

    // Replaces the reference without copying the argument, so later changes to the passed object
    // are seen by this root.
    public void setInfNFe(TNFe.InfNFe value) {
        this.infNFe = value;
    }

    // An anonymous type (name = ""), so it has no root element of its own: it is written only as
    // the infNFe child of NFe, or through a JAXBElement wrapper built by the caller. propOrder
    // fixes 19 child elements, from ide, emit, avulsa and dest through det and total to infRespTec
    // and agropecuario. versao and id are attributes and so stay out of propOrder. A new element
    // field must be added to this list under its Java name, or the JAXBContext cannot be built.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", namespace = NS, propOrder = {"ide", "emit", "avulsa", "dest", "retirada", "entrega", "autXML", "det", "total", "transp", "cobr", "pag", "infIntermed", "infAdic", "exporta", "compra", "cana", "infRespTec", "agropecuario"})
    public static class InfNFe {

        // Single groups such as ide are plain nullable references. A null field leaves the element
        // out, and a set value is written at its propOrder slot whatever order the setters ran in.
        @XmlElement(name = "ide", namespace = NS)
        protected TNFe.InfNFe.Ide ide;
        // emit comes right after ide in propOrder and before avulsa and dest, so the output keeps
        // that order even if setDest is called first.
        @XmlElement(name = "emit", namespace = NS)
        protected TNFe.InfNFe.Emit emit;
        // avulsa is written only when set; a null field leaves the space between emit and dest
        // empty in the output.
        @XmlElement(name = "avulsa", namespace = NS)
        protected TNFe.InfNFe.Avulsa avulsa;
        // dest follows avulsa. Like every single group here, it is a reference with no default
        // object, so getDest returns null until setDest is called.
        @XmlElement(name = "dest", namespace = NS)
        protected TNFe.InfNFe.Dest dest;
        // retirada and entrega share the top-level type TLocal. The same TLocal instance may be
        // passed to both setters. JAXB then writes two elements with identical content, and a
        // later change to that one instance shows in both.
        @XmlElement(name = "retirada", namespace = NS)
        protected TLocal retirada;
        @XmlElement(name = "entrega", namespace = NS)
        protected TLocal entrega;
        // A repeated element held as a list with no setter. Each entry becomes one autXML element,
        // in list order, so callers add to the list returned by getAutXML.
        @XmlElement(name = "autXML", namespace = NS)
        protected List<TNFe.InfNFe.AutXML> autXML;
        // Items, one det element per list entry in list order. A Det's position in the list does
        // not set its nItem attribute. A caller adding three items sets nItem on each, for example
        // "1", "2" and "3", because nothing here numbers them.
        @XmlElement(name = "det", namespace = NS)
        protected List<TNFe.InfNFe.Det> det;
        // total, transp, cobr and pag are single groups between the det list and infIntermed. Each
        // is written only when its field is non-null.
        @XmlElement(name = "total", namespace = NS)
        protected TNFe.InfNFe.Total total;
        @XmlElement(name = "transp", namespace = NS)
        protected TNFe.InfNFe.Transp transp;
        @XmlElement(name = "cobr", namespace = NS)
        protected TNFe.InfNFe.Cobr cobr;
        @XmlElement(name = "pag", namespace = NS)
        protected TNFe.InfNFe.Pag pag;
        // infIntermed and infAdic come after pag in propOrder, so they are written after pag even
        // when they are set first.
        @XmlElement(name = "infIntermed", namespace = NS)
        protected TNFe.InfNFe.InfIntermed infIntermed;
        @XmlElement(name = "infAdic", namespace = NS)
        protected TNFe.InfNFe.InfAdic infAdic;
        // exporta, compra and cana are optional single groups, written in that order between
        // infAdic and infRespTec when set.
        @XmlElement(name = "exporta", namespace = NS)
        protected TNFe.InfNFe.Exporta exporta;
        @XmlElement(name = "compra", namespace = NS)
        protected TNFe.InfNFe.Compra compra;
        @XmlElement(name = "cana", namespace = NS)
        protected TNFe.InfNFe.Cana cana;
        // infRespTec, like retirada and entrega, is typed by a top-level class rather than one
        // nested here. Its inner element order is governed by the propOrder of TInfRespTec itself.
        @XmlElement(name = "infRespTec", namespace = NS)
        protected TInfRespTec infRespTec;
        // agropecuario is last in propOrder, so when set it closes the infNFe element after
        // infRespTec.
        @XmlElement(name = "agropecuario", namespace = NS)
        protected TNFe.InfNFe.Agropecuario agropecuario;
        // Mapped as an attribute of infNFe, not as a child element. Unlike the element
        // annotations, this one gives no namespace argument. The String is written verbatim, and
        // null leaves the attribute out.
        @XmlAttribute(name = "versao")
        protected String versao;
        // Field id is written as the attribute Id, with a capital I, and its accessors are getId
        // and setId. The value is not built from any other field here, so the caller composes it
        // before marshalling.
        @XmlAttribute(name = "Id")
        protected String id;

        // Returns the stored Ide, or null if setIde was never called. Single groups are not
        // created on demand, unlike the list getters in this class.
        public TNFe.InfNFe.Ide getIde() {
            return ide;
        }

        // Replaces the whole ide group. Passing null removes ide from the next marshal.
        public void setIde(TNFe.InfNFe.Ide value) {
            this.ide = value;
        }

        public TNFe.InfNFe.Emit getEmit() {
            return emit;
        }

        public void setEmit(TNFe.InfNFe.Emit value) {
            this.emit = value;
        }

        public TNFe.InfNFe.Avulsa getAvulsa() {
            return avulsa;
        }

        public void setAvulsa(TNFe.InfNFe.Avulsa value) {
            this.avulsa = value;
        }

        public TNFe.InfNFe.Dest getDest() {
            return dest;
        }

        public void setDest(TNFe.InfNFe.Dest value) {
            this.dest = value;
        }

        // Returns the TLocal held for retirada. It may be the same object that getEntrega returns,
        // if one instance was set on both.
        public TLocal getRetirada() {
            return retirada;
        }

        public void setRetirada(TLocal value) {
            this.retirada = value;
        }

        public TLocal getEntrega() {
            return entrega;
        }

        public void setEntrega(TLocal value) {
            this.entrega = value;
        }

        // Creates the list on first call and keeps it in the field, so it does not return null and
        // later calls return the same list. When the list is empty, or the field is still null
        // because the getter was never called, no autXML element is written.
        public List<TNFe.InfNFe.AutXML> getAutXML() {
            if (autXML == null) {
                autXML = new ArrayList<TNFe.InfNFe.AutXML>();
            }
            return autXML;
        }

        // Same lazy pattern as getAutXML. The list is returned without copying, so add, remove or
        // reorder on the result changes which det elements are written and in what order.
        public List<TNFe.InfNFe.Det> getDet() {
            if (det == null) {
                det = new ArrayList<TNFe.InfNFe.Det>();
            }
            return det;
        }

        public TNFe.InfNFe.Total getTotal() {
            return total;
        }

        // setTotal stores the reference as given. One Total object set on two InfNFe instances is
        // shared, and changing it affects both outputs.
        public void setTotal(TNFe.InfNFe.Total value) {
            this.total = value;
        }

        public TNFe.InfNFe.Transp getTransp() {
            return transp;
        }

        public void setTransp(TNFe.InfNFe.Transp value) {
            this.transp = value;
        }

        public TNFe.InfNFe.Cobr getCobr() {
            return cobr;
        }

        public void setCobr(TNFe.InfNFe.Cobr value) {
            this.cobr = value;
        }

        public TNFe.InfNFe.Pag getPag() {
            return pag;
        }

        public void setPag(TNFe.InfNFe.Pag value) {
            this.pag = value;
        }

        public TNFe.InfNFe.InfIntermed getInfIntermed() {
            return infIntermed;
        }

        public void setInfIntermed(TNFe.InfNFe.InfIntermed value) {
            this.infIntermed = value;
        }

        public TNFe.InfNFe.InfAdic getInfAdic() {
            return infAdic;
        }

        public void setInfAdic(TNFe.InfNFe.InfAdic value) {
            this.infAdic = value;
        }

        public TNFe.InfNFe.Exporta getExporta() {
            return exporta;
        }

        public void setExporta(TNFe.InfNFe.Exporta value) {
            this.exporta = value;
        }

        public TNFe.InfNFe.Compra getCompra() {
            return compra;
        }

        public void setCompra(TNFe.InfNFe.Compra value) {
            this.compra = value;
        }

        public TNFe.InfNFe.Cana getCana() {
            return cana;
        }

        public void setCana(TNFe.InfNFe.Cana value) {
            this.cana = value;
        }

        public TInfRespTec getInfRespTec() {
            return infRespTec;
        }

        public void setInfRespTec(TInfRespTec value) {
            this.infRespTec = value;
        }

        public TNFe.InfNFe.Agropecuario getAgropecuario() {
            return agropecuario;
        }

        public void setAgropecuario(TNFe.InfNFe.Agropecuario value) {
            this.agropecuario = value;
        }

        // Returns the raw attribute text. Nothing here compares it with any expected value before
        // marshalling.
        public String getVersao() {
            return versao;
        }

        public void setVersao(String value) {
            this.versao = value;
        }

        public String getId() {
            return id;
        }

        // The argument becomes the Id attribute text unchanged; an empty String writes an empty
        // attribute, while null drops it.
        public void setId(String value) {
            this.id = value;
        }

        // An anonymous type with 26 children. Every scalar is a String, so dates, codes and
        // numbers are written exactly as passed: nothing here formats dhEmi or pads cNF. The one
        // list, nFref, is last in propOrder, so every reference comes after xJust in the output.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", namespace = NS, propOrder = {"cUF", "cNF", "natOp", "mod", "serie", "nNF", "dhEmi", "dhSaiEnt", "tpNF", "idDest", "cMunFG", "tpImp", "tpEmis", "cDV", "tpAmb", "finNFe", "tpNFDebito", "tpNFCredito", "indFinal", "indPres", "indIntermed", "procEmi", "verProc", "dhCont", "xJust", "nFref"})
        public static class Ide {

            // cUF leads propOrder. Its value is written as given, so leading zeros appear only if
            // the caller includes them.
            @XmlElement(name = "cUF", namespace = NS)
            protected String cUF;
            // cNF is plain text; a caller passing "123" gets exactly "123", because nothing here
            // pads it to a fixed width.
            @XmlElement(name = "cNF", namespace = NS)
            protected String cNF;
            @XmlElement(name = "natOp", namespace = NS)
            protected String natOp;
            // mod, serie and nNF are Strings in that order. A serie of "1" is written as "1", not
            // padded.
            @XmlElement(name = "mod", namespace = NS)
            protected String mod;
            @XmlElement(name = "serie", namespace = NS)
            protected String serie;
            @XmlElement(name = "nNF", namespace = NS)
            protected String nNF;
            // dhEmi and dhSaiEnt are plain text, not date types, and are not parsed. Any offset or
            // fraction of a second is written exactly as the caller formatted it.
            @XmlElement(name = "dhEmi", namespace = NS)
            protected String dhEmi;
            @XmlElement(name = "dhSaiEnt", namespace = NS)
            protected String dhSaiEnt;
            @XmlElement(name = "tpNF", namespace = NS)
            protected String tpNF;
            @XmlElement(name = "idDest", namespace = NS)
            protected String idDest;
            // cMunFG is written between idDest and tpImp. The same name appears as a separate
            // field in ISSQN, and the two are not linked.
            @XmlElement(name = "cMunFG", namespace = NS)
            protected String cMunFG;
            @XmlElement(name = "tpImp", namespace = NS)
            protected String tpImp;
            @XmlElement(name = "tpEmis", namespace = NS)
            protected String tpEmis;
            // cDV is stored like any other field and is not computed from the rest here. Changing
            // cNF without updating cDV leaves the earlier cDV in place.
            @XmlElement(name = "cDV", namespace = NS)
            protected String cDV;
            // tpAmb and finNFe are free Strings; nothing here restricts them to a set of values.
            @XmlElement(name = "tpAmb", namespace = NS)
            protected String tpAmb;
            @XmlElement(name = "finNFe", namespace = NS)
            protected String finNFe;
            // tpNFDebito and tpNFCredito sit between finNFe and indFinal in propOrder. Whether set
            // or not, they do not shift the elements around them.
            @XmlElement(name = "tpNFDebito", namespace = NS)
            protected String tpNFDebito;
            @XmlElement(name = "tpNFCredito", namespace = NS)
            protected String tpNFCredito;
            @XmlElement(name = "indFinal", namespace = NS)
            protected String indFinal;
            @XmlElement(name = "indPres", namespace = NS)
            protected String indPres;
            // indIntermed is stored apart from the infIntermed group in InfNFe. Setting one does
            // not set or clear the other.
            @XmlElement(name = "indIntermed", namespace = NS)
            protected String indIntermed;
            @XmlElement(name = "procEmi", namespace = NS)
            protected String procEmi;
            @XmlElement(name = "verProc", namespace = NS)
            protected String verProc;
            // dhCont and xJust are optional and close the scalar part of the group, just before
            // the NFref list.
            @XmlElement(name = "dhCont", namespace = NS)
            protected String dhCont;
            @XmlElement(name = "xJust", namespace = NS)
            protected String xJust;
            // Field nFref is written as elements named NFref. The Java name differs in case from
            // the XML name, and propOrder uses the Java spelling.
            @XmlElement(name = "NFref", namespace = NS)
            protected List<TNFe.InfNFe.Ide.NFref> nFref;

            public String getCUF() {
                return cUF;
            }

            public void setCUF(String value) {
                this.cUF = value;
            }

            public String getCNF() {
                return cNF;
            }

            public void setCNF(String value) {
                this.cNF = value;
            }

            public String getNatOp() {
                return natOp;
            }

            public void setNatOp(String value) {
                this.natOp = value;
            }

            public String getMod() {
                return mod;
            }

            public void setMod(String value) {
                this.mod = value;
            }

            public String getSerie() {
                return serie;
            }

            public void setSerie(String value) {
                this.serie = value;
            }

            public String getNNF() {
                return nNF;
            }

            public void setNNF(String value) {
                this.nNF = value;
            }

            public String getDhEmi() {
                return dhEmi;
            }

            public void setDhEmi(String value) {
                this.dhEmi = value;
            }

            public String getDhSaiEnt() {
                return dhSaiEnt;
            }

            public void setDhSaiEnt(String value) {
                this.dhSaiEnt = value;
            }

            public String getTpNF() {
                return tpNF;
            }

            public void setTpNF(String value) {
                this.tpNF = value;
            }

            public String getIdDest() {
                return idDest;
            }

            public void setIdDest(String value) {
                this.idDest = value;
            }

            public String getCMunFG() {
                return cMunFG;
            }

            public void setCMunFG(String value) {
                this.cMunFG = value;
            }

            public String getTpImp() {
                return tpImp;
            }

            public void setTpImp(String value) {
                this.tpImp = value;
            }

            public String getTpEmis() {
                return tpEmis;
            }

            public void setTpEmis(String value) {
                this.tpEmis = value;
            }

            public String getCDV() {
                return cDV;
            }

            public void setCDV(String value) {
                this.cDV = value;
            }

            public String getTpAmb() {
                return tpAmb;
            }

            public void setTpAmb(String value) {
                this.tpAmb = value;
            }

            public String getFinNFe() {
                return finNFe;
            }

            public void setFinNFe(String value) {
                this.finNFe = value;
            }

            public String getTpNFDebito() {
                return tpNFDebito;
            }

            public void setTpNFDebito(String value) {
                this.tpNFDebito = value;
            }

            public String getTpNFCredito() {
                return tpNFCredito;
            }

            public void setTpNFCredito(String value) {
                this.tpNFCredito = value;
            }

            public String getIndFinal() {
                return indFinal;
            }

            public void setIndFinal(String value) {
                this.indFinal = value;
            }

            public String getIndPres() {
                return indPres;
            }

            public void setIndPres(String value) {
                this.indPres = value;
            }

            public String getIndIntermed() {
                return indIntermed;
            }

            public void setIndIntermed(String value) {
                this.indIntermed = value;
            }

            public String getProcEmi() {
                return procEmi;
            }

            public void setProcEmi(String value) {
                this.procEmi = value;
            }

            public String getVerProc() {
                return verProc;
            }

            public void setVerProc(String value) {
                this.verProc = value;
            }

            public String getDhCont() {
                return dhCont;
            }

            public void setDhCont(String value) {
                this.dhCont = value;
            }

            public String getXJust() {
                return xJust;
            }

            public void setXJust(String value) {
                this.xJust = value;
            }

            // Lazily created like the other lists. Each NFref added writes one NFref element, and
            // an empty list writes none.
            public List<TNFe.InfNFe.Ide.NFref> getNFref() {
                if (nFref == null) {
                    nFref = new ArrayList<TNFe.InfNFe.Ide.NFref>();
                }
                return nFref;
            }

            // Five alternative references held as separate nullable fields: refNFe and refCTe are
            // plain Strings, while refNF, refNFP and refECF are nested groups. The class does not
            // limit how many are set. Every non-null field is written, in the order refNFe, refNF,
            // refNFP, refCTe, refECF. Several references therefore mean several NFref entries in
            // Ide's list.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", namespace = NS, propOrder = {"refNFe", "refNF", "refNFP", "refCTe", "refECF"})
            public static class NFref {

                // refNFe is a single String; its length and characters are not checked here.
                @XmlElement(name = "refNFe", namespace = NS)
                protected String refNFe;
                // A nested group. Setting both refNF and refNFP on the same NFref writes both
                // inside the one NFref element.
                @XmlElement(name = "refNF", namespace = NS)
                protected TNFe.InfNFe.Ide.NFref.RefNF refNF;
                @XmlElement(name = "refNFP", namespace = NS)
                protected TNFe.InfNFe.Ide.NFref.RefNFP refNFP;
                // refCTe is a plain String like refNFe, written after refNFP and before refECF.
                @XmlElement(name = "refCTe", namespace = NS)
                protected String refCTe;
                @XmlElement(name = "refECF", namespace = NS)
                protected TNFe.InfNFe.Ide.NFref.RefECF refECF;

                public String getRefNFe() {
                    return refNFe;
                }

                public void setRefNFe(String value) {
                    this.refNFe = value;
                }

                public TNFe.InfNFe.Ide.NFref.RefNF getRefNF() {
                    return refNF;
                }

                public void setRefNF(TNFe.InfNFe.Ide.NFref.RefNF value) {
                    this.refNF = value;
                }

                public TNFe.InfNFe.Ide.NFref.RefNFP getRefNFP() {
                    return refNFP;
                }

                public void setRefNFP(TNFe.InfNFe.Ide.NFref.RefNFP value) {
                    this.refNFP = value;
                }

                public String getRefCTe() {
                    return refCTe;
                }

                public void setRefCTe(String value) {
                    this.refCTe = value;
                }

                public TNFe.InfNFe.Ide.NFref.RefECF getRefECF() {
                    return refECF;
                }

                public void setRefECF(TNFe.InfNFe.Ide.NFref.RefECF value) {
                    this.refECF = value;
                }

                // Six Strings written as cUF, AAMM, CNPJ, mod, serie, nNF. Field aAMM maps to the
                // upper-case element AAMM, and its accessors are getAAMM and setAAMM.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", namespace = NS, propOrder = {"cUF", "aAMM", "cNPJ", "mod", "serie", "nNF"})
                public static class RefNF {

                    @XmlElement(name = "cUF", namespace = NS)
                    protected String cUF;
                    // Whatever text the caller passes is written unchanged; there is no length
                    // check.
                    @XmlElement(name = "AAMM", namespace = NS)
                    protected String aAMM;
                    // cNPJ is the only party identifier in RefNF. RefNFP adds CPF and IE beside
                    // it.
                    @XmlElement(name = "CNPJ", namespace = NS)
                    protected String cNPJ;
                    @XmlElement(name = "mod", namespace = NS)
                    protected String mod;
                    @XmlElement(name = "serie", namespace = NS)
                    protected String serie;
                    @XmlElement(name = "nNF", namespace = NS)
                    protected String nNF;

                    public String getCUF() {
                        return cUF;
                    }

                    public void setCUF(String value) {
                        this.cUF = value;
                    }

                    public String getAAMM() {
                        return aAMM;
                    }

                    public void setAAMM(String value) {
                        this.aAMM = value;
                    }

                    public String getCNPJ() {
                        return cNPJ;
                    }

                    public void setCNPJ(String value) {
                        this.cNPJ = value;
                    }

                    public String getMod() {
                        return mod;
                    }

                    public void setMod(String value) {
                        this.mod = value;
                    }

                    public String getSerie() {
                        return serie;
                    }

                    public void setSerie(String value) {
                        this.serie = value;
                    }

                    public String getNNF() {
                        return nNF;
                    }

                    public void setNNF(String value) {
                        this.nNF = value;
                    }
                }

                // The same shape as RefNF plus CPF and IE, giving eight fields in the order cUF,
                // AAMM, CNPJ, CPF, IE, mod, serie, nNF. CNPJ and CPF are independent here as well,
                // so both are written if both are set.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", namespace = NS, propOrder = {"cUF", "aAMM", "cNPJ", "cPF", "iE", "mod", "serie", "nNF"})
                public static class RefNFP {

                    @XmlElement(name = "cUF", namespace = NS)
                    protected String cUF;
                    @XmlElement(name = "AAMM", namespace = NS)
                    protected String aAMM;
                    @XmlElement(name = "CNPJ", namespace = NS)
                    protected String cNPJ;
                    @XmlElement(name = "CPF", namespace = NS)
                    protected String cPF;
                    // Field iE maps to IE. It sits after CPF and before mod, so the order of the
                    // setter calls does not matter.
                    @XmlElement(name = "IE", namespace = NS)
                    protected String iE;
                    @XmlElement(name = "mod", namespace = NS)
                    protected String mod;
                    @XmlElement(name = "serie", namespace = NS)
                    protected String serie;
                    @XmlElement(name = "nNF", namespace = NS)
                    protected String nNF;

                    public String getCUF() {
                        return cUF;
                    }

                    public void setCUF(String value) {
                        this.cUF = value;
                    }

                    public String getAAMM() {
                        return aAMM;
                    }

                    public void setAAMM(String value) {
                        this.aAMM = value;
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

                    public String getIE() {
                        return iE;
                    }

                    public void setIE(String value) {
                        this.iE = value;
                    }

                    public String getMod() {
                        return mod;
                    }

                    public void setMod(String value) {
                        this.mod = value;
                    }

                    public String getSerie() {
                        return serie;
                    }

                    public void setSerie(String value) {
                        this.serie = value;
                    }

                    public String getNNF() {
                        return nNF;
                    }

                    public void setNNF(String value) {
                        this.nNF = value;
                    }
                }

                // Three Strings written as mod, nECF, nCOO. The field mod reuses a name from RefNF
                // and RefNFP but belongs to this class alone.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", namespace = NS, propOrder = {"mod", "nECF", "nCOO"})
                public static class RefECF {

                    @XmlElement(name = "mod", namespace = NS)
                    protected String mod;
                    // Field nECF maps to nECF, and nCOO to nCOO. Their accessors are getNECF and
                    // getNCOO.
                    @XmlElement(name = "nECF", namespace = NS)
                    protected String nECF;
                    @XmlElement(name = "nCOO", namespace = NS)
                    protected String nCOO;

                    public String getMod() {
                        return mod;
                    }

                    public void setMod(String value) {
                        this.mod = value;
                    }

                    public String getNECF() {
                        return nECF;
                    }

                    public void setNECF(String value) {
                        this.nECF = value;
                    }

                    public String getNCOO() {
                        return nCOO;
                    }

                    public void setNCOO(String value) {
                        this.nCOO = value;
                    }
                }
            }
        }

        // Ten children in the order CNPJ, CPF, xNome, xFant, enderEmit, IE, IEST, IM, CNAE, CRT.
        // The address sits between the names and IE, so it is written in that slot even if set
        // last.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", namespace = NS, propOrder = {"cNPJ", "cPF", "xNome", "xFant", "enderEmit", "iE", "iEST", "iM", "cNAE", "cRT"})
        public static class Emit {

            // cNPJ and cPF are not kept exclusive; both are written if both are set.
            @XmlElement(name = "CNPJ", namespace = NS)
            protected String cNPJ;
            @XmlElement(name = "CPF", namespace = NS)
            protected String cPF;
            @XmlElement(name = "xNome", namespace = NS)
            protected String xNome;
            @XmlElement(name = "xFant", namespace = NS)
            protected String xFant;
            // enderEmit is typed TEnderEmi, a different class from the TEndereco used by Dest. An
            // address object cannot be moved from emit to dest without building a new one.
            @XmlElement(name = "enderEmit", namespace = NS)
            protected TEnderEmi enderEmit;
            // Field iE maps to IE and iEST to IEST. The accessors follow the XML capitals, as in
            // getIE and getIEST.
            @XmlElement(name = "IE", namespace = NS)
            protected String iE;
            @XmlElement(name = "IEST", namespace = NS)
            protected String iEST;
            // Field iM maps to IM, cNAE to CNAE and cRT to CRT, each written in that order after
            // IEST.
            @XmlElement(name = "IM", namespace = NS)
            protected String iM;
            @XmlElement(name = "CNAE", namespace = NS)
            protected String cNAE;
            @XmlElement(name = "CRT", namespace = NS)
            protected String cRT;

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

            public String getXNome() {
                return xNome;
            }

            public void setXNome(String value) {
                this.xNome = value;
            }

            public String getXFant() {
                return xFant;
            }

            public void setXFant(String value) {
                this.xFant = value;
            }

            public TEnderEmi getEnderEmit() {
                return enderEmit;
            }

            public void setEnderEmit(TEnderEmi value) {
                this.enderEmit = value;
            }

            public String getIE() {
                return iE;
            }

            public void setIE(String value) {
                this.iE = value;
            }

            public String getIEST() {
                return iEST;
            }

            public void setIEST(String value) {
                this.iEST = value;
            }

            public String getIM() {
                return iM;
            }

            public void setIM(String value) {
                this.iM = value;
            }

            public String getCNAE() {
                return cNAE;
            }

            public void setCNAE(String value) {
                this.cNAE = value;
            }

            public String getCRT() {
                return cRT;
            }

            public void setCRT(String value) {
                this.cRT = value;
            }
        }

        /**
         * Fiscal office that issues a note on behalf of a taxpayer (not issued by this program).
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", namespace = NS, propOrder = {"cNPJ"})
        public static class Avulsa {

            @XmlElement(name = "CNPJ", namespace = NS)
            protected String cNPJ;

            public String getCNPJ() {
                return cNPJ;
            }

            public void setCNPJ(String value) {
                this.cNPJ = value;
            }
        }

        // Ten children. CNPJ, CPF and idEstrangeiro are three separate nullable fields, and the
        // class writes every one that is set. enderDest follows xNome, and email closes the group.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", namespace = NS, propOrder = {"cNPJ", "cPF", "idEstrangeiro", "xNome", "enderDest", "indIEDest", "iE", "iSUF", "iM", "email"})
        public static class Dest {

            @XmlElement(name = "CNPJ", namespace = NS)
            protected String cNPJ;
            @XmlElement(name = "CPF", namespace = NS)
            protected String cPF;
            // idEstrangeiro is written between CPF and xNome. Nothing clears the other two
            // identifiers when it is set.
            @XmlElement(name = "idEstrangeiro", namespace = NS)
            protected String idEstrangeiro;
            @XmlElement(name = "xNome", namespace = NS)
            protected String xNome;
            // enderDest uses TEndereco, not the TEnderEmi of Emit.
            @XmlElement(name = "enderDest", namespace = NS)
            protected TEndereco enderDest;
            // indIEDest is plain text and is not checked against IE. Setting one does not set or
            // clear the other.
            @XmlElement(name = "indIEDest", namespace = NS)
            protected String indIEDest;
            @XmlElement(name = "IE", namespace = NS)
            protected String iE;
            // Field iSUF maps to ISUF and iM to IM. Both come after IE and before email.
            @XmlElement(name = "ISUF", namespace = NS)
            protected String iSUF;
            @XmlElement(name = "IM", namespace = NS)
            protected String iM;
            @XmlElement(name = "email", namespace = NS)
            protected String email;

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

            public String getIdEstrangeiro() {
                return idEstrangeiro;
            }

            public void setIdEstrangeiro(String value) {
                this.idEstrangeiro = value;
            }

            public String getXNome() {
                return xNome;
            }

            public void setXNome(String value) {
                this.xNome = value;
            }

            public TEndereco getEnderDest() {
                return enderDest;
            }

            public void setEnderDest(TEndereco value) {
                this.enderDest = value;
            }

            public String getIndIEDest() {
                return indIEDest;
            }

            public void setIndIEDest(String value) {
                this.indIEDest = value;
            }

            public String getIE() {
                return iE;
            }

            public void setIE(String value) {
                this.iE = value;
            }

            public String getISUF() {
                return iSUF;
            }

            public void setISUF(String value) {
                this.iSUF = value;
            }

            public String getIM() {
                return iM;
            }

            public void setIM(String value) {
                this.iM = value;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String value) {
                this.email = value;
            }
        }

        // Two nullable Strings written as CNPJ then CPF. Each AutXML entry in InfNFe's list
        // becomes one autXML element.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", namespace = NS, propOrder = {"cNPJ", "cPF"})
        public static class AutXML {

            @XmlElement(name = "CNPJ", namespace = NS)
            protected String cNPJ;
            @XmlElement(name = "CPF", namespace = NS)
            protected String cPF;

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
        }

        // One item. Seven child elements in the order prod, imposto, impostoDevol, infAdProd,
        // obsItem, vItem, DFeReferenciado, plus the nItem attribute. Only infAdProd and vItem are
        // plain Strings; the rest are nested groups assigned through their setters.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", namespace = NS, propOrder = {"prod", "imposto", "impostoDevol", "infAdProd", "obsItem", "vItem", "dFeReferenciado"})
        public static class Det {

            // prod and imposto are single groups. A Det with neither set writes a det element
            // holding only what else is set, plus nItem if given.
            @XmlElement(name = "prod", namespace = NS)
            protected TNFe.InfNFe.Det.Prod prod;
            @XmlElement(name = "imposto", namespace = NS)
            protected TNFe.InfNFe.Det.Imposto imposto;
            // impostoDevol follows imposto and is written only when set.
            @XmlElement(name = "impostoDevol", namespace = NS)
            protected TNFe.InfNFe.Det.ImpostoDevol impostoDevol;
            // infAdProd is free text written as given, with no length check here.
            @XmlElement(name = "infAdProd", namespace = NS)
            protected String infAdProd;
            // obsItem is a single group and holds one obsCont and one obsFisco at most.
            @XmlElement(name = "obsItem", namespace = NS)
            protected TNFe.InfNFe.Det.ObsItem obsItem;
            // vItem is stored as given; it is not summed from prod or imposto here.
            @XmlElement(name = "vItem", namespace = NS)
            protected String vItem;
            // Field dFeReferenciado maps to DFeReferenciado, with a capital D, and is last among
            // the children.
            @XmlElement(name = "DFeReferenciado", namespace = NS)
            protected TNFe.InfNFe.Det.DFeReferenciado dFeReferenciado;
            // nItem is an attribute of det, not a child element. DFeReferenciado has an element
            // also named nItem, but that is a separate field in that class.
            @XmlAttribute(name = "nItem")
            protected String nItem;

            // Returns the stored Prod or null; no Prod is created on demand.
            public TNFe.InfNFe.Det.Prod getProd() {
                return prod;
            }

            public void setProd(TNFe.InfNFe.Det.Prod value) {
                this.prod = value;
            }

            public TNFe.InfNFe.Det.Imposto getImposto() {
                return imposto;
            }

            public void setImposto(TNFe.InfNFe.Det.Imposto value) {
                this.imposto = value;
            }

            public TNFe.InfNFe.Det.ImpostoDevol getImpostoDevol() {
                return impostoDevol;
            }

            public void setImpostoDevol(TNFe.InfNFe.Det.ImpostoDevol value) {
                this.impostoDevol = value;
            }

            public String getInfAdProd() {
                return infAdProd;
            }

            public void setInfAdProd(String value) {
                this.infAdProd = value;
            }

            public TNFe.InfNFe.Det.ObsItem getObsItem() {
                return obsItem;
            }

            public void setObsItem(TNFe.InfNFe.Det.ObsItem value) {
                this.obsItem = value;
            }

            public String getVItem() {
                return vItem;
            }

            public void setVItem(String value) {
                this.vItem = value;
            }

            public TNFe.InfNFe.Det.DFeReferenciado getDFeReferenciado() {
                return dFeReferenciado;
            }

            public void setDFeReferenciado(TNFe.InfNFe.Det.DFeReferenciado value) {
                this.dFeReferenciado = value;
            }

            public String getNItem() {
                return nItem;
            }

            public void setNItem(String value) {
                this.nItem = value;
            }

            // 34 children in a fixed order, from cProd to comb. Quantities, unit prices and values
            // are independent Strings: nothing multiplies or fills any of them, so setting qCom
            // "2" and vUnCom "5.00" leaves vProd null until setVProd is called. The three lists
            // dI, detExport and rastro sit between indTot and xPed.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", namespace = NS, propOrder = {"cProd", "cEAN", "cBarra", "xProd", "nCM", "cEST", "indEscala", "cNPJFab", "cBenef", "eXTIPI", "cFOP", "uCom", "qCom", "vUnCom", "vProd", "cEANTrib", "cBarraTrib", "uTrib", "qTrib", "vUnTrib", "vFrete", "vSeg", "vDesc", "vOutro", "indTot", "dI", "detExport", "xPed", "nItemPed", "nFCI", "rastro", "veicProd", "med", "comb"})
            public static class Prod {

                @XmlElement(name = "cProd", namespace = NS)
                protected String cProd;
                // cEAN and cBarra are separate fields written one after the other. The same pair
                // appears again later as cEANTrib and cBarraTrib.
                @XmlElement(name = "cEAN", namespace = NS)
                protected String cEAN;
                @XmlElement(name = "cBarra", namespace = NS)
                protected String cBarra;
                // xProd is free text written as given.
                @XmlElement(name = "xProd", namespace = NS)
                protected String xProd;
                // Field nCM maps to NCM, cEST to CEST, cNPJFab to CNPJFab and eXTIPI to EXTIPI.
                // propOrder uses the lower-case Java spellings.
                @XmlElement(name = "NCM", namespace = NS)
                protected String nCM;
                @XmlElement(name = "CEST", namespace = NS)
                protected String cEST;
                // indEscala and cNPJFab follow CEST. Neither is checked against the other.
                @XmlElement(name = "indEscala", namespace = NS)
                protected String indEscala;
                @XmlElement(name = "CNPJFab", namespace = NS)
                protected String cNPJFab;
                // cBenef is optional and placed between CNPJFab and EXTIPI.
                @XmlElement(name = "cBenef", namespace = NS)
                protected String cBenef;
                @XmlElement(name = "EXTIPI", namespace = NS)
                protected String eXTIPI;
                // Field cFOP maps to element CFOP.
                @XmlElement(name = "CFOP", namespace = NS)
                protected String cFOP;
                // uCom, qCom and vUnCom are plain text. A quantity passed as "1.5000" is written
                // with all four decimals, and one passed as "1.5" with one.
                @XmlElement(name = "uCom", namespace = NS)
                protected String uCom;
                @XmlElement(name = "qCom", namespace = NS)
                protected String qCom;
                @XmlElement(name = "vUnCom", namespace = NS)
                protected String vUnCom;
                // vProd is independent of qCom and vUnCom; the caller sets the value that is
                // written.
                @XmlElement(name = "vProd", namespace = NS)
                protected String vProd;
                // cEANTrib, cBarraTrib, uTrib, qTrib and vUnTrib are independent of uCom, qCom and
                // vUnCom. Any copying between them is done by the caller.
                @XmlElement(name = "cEANTrib", namespace = NS)
                protected String cEANTrib;
                @XmlElement(name = "cBarraTrib", namespace = NS)
                protected String cBarraTrib;
                @XmlElement(name = "uTrib", namespace = NS)
                protected String uTrib;
                @XmlElement(name = "qTrib", namespace = NS)
                protected String qTrib;
                @XmlElement(name = "vUnTrib", namespace = NS)
                protected String vUnTrib;
                // vFrete, vSeg, vDesc and vOutro are per-item Strings. ICMSTot has fields with the
                // same names, and nothing links the two.
                @XmlElement(name = "vFrete", namespace = NS)
                protected String vFrete;
                @XmlElement(name = "vSeg", namespace = NS)
                protected String vSeg;
                @XmlElement(name = "vDesc", namespace = NS)
                protected String vDesc;
                @XmlElement(name = "vOutro", namespace = NS)
                protected String vOutro;
                // indTot is written as given and does not change how anything in this class is
                // marshalled.
                @XmlElement(name = "indTot", namespace = NS)
                protected String indTot;
                // dI, detExport and rastro are repeated elements with getters only. Each entry
                // writes one DI, detExport or rastro element, in list order.
                @XmlElement(name = "DI", namespace = NS)
                protected List<TNFe.InfNFe.Det.Prod.DI> dI;
                @XmlElement(name = "detExport", namespace = NS)
                protected List<TNFe.InfNFe.Det.Prod.DetExport> detExport;
                // xPed and nItemPed follow the detExport list; nFCI comes after them.
                @XmlElement(name = "xPed", namespace = NS)
                protected String xPed;
                @XmlElement(name = "nItemPed", namespace = NS)
                protected String nItemPed;
                @XmlElement(name = "nFCI", namespace = NS)
                protected String nFCI;
                @XmlElement(name = "rastro", namespace = NS)
                protected List<TNFe.InfNFe.Det.Prod.Rastro> rastro;
                // veicProd, med and comb are single groups. The class does not stop more than one
                // being set, and each non-null one is written in the order veicProd, med, comb.
                @XmlElement(name = "veicProd", namespace = NS)
                protected TNFe.InfNFe.Det.Prod.VeicProd veicProd;
                @XmlElement(name = "med", namespace = NS)
                protected TNFe.InfNFe.Det.Prod.Med med;
                @XmlElement(name = "comb", namespace = NS)
                protected TNFe.InfNFe.Det.Prod.Comb comb;

                public String getCProd() {
                    return cProd;
                }

                public void setCProd(String value) {
                    this.cProd = value;
                }

                public String getCEAN() {
                    return cEAN;
                }

                public void setCEAN(String value) {
                    this.cEAN = value;
                }

                public String getCBarra() {
                    return cBarra;
                }

                public void setCBarra(String value) {
                    this.cBarra = value;
                }

                public String getXProd() {
                    return xProd;
                }

                public void setXProd(String value) {
                    this.xProd = value;
                }

                public String getNCM() {
                    return nCM;
                }

                public void setNCM(String value) {
                    this.nCM = value;
                }

                public String getCEST() {
                    return cEST;
                }

                public void setCEST(String value) {
                    this.cEST = value;
                }

                public String getIndEscala() {
                    return indEscala;
                }

                public void setIndEscala(String value) {
                    this.indEscala = value;
                }

                public String getCNPJFab() {
                    return cNPJFab;
                }

                public void setCNPJFab(String value) {
                    this.cNPJFab = value;
                }

                public String getCBenef() {
                    return cBenef;
                }

                public void setCBenef(String value) {
                    this.cBenef = value;
                }

                public String getEXTIPI() {
                    return eXTIPI;
                }

                public void setEXTIPI(String value) {
                    this.eXTIPI = value;
                }

                public String getCFOP() {
                    return cFOP;
                }

                public void setCFOP(String value) {
                    this.cFOP = value;
                }

                public String getUCom() {
                    return uCom;
                }

                public void setUCom(String value) {
                    this.uCom = value;
                }

                public String getQCom() {
                    return qCom;
                }

                public void setQCom(String value) {
                    this.qCom = value;
                }

                public String getVUnCom() {
                    return vUnCom;
                }

                public void setVUnCom(String value) {
                    this.vUnCom = value;
                }

                public String getVProd() {
                    return vProd;
                }

                public void setVProd(String value) {
                    this.vProd = value;
                }

                public String getCEANTrib() {
                    return cEANTrib;
                }

                public void setCEANTrib(String value) {
                    this.cEANTrib = value;
                }

                public String getCBarraTrib() {
                    return cBarraTrib;
                }

                public void setCBarraTrib(String value) {
                    this.cBarraTrib = value;
                }

                public String getUTrib() {
                    return uTrib;
                }

                public void setUTrib(String value) {
                    this.uTrib = value;
                }

                public String getQTrib() {
                    return qTrib;
                }

                public void setQTrib(String value) {
                    this.qTrib = value;
                }

                public String getVUnTrib() {
                    return vUnTrib;
                }

                public void setVUnTrib(String value) {
                    this.vUnTrib = value;
                }

                public String getVFrete() {
                    return vFrete;
                }

                public void setVFrete(String value) {
                    this.vFrete = value;
                }

                public String getVSeg() {
                    return vSeg;
                }

                public void setVSeg(String value) {
                    this.vSeg = value;
                }

                public String getVDesc() {
                    return vDesc;
                }

                public void setVDesc(String value) {
                    this.vDesc = value;
                }

                public String getVOutro() {
                    return vOutro;
                }

                public void setVOutro(String value) {
                    this.vOutro = value;
                }

                public String getIndTot() {
                    return indTot;
                }

                public void setIndTot(String value) {
                    this.indTot = value;
                }

                // Lazily creates the DI list; callers add DI objects to the returned list, which
                // is not copied.
                public List<TNFe.InfNFe.Det.Prod.DI> getDI() {
                    if (dI == null) {
                        dI = new ArrayList<TNFe.InfNFe.Det.Prod.DI>();
                    }
                    return dI;
                }

                // Lazily creates the detExport list, in the same way as getDI.
                public List<TNFe.InfNFe.Det.Prod.DetExport> getDetExport() {
                    if (detExport == null) {
                        detExport = new ArrayList<TNFe.InfNFe.Det.Prod.DetExport>();
                    }
                    return detExport;
                }

                public String getXPed() {
                    return xPed;
                }

                public void setXPed(String value) {
                    this.xPed = value;
                }

                public String getNItemPed() {
                    return nItemPed;
                }

                public void setNItemPed(String value) {
                    this.nItemPed = value;
                }

                public String getNFCI() {
                    return nFCI;
                }

                public void setNFCI(String value) {
                    this.nFCI = value;
                }

                // Lazily creates the rastro list. Adding two Rastro entries writes two rastro
                // elements after nFCI.
                public List<TNFe.InfNFe.Det.Prod.Rastro> getRastro() {
                    if (rastro == null) {
                        rastro = new ArrayList<TNFe.InfNFe.Det.Prod.Rastro>();
                    }
                    return rastro;
                }

                // Returns the VeicProd reference or null. Its type is the nested Prod.VeicProd.
                public TNFe.InfNFe.Det.Prod.VeicProd getVeicProd() {
                    return veicProd;
                }

                public void setVeicProd(TNFe.InfNFe.Det.Prod.VeicProd value) {
                    this.veicProd = value;
                }

                public TNFe.InfNFe.Det.Prod.Med getMed() {
                    return med;
                }

                public void setMed(TNFe.InfNFe.Det.Prod.Med value) {
                    this.med = value;
                }

                public TNFe.InfNFe.Det.Prod.Comb getComb() {
                    return comb;
                }

                public void setComb(TNFe.InfNFe.Det.Prod.Comb value) {
                    this.comb = value;
                }

                // 13 children, ending with the adi list. dDI and dDesemb are plain text, not
                // parsed dates. uFDesemb and uFTerceiro are typed TUfEmi, not the TUf used
                // elsewhere in this file.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", namespace = NS, propOrder = {"nDI", "dDI", "xLocDesemb", "uFDesemb", "dDesemb", "tpViaTransp", "vAFRMM", "tpIntermedio", "cNPJ", "cPF", "uFTerceiro", "cExportador", "adi"})
                public static class DI {

                    @XmlElement(name = "nDI", namespace = NS)
                    protected String nDI;
                    @XmlElement(name = "dDI", namespace = NS)
                    protected String dDI;
                    @XmlElement(name = "xLocDesemb", namespace = NS)
                    protected String xLocDesemb;
                    // uFDesemb takes its written text from TUfEmi's own binding rather than from a
                    // free String.
                    @XmlElement(name = "UFDesemb", namespace = NS)
                    protected TUfEmi uFDesemb;
                    @XmlElement(name = "dDesemb", namespace = NS)
                    protected String dDesemb;
                    // tpViaTransp and vAFRMM are Strings; vAFRMM, if null, is simply left out
                    // between tpViaTransp and tpIntermedio.
                    @XmlElement(name = "tpViaTransp", namespace = NS)
                    protected String tpViaTransp;
                    @XmlElement(name = "vAFRMM", namespace = NS)
                    protected String vAFRMM;
                    @XmlElement(name = "tpIntermedio", namespace = NS)
                    protected String tpIntermedio;
                    // cNPJ and cPF both exist here as well and are written if set, CNPJ first.
                    @XmlElement(name = "CNPJ", namespace = NS)
                    protected String cNPJ;
                    @XmlElement(name = "CPF", namespace = NS)
                    protected String cPF;
                    // uFTerceiro is also typed TUfEmi and comes after CPF.
                    @XmlElement(name = "UFTerceiro", namespace = NS)
                    protected TUfEmi uFTerceiro;
                    @XmlElement(name = "cExportador", namespace = NS)
                    protected String cExportador;
                    // adi entries are written last within DI, one adi element each.
                    @XmlElement(name = "adi", namespace = NS)
                    protected List<TNFe.InfNFe.Det.Prod.DI.Adi> adi;

                    public String getNDI() {
                        return nDI;
                    }

                    public void setNDI(String value) {
                        this.nDI = value;
                    }

                    public String getDDI() {
                        return dDI;
                    }

                    public void setDDI(String value) {
                        this.dDI = value;
                    }

                    public String getXLocDesemb() {
                        return xLocDesemb;
                    }

                    public void setXLocDesemb(String value) {
                        this.xLocDesemb = value;
                    }

                    public TUfEmi getUFDesemb() {
                        return uFDesemb;
                    }

                    public void setUFDesemb(TUfEmi value) {
                        this.uFDesemb = value;
                    }

                    public String getDDesemb() {
                        return dDesemb;
                    }

                    public void setDDesemb(String value) {
                        this.dDesemb = value;
                    }

                    public String getTpViaTransp() {
                        return tpViaTransp;
                    }

                    public void setTpViaTransp(String value) {
                        this.tpViaTransp = value;
                    }

                    public String getVAFRMM() {
                        return vAFRMM;
                    }

                    public void setVAFRMM(String value) {
                        this.vAFRMM = value;
                    }

                    public String getTpIntermedio() {
                        return tpIntermedio;
                    }

                    public void setTpIntermedio(String value) {
                        this.tpIntermedio = value;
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

                    public TUfEmi getUFTerceiro() {
                        return uFTerceiro;
                    }

                    public void setUFTerceiro(TUfEmi value) {
                        this.uFTerceiro = value;
                    }

                    public String getCExportador() {
                        return cExportador;
                    }

                    public void setCExportador(String value) {
                        this.cExportador = value;
                    }

                    // Lazily creates the adi list; the returned list is the one JAXB writes.
                    public List<TNFe.InfNFe.Det.Prod.DI.Adi> getAdi() {
                        if (adi == null) {
                            adi = new ArrayList<TNFe.InfNFe.Det.Prod.DI.Adi>();
                        }
                        return adi;
                    }

                    // Five Strings written as nAdicao, nSeqAdic, cFabricante, vDescDI, nDraw.
                    // nDraw here belongs to Adi alone; DetExport has its own nDraw.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"nAdicao", "nSeqAdic", "cFabricante", "vDescDI", "nDraw"})
                    public static class Adi {

                        @XmlElement(name = "nAdicao", namespace = NS)
                        protected String nAdicao;
                        @XmlElement(name = "nSeqAdic", namespace = NS)
                        protected String nSeqAdic;
                        @XmlElement(name = "cFabricante", namespace = NS)
                        protected String cFabricante;
                        @XmlElement(name = "vDescDI", namespace = NS)
                        protected String vDescDI;
                        @XmlElement(name = "nDraw", namespace = NS)
                        protected String nDraw;

                        public String getNAdicao() {
                            return nAdicao;
                        }

                        public void setNAdicao(String value) {
                            this.nAdicao = value;
                        }

                        public String getNSeqAdic() {
                            return nSeqAdic;
                        }

                        public void setNSeqAdic(String value) {
                            this.nSeqAdic = value;
                        }

                        public String getCFabricante() {
                            return cFabricante;
                        }

                        public void setCFabricante(String value) {
                            this.cFabricante = value;
                        }

                        public String getVDescDI() {
                            return vDescDI;
                        }

                        public void setVDescDI(String value) {
                            this.vDescDI = value;
                        }

                        public String getNDraw() {
                            return nDraw;
                        }

                        public void setNDraw(String value) {
                            this.nDraw = value;
                        }
                    }
                }

                // nDraw followed by an optional exportInd group.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", namespace = NS, propOrder = {"nDraw", "exportInd"})
                public static class DetExport {

                    @XmlElement(name = "nDraw", namespace = NS)
                    protected String nDraw;
                    // exportInd is a single nested group. A null exportInd leaves detExport with
                    // only nDraw.
                    @XmlElement(name = "exportInd", namespace = NS)
                    protected TNFe.InfNFe.Det.Prod.DetExport.ExportInd exportInd;

                    public String getNDraw() {
                        return nDraw;
                    }

                    public void setNDraw(String value) {
                        this.nDraw = value;
                    }

                    public TNFe.InfNFe.Det.Prod.DetExport.ExportInd getExportInd() {
                        return exportInd;
                    }

                    public void setExportInd(TNFe.InfNFe.Det.Prod.DetExport.ExportInd value) {
                        this.exportInd = value;
                    }

                    // Three Strings in the order nRE, chNFe, qExport, stored without checks.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"nRE", "chNFe", "qExport"})
                    public static class ExportInd {

                        @XmlElement(name = "nRE", namespace = NS)
                        protected String nRE;
                        @XmlElement(name = "chNFe", namespace = NS)
                        protected String chNFe;
                        @XmlElement(name = "qExport", namespace = NS)
                        protected String qExport;

                        public String getNRE() {
                            return nRE;
                        }

                        public void setNRE(String value) {
                            this.nRE = value;
                        }

                        public String getChNFe() {
                            return chNFe;
                        }

                        public void setChNFe(String value) {
                            this.chNFe = value;
                        }

                        public String getQExport() {
                            return qExport;
                        }

                        public void setQExport(String value) {
                            this.qExport = value;
                        }
                    }
                }

                // Five Strings in the order nLote, qLote, dFab, dVal, cAgreg. The two dates are
                // text and are not parsed.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", namespace = NS, propOrder = {"nLote", "qLote", "dFab", "dVal", "cAgreg"})
                public static class Rastro {

                    @XmlElement(name = "nLote", namespace = NS)
                    protected String nLote;
                    @XmlElement(name = "qLote", namespace = NS)
                    protected String qLote;
                    @XmlElement(name = "dFab", namespace = NS)
                    protected String dFab;
                    @XmlElement(name = "dVal", namespace = NS)
                    protected String dVal;
                    @XmlElement(name = "cAgreg", namespace = NS)
                    protected String cAgreg;

                    public String getNLote() {
                        return nLote;
                    }

                    public void setNLote(String value) {
                        this.nLote = value;
                    }

                    public String getQLote() {
                        return qLote;
                    }

                    public void setQLote(String value) {
                        this.qLote = value;
                    }

                    public String getDFab() {
                        return dFab;
                    }

                    public void setDFab(String value) {
                        this.dFab = value;
                    }

                    public String getDVal() {
                        return dVal;
                    }

                    public void setDVal(String value) {
                        this.dVal = value;
                    }

                    public String getCAgreg() {
                        return cAgreg;
                    }

                    public void setCAgreg(String value) {
                        this.cAgreg = value;
                    }
                }

                /**
                 * Vehicle group of the item (not filled by this program).
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", namespace = NS, propOrder = {"chassi"})
                public static class VeicProd {

                    // chassi is the only field; when this object is set on Prod, JAXB writes
                    // veicProd with chassi inside.
                    @XmlElement(name = "chassi", namespace = NS)
                    protected String chassi;

                    public String getChassi() {
                        return chassi;
                    }

                    public void setChassi(String value) {
                        this.chassi = value;
                    }
                }

                // Three Strings written as cProdANVISA, xMotivoIsencao, vPMC, each omitted when
                // null.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", namespace = NS, propOrder = {"cProdANVISA", "xMotivoIsencao", "vPMC"})
                public static class Med {

                    @XmlElement(name = "cProdANVISA", namespace = NS)
                    protected String cProdANVISA;
                    @XmlElement(name = "xMotivoIsencao", namespace = NS)
                    protected String xMotivoIsencao;
                    @XmlElement(name = "vPMC", namespace = NS)
                    protected String vPMC;

                    public String getCProdANVISA() {
                        return cProdANVISA;
                    }

                    public void setCProdANVISA(String value) {
                        this.cProdANVISA = value;
                    }

                    public String getXMotivoIsencao() {
                        return xMotivoIsencao;
                    }

                    public void setXMotivoIsencao(String value) {
                        this.xMotivoIsencao = value;
                    }

                    public String getVPMC() {
                        return vPMC;
                    }

                    public void setVPMC(String value) {
                        this.vPMC = value;
                    }
                }

                // Eleven children. uFCons is typed TUf and CIDE is a nested group; the rest are
                // Strings. No percentage fields here are checked for range.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", namespace = NS, propOrder = {"cProdANP", "descANP", "pGLP", "pGNn", "pGNi", "vPart", "cODIF", "qTemp", "uFCons", "cIDE", "pBio"})
                public static class Comb {

                    @XmlElement(name = "cProdANP", namespace = NS)
                    protected String cProdANP;
                    @XmlElement(name = "descANP", namespace = NS)
                    protected String descANP;
                    // pGLP, pGNn and pGNi are independent Strings written in that order; nothing
                    // here requires them to add up to anything.
                    @XmlElement(name = "pGLP", namespace = NS)
                    protected String pGLP;
                    @XmlElement(name = "pGNn", namespace = NS)
                    protected String pGNn;
                    @XmlElement(name = "pGNi", namespace = NS)
                    protected String pGNi;
                    @XmlElement(name = "vPart", namespace = NS)
                    protected String vPart;
                    // Field cODIF maps to CODIF.
                    @XmlElement(name = "CODIF", namespace = NS)
                    protected String cODIF;
                    @XmlElement(name = "qTemp", namespace = NS)
                    protected String qTemp;
                    // uFCons maps to UFCons and is typed TUf, like uF in TLocal.
                    @XmlElement(name = "UFCons", namespace = NS)
                    protected TUf uFCons;
                    // Field cIDE maps to CIDE, a nested group of three values.
                    @XmlElement(name = "CIDE", namespace = NS)
                    protected TNFe.InfNFe.Det.Prod.Comb.CIDE cIDE;
                    // pBio is the last child of comb and is written after CIDE when set.
                    @XmlElement(name = "pBio", namespace = NS)
                    protected String pBio;

                    public String getCProdANP() {
                        return cProdANP;
                    }

                    public void setCProdANP(String value) {
                        this.cProdANP = value;
                    }

                    public String getDescANP() {
                        return descANP;
                    }

                    public void setDescANP(String value) {
                        this.descANP = value;
                    }

                    public String getPGLP() {
                        return pGLP;
                    }

                    public void setPGLP(String value) {
                        this.pGLP = value;
                    }

                    public String getPGNn() {
                        return pGNn;
                    }

                    public void setPGNn(String value) {
                        this.pGNn = value;
                    }

                    public String getPGNi() {
                        return pGNi;
                    }

                    public void setPGNi(String value) {
                        this.pGNi = value;
                    }

                    public String getVPart() {
                        return vPart;
                    }

                    public void setVPart(String value) {
                        this.vPart = value;
                    }

                    public String getCODIF() {
                        return cODIF;
                    }

                    public void setCODIF(String value) {
                        this.cODIF = value;
                    }

                    public String getQTemp() {
                        return qTemp;
                    }

                    public void setQTemp(String value) {
                        this.qTemp = value;
                    }

                    public TUf getUFCons() {
                        return uFCons;
                    }

                    public void setUFCons(TUf value) {
                        this.uFCons = value;
                    }

                    public TNFe.InfNFe.Det.Prod.Comb.CIDE getCIDE() {
                        return cIDE;
                    }

                    public void setCIDE(TNFe.InfNFe.Det.Prod.Comb.CIDE value) {
                        this.cIDE = value;
                    }

                    public String getPBio() {
                        return pBio;
                    }

                    public void setPBio(String value) {
                        this.pBio = value;
                    }

                    // Three Strings: qBCProd, vAliqProd, vCIDE. vCIDE is not computed from the
                    // other two: with qBCProd "100" and vAliqProd "0.10" it stays null until set.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"qBCProd", "vAliqProd", "vCIDE"})
                    public static class CIDE {

                        @XmlElement(name = "qBCProd", namespace = NS)
                        protected String qBCProd;
                        @XmlElement(name = "vAliqProd", namespace = NS)
                        protected String vAliqProd;
                        @XmlElement(name = "vCIDE", namespace = NS)
                        protected String vCIDE;

                        public String getQBCProd() {
                            return qBCProd;
                        }

                        public void setQBCProd(String value) {
                            this.qBCProd = value;
                        }

                        public String getVAliqProd() {
                            return vAliqProd;
                        }

                        public void setVAliqProd(String value) {
                            this.vAliqProd = value;
                        }

                        public String getVCIDE() {
                            return vCIDE;
                        }

                        public void setVCIDE(String value) {
                            this.vCIDE = value;
                        }
                    }
                }
            }

            // Holds all of an item's tax groups in one list. propOrder names only content, so the
            // XML order is the order of the list entries, not a fixed schema order: adding PIS
            // before ICMS writes PIS first. Each entry is a JAXBElement, and its element name
            // decides which tag is written.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", namespace = NS, propOrder = {"content"})
            public static class Imposto {

                // Each reference names a tag the list may carry. Because the type is JAXBElement,
                // JAXB needs a matching element declaration registered with the context for each
                // name, and the name on each JAXBElement picks the tag. required = false marks the
                // references as optional. Nothing in this class checks which names are present or
                // repeated, so the same name can appear twice.
                @XmlElementRefs({
                    @XmlElementRef(name = "vTotTrib", namespace = NS, type = JAXBElement.class, required = false),
                    @XmlElementRef(name = "ICMS", namespace = NS, type = JAXBElement.class, required = false),
                    @XmlElementRef(name = "IPI", namespace = NS, type = JAXBElement.class, required = false),
                    @XmlElementRef(name = "II", namespace = NS, type = JAXBElement.class, required = false),
                    @XmlElementRef(name = "ISSQN", namespace = NS, type = JAXBElement.class, required = false),
                    @XmlElementRef(name = "PIS", namespace = NS, type = JAXBElement.class, required = false),
                    @XmlElementRef(name = "PISST", namespace = NS, type = JAXBElement.class, required = false),
                    @XmlElementRef(name = "COFINS", namespace = NS, type = JAXBElement.class, required = false),
                    @XmlElementRef(name = "COFINSST", namespace = NS, type = JAXBElement.class, required = false),
                    @XmlElementRef(name = "ICMSUFDest", namespace = NS, type = JAXBElement.class, required = false),
                    @XmlElementRef(name = "IBSCBS", namespace = NS, type = JAXBElement.class, required = false)
                })
                protected List<JAXBElement<?>> content;

                // Lazily creates the list. A caller wraps each group in a JAXBElement and adds it
                // here. The list is returned directly, so sorting or removing entries changes the
                // output.
                public List<JAXBElement<?>> getContent() {
                    if (content == null) {
                        content = new ArrayList<JAXBElement<?>>();
                    }
                    return content;
                }

                // Seventeen alternative groups held as separate nullable fields, from ICMS00 to
                // ICMSSN900. Nothing here limits how many are set. Every non-null field is
                // written, in propOrder, inside the one ICMS element. A caller switching from one
                // group to another sets the old field back to null.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", namespace = NS, propOrder = {"iCMS00", "iCMS10", "iCMS20", "iCMS30", "iCMS40", "iCMS51", "iCMS60", "iCMS61", "iCMS70", "iCMS90", "iCMSST", "iCMSSN101", "iCMSSN102", "iCMSSN201", "iCMSSN202", "iCMSSN500", "iCMSSN900"})
                public static class ICMS {

                    // Each field's type is the nested class of the same name, and each of those
                    // classes has its own propOrder. Fields shared by name, such as orig or vBC,
                    // are not interchangeable objects.
                    @XmlElement(name = "ICMS00", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.ICMS.ICMS00 iCMS00;
                    @XmlElement(name = "ICMS10", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.ICMS.ICMS10 iCMS10;
                    @XmlElement(name = "ICMS20", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.ICMS.ICMS20 iCMS20;
                    @XmlElement(name = "ICMS30", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.ICMS.ICMS30 iCMS30;
                    @XmlElement(name = "ICMS40", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.ICMS.ICMS40 iCMS40;
                    @XmlElement(name = "ICMS51", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.ICMS.ICMS51 iCMS51;
                    @XmlElement(name = "ICMS60", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.ICMS.ICMS60 iCMS60;
                    @XmlElement(name = "ICMS61", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.ICMS.ICMS61 iCMS61;
                    @XmlElement(name = "ICMS70", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.ICMS.ICMS70 iCMS70;
                    @XmlElement(name = "ICMS90", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.ICMS.ICMS90 iCMS90;
                    @XmlElement(name = "ICMSST", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.ICMS.ICMSST iCMSST;
                    @XmlElement(name = "ICMSSN101", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN101 iCMSSN101;
                    @XmlElement(name = "ICMSSN102", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN102 iCMSSN102;
                    @XmlElement(name = "ICMSSN201", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN201 iCMSSN201;
                    @XmlElement(name = "ICMSSN202", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN202 iCMSSN202;
                    @XmlElement(name = "ICMSSN500", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN500 iCMSSN500;
                    @XmlElement(name = "ICMSSN900", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN900 iCMSSN900;

                    public TNFe.InfNFe.Det.Imposto.ICMS.ICMS00 getICMS00() {
                        return iCMS00;
                    }

                    // Setting ICMS00 leaves the other sixteen fields as they were; it does not
                    // clear them.
                    public void setICMS00(TNFe.InfNFe.Det.Imposto.ICMS.ICMS00 value) {
                        this.iCMS00 = value;
                    }

                    public TNFe.InfNFe.Det.Imposto.ICMS.ICMS10 getICMS10() {
                        return iCMS10;
                    }

                    public void setICMS10(TNFe.InfNFe.Det.Imposto.ICMS.ICMS10 value) {
                        this.iCMS10 = value;
                    }

                    public TNFe.InfNFe.Det.Imposto.ICMS.ICMS20 getICMS20() {
                        return iCMS20;
                    }

                    public void setICMS20(TNFe.InfNFe.Det.Imposto.ICMS.ICMS20 value) {
                        this.iCMS20 = value;
                    }

                    public TNFe.InfNFe.Det.Imposto.ICMS.ICMS30 getICMS30() {
                        return iCMS30;
                    }

                    public void setICMS30(TNFe.InfNFe.Det.Imposto.ICMS.ICMS30 value) {
                        this.iCMS30 = value;
                    }

                    public TNFe.InfNFe.Det.Imposto.ICMS.ICMS40 getICMS40() {
                        return iCMS40;
                    }

                    public void setICMS40(TNFe.InfNFe.Det.Imposto.ICMS.ICMS40 value) {
                        this.iCMS40 = value;
                    }

                    public TNFe.InfNFe.Det.Imposto.ICMS.ICMS51 getICMS51() {
                        return iCMS51;
                    }

                    public void setICMS51(TNFe.InfNFe.Det.Imposto.ICMS.ICMS51 value) {
                        this.iCMS51 = value;
                    }

                    public TNFe.InfNFe.Det.Imposto.ICMS.ICMS60 getICMS60() {
                        return iCMS60;
                    }

                    public void setICMS60(TNFe.InfNFe.Det.Imposto.ICMS.ICMS60 value) {
                        this.iCMS60 = value;
                    }

                    public TNFe.InfNFe.Det.Imposto.ICMS.ICMS61 getICMS61() {
                        return iCMS61;
                    }

                    public void setICMS61(TNFe.InfNFe.Det.Imposto.ICMS.ICMS61 value) {
                        this.iCMS61 = value;
                    }

                    public TNFe.InfNFe.Det.Imposto.ICMS.ICMS70 getICMS70() {
                        return iCMS70;
                    }

                    public void setICMS70(TNFe.InfNFe.Det.Imposto.ICMS.ICMS70 value) {
                        this.iCMS70 = value;
                    }

                    public TNFe.InfNFe.Det.Imposto.ICMS.ICMS90 getICMS90() {
                        return iCMS90;
                    }

                    public void setICMS90(TNFe.InfNFe.Det.Imposto.ICMS.ICMS90 value) {
                        this.iCMS90 = value;
                    }

                    public TNFe.InfNFe.Det.Imposto.ICMS.ICMSST getICMSST() {
                        return iCMSST;
                    }

                    public void setICMSST(TNFe.InfNFe.Det.Imposto.ICMS.ICMSST value) {
                        this.iCMSST = value;
                    }

                    public TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN101 getICMSSN101() {
                        return iCMSSN101;
                    }

                    public void setICMSSN101(TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN101 value) {
                        this.iCMSSN101 = value;
                    }

                    public TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN102 getICMSSN102() {
                        return iCMSSN102;
                    }

                    public void setICMSSN102(TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN102 value) {
                        this.iCMSSN102 = value;
                    }

                    public TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN201 getICMSSN201() {
                        return iCMSSN201;
                    }

                    public void setICMSSN201(TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN201 value) {
                        this.iCMSSN201 = value;
                    }

                    public TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN202 getICMSSN202() {
                        return iCMSSN202;
                    }

                    public void setICMSSN202(TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN202 value) {
                        this.iCMSSN202 = value;
                    }

                    public TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN500 getICMSSN500() {
                        return iCMSSN500;
                    }

                    public void setICMSSN500(TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN500 value) {
                        this.iCMSSN500 = value;
                    }

                    public TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN900 getICMSSN900() {
                        return iCMSSN900;
                    }

                    public void setICMSSN900(TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN900 value) {
                        this.iCMSSN900 = value;
                    }

                    // Eight Strings: orig, CST, modBC, vBC, pICMS, vICMS, pFCP, vFCP. vICMS is not
                    // derived from vBC and pICMS: with vBC "100.00" and pICMS "18.00" it stays
                    // null until setVICMS is called.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"orig", "cST", "modBC", "vBC", "pICMS", "vICMS", "pFCP", "vFCP"})
                    public static class ICMS00 {

                        @XmlElement(name = "orig", namespace = NS)
                        protected String orig;
                        // Field cST maps to CST; the accessors are getCST and setCST.
                        @XmlElement(name = "CST", namespace = NS)
                        protected String cST;
                        @XmlElement(name = "modBC", namespace = NS)
                        protected String modBC;
                        @XmlElement(name = "vBC", namespace = NS)
                        protected String vBC;
                        @XmlElement(name = "pICMS", namespace = NS)
                        protected String pICMS;
                        @XmlElement(name = "vICMS", namespace = NS)
                        protected String vICMS;
                        // pFCP and vFCP close the group and are written only when set.
                        @XmlElement(name = "pFCP", namespace = NS)
                        protected String pFCP;
                        @XmlElement(name = "vFCP", namespace = NS)
                        protected String vFCP;

                        public String getOrig() {
                            return orig;
                        }

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public String getCST() {
                            return cST;
                        }

                        public void setCST(String value) {
                            this.cST = value;
                        }

                        public String getModBC() {
                            return modBC;
                        }

                        public void setModBC(String value) {
                            this.modBC = value;
                        }

                        public String getVBC() {
                            return vBC;
                        }

                        public void setVBC(String value) {
                            this.vBC = value;
                        }

                        public String getPICMS() {
                            return pICMS;
                        }

                        public void setPICMS(String value) {
                            this.pICMS = value;
                        }

                        public String getVICMS() {
                            return vICMS;
                        }

                        public void setVICMS(String value) {
                            this.vICMS = value;
                        }

                        public String getPFCP() {
                            return pFCP;
                        }

                        public void setPFCP(String value) {
                            this.pFCP = value;
                        }

                        public String getVFCP() {
                            return vFCP;
                        }

                        public void setVFCP(String value) {
                            this.vFCP = value;
                        }
                    }

                    // Eighteen Strings: the fields of ICMS00 with vBCFCP inserted before pFCP,
                    // followed by a block from modBCST to vFCPST. Every value is set on its own;
                    // none is computed here.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"orig", "cST", "modBC", "vBC", "pICMS", "vICMS", "vBCFCP", "pFCP", "vFCP", "modBCST", "pMVAST", "pRedBCST", "vBCST", "pICMSST", "vICMSST", "vBCFCPST", "pFCPST", "vFCPST"})
                    public static class ICMS10 {

                        @XmlElement(name = "orig", namespace = NS)
                        protected String orig;
                        @XmlElement(name = "CST", namespace = NS)
                        protected String cST;
                        @XmlElement(name = "modBC", namespace = NS)
                        protected String modBC;
                        @XmlElement(name = "vBC", namespace = NS)
                        protected String vBC;
                        @XmlElement(name = "pICMS", namespace = NS)
                        protected String pICMS;
                        @XmlElement(name = "vICMS", namespace = NS)
                        protected String vICMS;
                        // vBCFCP sits before pFCP in this class; ICMS00 has no such field.
                        @XmlElement(name = "vBCFCP", namespace = NS)
                        protected String vBCFCP;
                        @XmlElement(name = "pFCP", namespace = NS)
                        protected String pFCP;
                        @XmlElement(name = "vFCP", namespace = NS)
                        protected String vFCP;
                        // The modBCST block starts here and is written after vFCP, whatever order
                        // the setters ran in.
                        @XmlElement(name = "modBCST", namespace = NS)
                        protected String modBCST;
                        @XmlElement(name = "pMVAST", namespace = NS)
                        protected String pMVAST;
                        @XmlElement(name = "pRedBCST", namespace = NS)
                        protected String pRedBCST;
                        @XmlElement(name = "vBCST", namespace = NS)
                        protected String vBCST;
                        @XmlElement(name = "pICMSST", namespace = NS)
                        protected String pICMSST;
                        @XmlElement(name = "vICMSST", namespace = NS)
                        protected String vICMSST;
                        // vBCFCPST, pFCPST and vFCPST end the group; each is omitted when null.
                        @XmlElement(name = "vBCFCPST", namespace = NS)
                        protected String vBCFCPST;
                        @XmlElement(name = "pFCPST", namespace = NS)
                        protected String pFCPST;
                        @XmlElement(name = "vFCPST", namespace = NS)
                        protected String vFCPST;

                        public String getOrig() {
                            return orig;
                        }

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public String getCST() {
                            return cST;
                        }

                        public void setCST(String value) {
                            this.cST = value;
                        }

                        public String getModBC() {
                            return modBC;
                        }

                        public void setModBC(String value) {
                            this.modBC = value;
                        }

                        public String getVBC() {
                            return vBC;
                        }

                        public void setVBC(String value) {
                            this.vBC = value;
                        }

                        public String getPICMS() {
                            return pICMS;
                        }

                        public void setPICMS(String value) {
                            this.pICMS = value;
                        }

                        public String getVICMS() {
                            return vICMS;
                        }

                        public void setVICMS(String value) {
                            this.vICMS = value;
                        }

                        public String getVBCFCP() {
                            return vBCFCP;
                        }

                        public void setVBCFCP(String value) {
                            this.vBCFCP = value;
                        }

                        public String getPFCP() {
                            return pFCP;
                        }

                        public void setPFCP(String value) {
                            this.pFCP = value;
                        }

                        public String getVFCP() {
                            return vFCP;
                        }

                        public void setVFCP(String value) {
                            this.vFCP = value;
                        }

                        public String getModBCST() {
                            return modBCST;
                        }

                        public void setModBCST(String value) {
                            this.modBCST = value;
                        }

                        public String getPMVAST() {
                            return pMVAST;
                        }

                        public void setPMVAST(String value) {
                            this.pMVAST = value;
                        }

                        public String getPRedBCST() {
                            return pRedBCST;
                        }

                        public void setPRedBCST(String value) {
                            this.pRedBCST = value;
                        }

                        public String getVBCST() {
                            return vBCST;
                        }

                        public void setVBCST(String value) {
                            this.vBCST = value;
                        }

                        public String getPICMSST() {
                            return pICMSST;
                        }

                        public void setPICMSST(String value) {
                            this.pICMSST = value;
                        }

                        public String getVICMSST() {
                            return vICMSST;
                        }

                        public void setVICMSST(String value) {
                            this.vICMSST = value;
                        }

                        public String getVBCFCPST() {
                            return vBCFCPST;
                        }

                        public void setVBCFCPST(String value) {
                            this.vBCFCPST = value;
                        }

                        public String getPFCPST() {
                            return pFCPST;
                        }

                        public void setPFCPST(String value) {
                            this.pFCPST = value;
                        }

                        public String getVFCPST() {
                            return vFCPST;
                        }

                        public void setVFCPST(String value) {
                            this.vFCPST = value;
                        }
                    }

                    // Ten Strings. pRedBC comes before vBC here, and the group ends with
                    // vICMSDeson, motDesICMS and indDeduzDeson.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"orig", "cST", "modBC", "pRedBC", "vBC", "pICMS", "vICMS", "vICMSDeson", "motDesICMS", "indDeduzDeson"})
                    public static class ICMS20 {

                        @XmlElement(name = "orig", namespace = NS)
                        protected String orig;
                        @XmlElement(name = "CST", namespace = NS)
                        protected String cST;
                        @XmlElement(name = "modBC", namespace = NS)
                        protected String modBC;
                        // pRedBC precedes vBC in this class but follows it in ICMS90 and
                        // ICMSSN900. Code copying values between these classes goes by field name,
                        // because each class has its own propOrder.
                        @XmlElement(name = "pRedBC", namespace = NS)
                        protected String pRedBC;
                        @XmlElement(name = "vBC", namespace = NS)
                        protected String vBC;
                        @XmlElement(name = "pICMS", namespace = NS)
                        protected String pICMS;
                        @XmlElement(name = "vICMS", namespace = NS)
                        protected String vICMS;
                        // vICMSDeson, motDesICMS and indDeduzDeson also close ICMS30, ICMS70 and
                        // ICMS90, and appear in ICMS40. Each class has its own copy of these
                        // fields.
                        @XmlElement(name = "vICMSDeson", namespace = NS)
                        protected String vICMSDeson;
                        @XmlElement(name = "motDesICMS", namespace = NS)
                        protected String motDesICMS;
                        @XmlElement(name = "indDeduzDeson", namespace = NS)
                        protected String indDeduzDeson;

                        public String getOrig() {
                            return orig;
                        }

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public String getCST() {
                            return cST;
                        }

                        public void setCST(String value) {
                            this.cST = value;
                        }

                        public String getModBC() {
                            return modBC;
                        }

                        public void setModBC(String value) {
                            this.modBC = value;
                        }

                        public String getPRedBC() {
                            return pRedBC;
                        }

                        public void setPRedBC(String value) {
                            this.pRedBC = value;
                        }

                        public String getVBC() {
                            return vBC;
                        }

                        public void setVBC(String value) {
                            this.vBC = value;
                        }

                        public String getPICMS() {
                            return pICMS;
                        }

                        public void setPICMS(String value) {
                            this.pICMS = value;
                        }

                        public String getVICMS() {
                            return vICMS;
                        }

                        public void setVICMS(String value) {
                            this.vICMS = value;
                        }

                        public String getVICMSDeson() {
                            return vICMSDeson;
                        }

                        public void setVICMSDeson(String value) {
                            this.vICMSDeson = value;
                        }

                        public String getMotDesICMS() {
                            return motDesICMS;
                        }

                        public void setMotDesICMS(String value) {
                            this.motDesICMS = value;
                        }

                        public String getIndDeduzDeson() {
                            return indDeduzDeson;
                        }

                        public void setIndDeduzDeson(String value) {
                            this.indDeduzDeson = value;
                        }
                    }

                    // Eleven Strings. There is no modBC or vBC, so the group goes from CST
                    // straight to modBCST.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"orig", "cST", "modBCST", "pMVAST", "pRedBCST", "vBCST", "pICMSST", "vICMSST", "vICMSDeson", "motDesICMS", "indDeduzDeson"})
                    public static class ICMS30 {

                        @XmlElement(name = "orig", namespace = NS)
                        protected String orig;
                        @XmlElement(name = "CST", namespace = NS)
                        protected String cST;
                        @XmlElement(name = "modBCST", namespace = NS)
                        protected String modBCST;
                        @XmlElement(name = "pMVAST", namespace = NS)
                        protected String pMVAST;
                        @XmlElement(name = "pRedBCST", namespace = NS)
                        protected String pRedBCST;
                        @XmlElement(name = "vBCST", namespace = NS)
                        protected String vBCST;
                        @XmlElement(name = "pICMSST", namespace = NS)
                        protected String pICMSST;
                        @XmlElement(name = "vICMSST", namespace = NS)
                        protected String vICMSST;
                        // The last three fields repeat those of ICMS20, and are written after
                        // vICMSST.
                        @XmlElement(name = "vICMSDeson", namespace = NS)
                        protected String vICMSDeson;
                        @XmlElement(name = "motDesICMS", namespace = NS)
                        protected String motDesICMS;
                        @XmlElement(name = "indDeduzDeson", namespace = NS)
                        protected String indDeduzDeson;

                        public String getOrig() {
                            return orig;
                        }

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public String getCST() {
                            return cST;
                        }

                        public void setCST(String value) {
                            this.cST = value;
                        }

                        public String getModBCST() {
                            return modBCST;
                        }

                        public void setModBCST(String value) {
                            this.modBCST = value;
                        }

                        public String getPMVAST() {
                            return pMVAST;
                        }

                        public void setPMVAST(String value) {
                            this.pMVAST = value;
                        }

                        public String getPRedBCST() {
                            return pRedBCST;
                        }

                        public void setPRedBCST(String value) {
                            this.pRedBCST = value;
                        }

                        public String getVBCST() {
                            return vBCST;
                        }

                        public void setVBCST(String value) {
                            this.vBCST = value;
                        }

                        public String getPICMSST() {
                            return pICMSST;
                        }

                        public void setPICMSST(String value) {
                            this.pICMSST = value;
                        }

                        public String getVICMSST() {
                            return vICMSST;
                        }

                        public void setVICMSST(String value) {
                            this.vICMSST = value;
                        }

                        public String getVICMSDeson() {
                            return vICMSDeson;
                        }

                        public void setVICMSDeson(String value) {
                            this.vICMSDeson = value;
                        }

                        public String getMotDesICMS() {
                            return motDesICMS;
                        }

                        public void setMotDesICMS(String value) {
                            this.motDesICMS = value;
                        }

                        public String getIndDeduzDeson() {
                            return indDeduzDeson;
                        }

                        public void setIndDeduzDeson(String value) {
                            this.indDeduzDeson = value;
                        }
                    }

                    // Five Strings: orig, CST, vICMSDeson, motDesICMS, indDeduzDeson. This is the
                    // smallest of the groups that carry CST.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"orig", "cST", "vICMSDeson", "motDesICMS", "indDeduzDeson"})
                    public static class ICMS40 {

                        @XmlElement(name = "orig", namespace = NS)
                        protected String orig;
                        @XmlElement(name = "CST", namespace = NS)
                        protected String cST;
                        @XmlElement(name = "vICMSDeson", namespace = NS)
                        protected String vICMSDeson;
                        @XmlElement(name = "motDesICMS", namespace = NS)
                        protected String motDesICMS;
                        @XmlElement(name = "indDeduzDeson", namespace = NS)
                        protected String indDeduzDeson;

                        public String getOrig() {
                            return orig;
                        }

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public String getCST() {
                            return cST;
                        }

                        public void setCST(String value) {
                            this.cST = value;
                        }

                        public String getVICMSDeson() {
                            return vICMSDeson;
                        }

                        public void setVICMSDeson(String value) {
                            this.vICMSDeson = value;
                        }

                        public String getMotDesICMS() {
                            return motDesICMS;
                        }

                        public void setMotDesICMS(String value) {
                            this.motDesICMS = value;
                        }

                        public String getIndDeduzDeson() {
                            return indDeduzDeson;
                        }

                        public void setIndDeduzDeson(String value) {
                            this.indDeduzDeson = value;
                        }
                    }

                    // Ten Strings. After pICMS come vICMSOp, pDif and vICMSDif, and vICMS is last
                    // rather than right after pICMS as in ICMS00.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"orig", "cST", "modBC", "pRedBC", "vBC", "pICMS", "vICMSOp", "pDif", "vICMSDif", "vICMS"})
                    public static class ICMS51 {

                        @XmlElement(name = "orig", namespace = NS)
                        protected String orig;
                        @XmlElement(name = "CST", namespace = NS)
                        protected String cST;
                        @XmlElement(name = "modBC", namespace = NS)
                        protected String modBC;
                        @XmlElement(name = "pRedBC", namespace = NS)
                        protected String pRedBC;
                        @XmlElement(name = "vBC", namespace = NS)
                        protected String vBC;
                        @XmlElement(name = "pICMS", namespace = NS)
                        protected String pICMS;
                        // vICMSOp, pDif, vICMSDif and vICMS are stored separately. With vICMSOp
                        // "18.00" and pDif "100", vICMSDif and vICMS stay null until set, because
                        // no field here is computed from another.
                        @XmlElement(name = "vICMSOp", namespace = NS)
                        protected String vICMSOp;
                        @XmlElement(name = "pDif", namespace = NS)
                        protected String pDif;
                        @XmlElement(name = "vICMSDif", namespace = NS)
                        protected String vICMSDif;
                        @XmlElement(name = "vICMS", namespace = NS)
                        protected String vICMS;

                        public String getOrig() {
                            return orig;
                        }

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public String getCST() {
                            return cST;
                        }

                        public void setCST(String value) {
                            this.cST = value;
                        }

                        public String getModBC() {
                            return modBC;
                        }

                        public void setModBC(String value) {
                            this.modBC = value;
                        }

                        public String getPRedBC() {
                            return pRedBC;
                        }

                        public void setPRedBC(String value) {
                            this.pRedBC = value;
                        }

                        public String getVBC() {
                            return vBC;
                        }

                        public void setVBC(String value) {
                            this.vBC = value;
                        }

                        public String getPICMS() {
                            return pICMS;
                        }

                        public void setPICMS(String value) {
                            this.pICMS = value;
                        }

                        public String getVICMSOp() {
                            return vICMSOp;
                        }

                        public void setVICMSOp(String value) {
                            this.vICMSOp = value;
                        }

                        public String getPDif() {
                            return pDif;
                        }

                        public void setPDif(String value) {
                            this.pDif = value;
                        }

                        public String getVICMSDif() {
                            return vICMSDif;
                        }

                        public void setVICMSDif(String value) {
                            this.vICMSDif = value;
                        }

                        public String getVICMS() {
                            return vICMS;
                        }

                        public void setVICMS(String value) {
                            this.vICMS = value;
                        }
                    }

                    // Six Strings: orig and CST, then vBCSTRet, pST, vICMSSubstituto and
                    // vICMSSTRet, in that order.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"orig", "cST", "vBCSTRet", "pST", "vICMSSubstituto", "vICMSSTRet"})
                    public static class ICMS60 {

                        @XmlElement(name = "orig", namespace = NS)
                        protected String orig;
                        @XmlElement(name = "CST", namespace = NS)
                        protected String cST;
                        // vBCSTRet and the fields after it are optional. Any left null are
                        // skipped, and the order of the rest is kept.
                        @XmlElement(name = "vBCSTRet", namespace = NS)
                        protected String vBCSTRet;
                        @XmlElement(name = "pST", namespace = NS)
                        protected String pST;
                        @XmlElement(name = "vICMSSubstituto", namespace = NS)
                        protected String vICMSSubstituto;
                        @XmlElement(name = "vICMSSTRet", namespace = NS)
                        protected String vICMSSTRet;

                        public String getOrig() {
                            return orig;
                        }

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public String getCST() {
                            return cST;
                        }

                        public void setCST(String value) {
                            this.cST = value;
                        }

                        public String getVBCSTRet() {
                            return vBCSTRet;
                        }

                        public void setVBCSTRet(String value) {
                            this.vBCSTRet = value;
                        }

                        public String getPST() {
                            return pST;
                        }

                        public void setPST(String value) {
                            this.pST = value;
                        }

                        public String getVICMSSubstituto() {
                            return vICMSSubstituto;
                        }

                        public void setVICMSSubstituto(String value) {
                            this.vICMSSubstituto = value;
                        }

                        public String getVICMSSTRet() {
                            return vICMSSTRet;
                        }

                        public void setVICMSSTRet(String value) {
                            this.vICMSSTRet = value;
                        }
                    }

                    // Five Strings: orig, CST, qBCMonoRet, adRemICMSRet, vICMSMonoRet. ICMSTot has
                    // a qBCMonoRet and a vICMSMonoRet of its own, and nothing links them.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"orig", "cST", "qBCMonoRet", "adRemICMSRet", "vICMSMonoRet"})
                    public static class ICMS61 {

                        @XmlElement(name = "orig", namespace = NS)
                        protected String orig;
                        @XmlElement(name = "CST", namespace = NS)
                        protected String cST;
                        @XmlElement(name = "qBCMonoRet", namespace = NS)
                        protected String qBCMonoRet;
                        @XmlElement(name = "adRemICMSRet", namespace = NS)
                        protected String adRemICMSRet;
                        @XmlElement(name = "vICMSMonoRet", namespace = NS)
                        protected String vICMSMonoRet;

                        public String getOrig() {
                            return orig;
                        }

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public String getCST() {
                            return cST;
                        }

                        public void setCST(String value) {
                            this.cST = value;
                        }

                        public String getQBCMonoRet() {
                            return qBCMonoRet;
                        }

                        public void setQBCMonoRet(String value) {
                            this.qBCMonoRet = value;
                        }

                        public String getAdRemICMSRet() {
                            return adRemICMSRet;
                        }

                        public void setAdRemICMSRet(String value) {
                            this.adRemICMSRet = value;
                        }

                        public String getVICMSMonoRet() {
                            return vICMSMonoRet;
                        }

                        public void setVICMSMonoRet(String value) {
                            this.vICMSMonoRet = value;
                        }
                    }

                    // Nineteen Strings, the largest group that carries CST. It has ICMS20's base
                    // with pRedBC before vBC, then the block from modBCST through vFCPST, then
                    // vICMSDeson, motDesICMS and indDeduzDeson.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"orig", "cST", "modBC", "pRedBC", "vBC", "pICMS", "vICMS", "modBCST", "pMVAST", "pRedBCST", "vBCST", "pICMSST", "vICMSST", "vBCFCPST", "pFCPST", "vFCPST", "vICMSDeson", "motDesICMS", "indDeduzDeson"})
                    public static class ICMS70 {

                        @XmlElement(name = "orig", namespace = NS)
                        protected String orig;
                        @XmlElement(name = "CST", namespace = NS)
                        protected String cST;
                        @XmlElement(name = "modBC", namespace = NS)
                        protected String modBC;
                        @XmlElement(name = "pRedBC", namespace = NS)
                        protected String pRedBC;
                        @XmlElement(name = "vBC", namespace = NS)
                        protected String vBC;
                        @XmlElement(name = "pICMS", namespace = NS)
                        protected String pICMS;
                        @XmlElement(name = "vICMS", namespace = NS)
                        protected String vICMS;
                        // The modBCST block here includes vBCFCPST, pFCPST and vFCPST, which
                        // ICMS90 lacks.
                        @XmlElement(name = "modBCST", namespace = NS)
                        protected String modBCST;
                        @XmlElement(name = "pMVAST", namespace = NS)
                        protected String pMVAST;
                        @XmlElement(name = "pRedBCST", namespace = NS)
                        protected String pRedBCST;
                        @XmlElement(name = "vBCST", namespace = NS)
                        protected String vBCST;
                        @XmlElement(name = "pICMSST", namespace = NS)
                        protected String pICMSST;
                        @XmlElement(name = "vICMSST", namespace = NS)
                        protected String vICMSST;
                        @XmlElement(name = "vBCFCPST", namespace = NS)
                        protected String vBCFCPST;
                        @XmlElement(name = "pFCPST", namespace = NS)
                        protected String pFCPST;
                        @XmlElement(name = "vFCPST", namespace = NS)
                        protected String vFCPST;
                        @XmlElement(name = "vICMSDeson", namespace = NS)
                        protected String vICMSDeson;
                        @XmlElement(name = "motDesICMS", namespace = NS)
                        protected String motDesICMS;
                        @XmlElement(name = "indDeduzDeson", namespace = NS)
                        protected String indDeduzDeson;

                        public String getOrig() {
                            return orig;
                        }

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public String getCST() {
                            return cST;
                        }

                        public void setCST(String value) {
                            this.cST = value;
                        }

                        public String getModBC() {
                            return modBC;
                        }

                        public void setModBC(String value) {
                            this.modBC = value;
                        }

                        public String getPRedBC() {
                            return pRedBC;
                        }

                        public void setPRedBC(String value) {
                            this.pRedBC = value;
                        }

                        public String getVBC() {
                            return vBC;
                        }

                        public void setVBC(String value) {
                            this.vBC = value;
                        }

                        public String getPICMS() {
                            return pICMS;
                        }

                        public void setPICMS(String value) {
                            this.pICMS = value;
                        }

                        public String getVICMS() {
                            return vICMS;
                        }

                        public void setVICMS(String value) {
                            this.vICMS = value;
                        }

                        public String getModBCST() {
                            return modBCST;
                        }

                        public void setModBCST(String value) {
                            this.modBCST = value;
                        }

                        public String getPMVAST() {
                            return pMVAST;
                        }

                        public void setPMVAST(String value) {
                            this.pMVAST = value;
                        }

                        public String getPRedBCST() {
                            return pRedBCST;
                        }

                        public void setPRedBCST(String value) {
                            this.pRedBCST = value;
                        }

                        public String getVBCST() {
                            return vBCST;
                        }

                        public void setVBCST(String value) {
                            this.vBCST = value;
                        }

                        public String getPICMSST() {
                            return pICMSST;
                        }

                        public void setPICMSST(String value) {
                            this.pICMSST = value;
                        }

                        public String getVICMSST() {
                            return vICMSST;
                        }

                        public void setVICMSST(String value) {
                            this.vICMSST = value;
                        }

                        public String getVBCFCPST() {
                            return vBCFCPST;
                        }

                        public void setVBCFCPST(String value) {
                            this.vBCFCPST = value;
                        }

                        public String getPFCPST() {
                            return pFCPST;
                        }

                        public void setPFCPST(String value) {
                            this.pFCPST = value;
                        }

                        public String getVFCPST() {
                            return vFCPST;
                        }

                        public void setVFCPST(String value) {
                            this.vFCPST = value;
                        }

                        public String getVICMSDeson() {
                            return vICMSDeson;
                        }

                        public void setVICMSDeson(String value) {
                            this.vICMSDeson = value;
                        }

                        public String getMotDesICMS() {
                            return motDesICMS;
                        }

                        public void setMotDesICMS(String value) {
                            this.motDesICMS = value;
                        }

                        public String getIndDeduzDeson() {
                            return indDeduzDeson;
                        }

                        public void setIndDeduzDeson(String value) {
                            this.indDeduzDeson = value;
                        }
                    }

                    // Sixteen Strings. Unlike ICMS20 and ICMS70, vBC comes before pRedBC, and
                    // there are no vBCFCPST, pFCPST or vFCPST fields.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"orig", "cST", "modBC", "vBC", "pRedBC", "pICMS", "vICMS", "modBCST", "pMVAST", "pRedBCST", "vBCST", "pICMSST", "vICMSST", "vICMSDeson", "motDesICMS", "indDeduzDeson"})
                    public static class ICMS90 {

                        @XmlElement(name = "orig", namespace = NS)
                        protected String orig;
                        @XmlElement(name = "CST", namespace = NS)
                        protected String cST;
                        @XmlElement(name = "modBC", namespace = NS)
                        protected String modBC;
                        // vBC precedes pRedBC in this class. Swapping the two in propOrder would
                        // change the written order, not the stored values.
                        @XmlElement(name = "vBC", namespace = NS)
                        protected String vBC;
                        @XmlElement(name = "pRedBC", namespace = NS)
                        protected String pRedBC;
                        @XmlElement(name = "pICMS", namespace = NS)
                        protected String pICMS;
                        @XmlElement(name = "vICMS", namespace = NS)
                        protected String vICMS;
                        @XmlElement(name = "modBCST", namespace = NS)
                        protected String modBCST;
                        @XmlElement(name = "pMVAST", namespace = NS)
                        protected String pMVAST;
                        @XmlElement(name = "pRedBCST", namespace = NS)
                        protected String pRedBCST;
                        @XmlElement(name = "vBCST", namespace = NS)
                        protected String vBCST;
                        @XmlElement(name = "pICMSST", namespace = NS)
                        protected String pICMSST;
                        @XmlElement(name = "vICMSST", namespace = NS)
                        protected String vICMSST;
                        @XmlElement(name = "vICMSDeson", namespace = NS)
                        protected String vICMSDeson;
                        @XmlElement(name = "motDesICMS", namespace = NS)
                        protected String motDesICMS;
                        @XmlElement(name = "indDeduzDeson", namespace = NS)
                        protected String indDeduzDeson;

                        public String getOrig() {
                            return orig;
                        }

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public String getCST() {
                            return cST;
                        }

                        public void setCST(String value) {
                            this.cST = value;
                        }

                        public String getModBC() {
                            return modBC;
                        }

                        public void setModBC(String value) {
                            this.modBC = value;
                        }

                        public String getVBC() {
                            return vBC;
                        }

                        public void setVBC(String value) {
                            this.vBC = value;
                        }

                        public String getPRedBC() {
                            return pRedBC;
                        }

                        public void setPRedBC(String value) {
                            this.pRedBC = value;
                        }

                        public String getPICMS() {
                            return pICMS;
                        }

                        public void setPICMS(String value) {
                            this.pICMS = value;
                        }

                        public String getVICMS() {
                            return vICMS;
                        }

                        public void setVICMS(String value) {
                            this.vICMS = value;
                        }

                        public String getModBCST() {
                            return modBCST;
                        }

                        public void setModBCST(String value) {
                            this.modBCST = value;
                        }

                        public String getPMVAST() {
                            return pMVAST;
                        }

                        public void setPMVAST(String value) {
                            this.pMVAST = value;
                        }

                        public String getPRedBCST() {
                            return pRedBCST;
                        }

                        public void setPRedBCST(String value) {
                            this.pRedBCST = value;
                        }

                        public String getVBCST() {
                            return vBCST;
                        }

                        public void setVBCST(String value) {
                            this.vBCST = value;
                        }

                        public String getPICMSST() {
                            return pICMSST;
                        }

                        public void setPICMSST(String value) {
                            this.pICMSST = value;
                        }

                        public String getVICMSST() {
                            return vICMSST;
                        }

                        public void setVICMSST(String value) {
                            this.vICMSST = value;
                        }

                        public String getVICMSDeson() {
                            return vICMSDeson;
                        }

                        public void setVICMSDeson(String value) {
                            this.vICMSDeson = value;
                        }

                        public String getMotDesICMS() {
                            return motDesICMS;
                        }

                        public void setMotDesICMS(String value) {
                            this.motDesICMS = value;
                        }

                        public String getIndDeduzDeson() {
                            return indDeduzDeson;
                        }

                        public void setIndDeduzDeson(String value) {
                            this.indDeduzDeson = value;
                        }
                    }

                    // Eight Strings: the six of ICMS60 plus vBCSTDest and vICMSSTDest at the end.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"orig", "cST", "vBCSTRet", "pST", "vICMSSubstituto", "vICMSSTRet", "vBCSTDest", "vICMSSTDest"})
                    public static class ICMSST {

                        @XmlElement(name = "orig", namespace = NS)
                        protected String orig;
                        @XmlElement(name = "CST", namespace = NS)
                        protected String cST;
                        @XmlElement(name = "vBCSTRet", namespace = NS)
                        protected String vBCSTRet;
                        @XmlElement(name = "pST", namespace = NS)
                        protected String pST;
                        @XmlElement(name = "vICMSSubstituto", namespace = NS)
                        protected String vICMSSubstituto;
                        @XmlElement(name = "vICMSSTRet", namespace = NS)
                        protected String vICMSSTRet;
                        // vBCSTDest and vICMSSTDest exist only in this class among the ICMS
                        // groups.
                        @XmlElement(name = "vBCSTDest", namespace = NS)
                        protected String vBCSTDest;
                        @XmlElement(name = "vICMSSTDest", namespace = NS)
                        protected String vICMSSTDest;

                        public String getOrig() {
                            return orig;
                        }

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public String getCST() {
                            return cST;
                        }

                        public void setCST(String value) {
                            this.cST = value;
                        }

                        public String getVBCSTRet() {
                            return vBCSTRet;
                        }

                        public void setVBCSTRet(String value) {
                            this.vBCSTRet = value;
                        }

                        public String getPST() {
                            return pST;
                        }

                        public void setPST(String value) {
                            this.pST = value;
                        }

                        public String getVICMSSubstituto() {
                            return vICMSSubstituto;
                        }

                        public void setVICMSSubstituto(String value) {
                            this.vICMSSubstituto = value;
                        }

                        public String getVICMSSTRet() {
                            return vICMSSTRet;
                        }

                        public void setVICMSSTRet(String value) {
                            this.vICMSSTRet = value;
                        }

                        public String getVBCSTDest() {
                            return vBCSTDest;
                        }

                        public void setVBCSTDest(String value) {
                            this.vBCSTDest = value;
                        }

                        public String getVICMSSTDest() {
                            return vICMSSTDest;
                        }

                        public void setVICMSSTDest(String value) {
                            this.vICMSSTDest = value;
                        }
                    }

                    // Four Strings. The groups named ICMSSN carry CSOSN instead of CST, so their
                    // field is cSOSN and their accessors are getCSOSN and setCSOSN.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"orig", "cSOSN", "pCredSN", "vCredICMSSN"})
                    public static class ICMSSN101 {

                        @XmlElement(name = "orig", namespace = NS)
                        protected String orig;
                        // Field cSOSN maps to CSOSN.
                        @XmlElement(name = "CSOSN", namespace = NS)
                        protected String cSOSN;
                        // pCredSN and vCredICMSSN are stored separately, and neither is computed
                        // from the other.
                        @XmlElement(name = "pCredSN", namespace = NS)
                        protected String pCredSN;
                        @XmlElement(name = "vCredICMSSN", namespace = NS)
                        protected String vCredICMSSN;

                        public String getOrig() {
                            return orig;
                        }

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public String getCSOSN() {
                            return cSOSN;
                        }

                        public void setCSOSN(String value) {
                            this.cSOSN = value;
                        }

                        public String getPCredSN() {
                            return pCredSN;
                        }

                        public void setPCredSN(String value) {
                            this.pCredSN = value;
                        }

                        public String getVCredICMSSN() {
                            return vCredICMSSN;
                        }

                        public void setVCredICMSSN(String value) {
                            this.vCredICMSSN = value;
                        }
                    }

                    // Only orig and CSOSN. With both null, the group is written as an empty
                    // ICMSSN102 element if it is set on ICMS.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"orig", "cSOSN"})
                    public static class ICMSSN102 {

                        @XmlElement(name = "orig", namespace = NS)
                        protected String orig;
                        @XmlElement(name = "CSOSN", namespace = NS)
                        protected String cSOSN;

                        public String getOrig() {
                            return orig;
                        }

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public String getCSOSN() {
                            return cSOSN;
                        }

                        public void setCSOSN(String value) {
                            this.cSOSN = value;
                        }
                    }

                    // Ten Strings: orig, CSOSN, the block from modBCST to vICMSST, then pCredSN
                    // and vCredICMSSN.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"orig", "cSOSN", "modBCST", "pMVAST", "pRedBCST", "vBCST", "pICMSST", "vICMSST", "pCredSN", "vCredICMSSN"})
                    public static class ICMSSN201 {

                        @XmlElement(name = "orig", namespace = NS)
                        protected String orig;
                        @XmlElement(name = "CSOSN", namespace = NS)
                        protected String cSOSN;
                        @XmlElement(name = "modBCST", namespace = NS)
                        protected String modBCST;
                        @XmlElement(name = "pMVAST", namespace = NS)
                        protected String pMVAST;
                        @XmlElement(name = "pRedBCST", namespace = NS)
                        protected String pRedBCST;
                        @XmlElement(name = "vBCST", namespace = NS)
                        protected String vBCST;
                        @XmlElement(name = "pICMSST", namespace = NS)
                        protected String pICMSST;
                        @XmlElement(name = "vICMSST", namespace = NS)
                        protected String vICMSST;
                        @XmlElement(name = "pCredSN", namespace = NS)
                        protected String pCredSN;
                        @XmlElement(name = "vCredICMSSN", namespace = NS)
                        protected String vCredICMSSN;

                        public String getOrig() {
                            return orig;
                        }

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public String getCSOSN() {
                            return cSOSN;
                        }

                        public void setCSOSN(String value) {
                            this.cSOSN = value;
                        }

                        public String getModBCST() {
                            return modBCST;
                        }

                        public void setModBCST(String value) {
                            this.modBCST = value;
                        }

                        public String getPMVAST() {
                            return pMVAST;
                        }

                        public void setPMVAST(String value) {
                            this.pMVAST = value;
                        }

                        public String getPRedBCST() {
                            return pRedBCST;
                        }

                        public void setPRedBCST(String value) {
                            this.pRedBCST = value;
                        }

                        public String getVBCST() {
                            return vBCST;
                        }

                        public void setVBCST(String value) {
                            this.vBCST = value;
                        }

                        public String getPICMSST() {
                            return pICMSST;
                        }

                        public void setPICMSST(String value) {
                            this.pICMSST = value;
                        }

                        public String getVICMSST() {
                            return vICMSST;
                        }

                        public void setVICMSST(String value) {
                            this.vICMSST = value;
                        }

                        public String getPCredSN() {
                            return pCredSN;
                        }

                        public void setPCredSN(String value) {
                            this.pCredSN = value;
                        }

                        public String getVCredICMSSN() {
                            return vCredICMSSN;
                        }

                        public void setVCredICMSSN(String value) {
                            this.vCredICMSSN = value;
                        }
                    }

                    // Eleven Strings. Its modBCST block runs on through vBCFCPST, pFCPST and
                    // vFCPST, and it has no pCredSN or vCredICMSSN.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"orig", "cSOSN", "modBCST", "pMVAST", "pRedBCST", "vBCST", "pICMSST", "vICMSST", "vBCFCPST", "pFCPST", "vFCPST"})
                    public static class ICMSSN202 {

                        @XmlElement(name = "orig", namespace = NS)
                        protected String orig;
                        @XmlElement(name = "CSOSN", namespace = NS)
                        protected String cSOSN;
                        @XmlElement(name = "modBCST", namespace = NS)
                        protected String modBCST;
                        @XmlElement(name = "pMVAST", namespace = NS)
                        protected String pMVAST;
                        @XmlElement(name = "pRedBCST", namespace = NS)
                        protected String pRedBCST;
                        @XmlElement(name = "vBCST", namespace = NS)
                        protected String vBCST;
                        @XmlElement(name = "pICMSST", namespace = NS)
                        protected String pICMSST;
                        @XmlElement(name = "vICMSST", namespace = NS)
                        protected String vICMSST;
                        @XmlElement(name = "vBCFCPST", namespace = NS)
                        protected String vBCFCPST;
                        @XmlElement(name = "pFCPST", namespace = NS)
                        protected String pFCPST;
                        @XmlElement(name = "vFCPST", namespace = NS)
                        protected String vFCPST;

                        public String getOrig() {
                            return orig;
                        }

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public String getCSOSN() {
                            return cSOSN;
                        }

                        public void setCSOSN(String value) {
                            this.cSOSN = value;
                        }

                        public String getModBCST() {
                            return modBCST;
                        }

                        public void setModBCST(String value) {
                            this.modBCST = value;
                        }

                        public String getPMVAST() {
                            return pMVAST;
                        }

                        public void setPMVAST(String value) {
                            this.pMVAST = value;
                        }

                        public String getPRedBCST() {
                            return pRedBCST;
                        }

                        public void setPRedBCST(String value) {
                            this.pRedBCST = value;
                        }

                        public String getVBCST() {
                            return vBCST;
                        }

                        public void setVBCST(String value) {
                            this.vBCST = value;
                        }

                        public String getPICMSST() {
                            return pICMSST;
                        }

                        public void setPICMSST(String value) {
                            this.pICMSST = value;
                        }

                        public String getVICMSST() {
                            return vICMSST;
                        }

                        public void setVICMSST(String value) {
                            this.vICMSST = value;
                        }

                        public String getVBCFCPST() {
                            return vBCFCPST;
                        }

                        public void setVBCFCPST(String value) {
                            this.vBCFCPST = value;
                        }

                        public String getPFCPST() {
                            return pFCPST;
                        }

                        public void setPFCPST(String value) {
                            this.pFCPST = value;
                        }

                        public String getVFCPST() {
                            return vFCPST;
                        }

                        public void setVFCPST(String value) {
                            this.vFCPST = value;
                        }
                    }

                    // Six Strings with the same layout as ICMS60, but with CSOSN in place of CST.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"orig", "cSOSN", "vBCSTRet", "pST", "vICMSSubstituto", "vICMSSTRet"})
                    public static class ICMSSN500 {

                        @XmlElement(name = "orig", namespace = NS)
                        protected String orig;
                        @XmlElement(name = "CSOSN", namespace = NS)
                        protected String cSOSN;
                        @XmlElement(name = "vBCSTRet", namespace = NS)
                        protected String vBCSTRet;
                        @XmlElement(name = "pST", namespace = NS)
                        protected String pST;
                        @XmlElement(name = "vICMSSubstituto", namespace = NS)
                        protected String vICMSSubstituto;
                        @XmlElement(name = "vICMSSTRet", namespace = NS)
                        protected String vICMSSTRet;

                        public String getOrig() {
                            return orig;
                        }

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public String getCSOSN() {
                            return cSOSN;
                        }

                        public void setCSOSN(String value) {
                            this.cSOSN = value;
                        }

                        public String getVBCSTRet() {
                            return vBCSTRet;
                        }

                        public void setVBCSTRet(String value) {
                            this.vBCSTRet = value;
                        }

                        public String getPST() {
                            return pST;
                        }

                        public void setPST(String value) {
                            this.pST = value;
                        }

                        public String getVICMSSubstituto() {
                            return vICMSSubstituto;
                        }

                        public void setVICMSSubstituto(String value) {
                            this.vICMSSubstituto = value;
                        }

                        public String getVICMSSTRet() {
                            return vICMSSTRet;
                        }

                        public void setVICMSSTRet(String value) {
                            this.vICMSSTRet = value;
                        }
                    }

                    // Fifteen Strings. As in ICMS90, vBC precedes pRedBC, and pCredSN and
                    // vCredICMSSN close the group.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"orig", "cSOSN", "modBC", "vBC", "pRedBC", "pICMS", "vICMS", "modBCST", "pMVAST", "pRedBCST", "vBCST", "pICMSST", "vICMSST", "pCredSN", "vCredICMSSN"})
                    public static class ICMSSN900 {

                        @XmlElement(name = "orig", namespace = NS)
                        protected String orig;
                        @XmlElement(name = "CSOSN", namespace = NS)
                        protected String cSOSN;
                        @XmlElement(name = "modBC", namespace = NS)
                        protected String modBC;
                        // vBC before pRedBC here, matching ICMS90 rather than ICMS20.
                        @XmlElement(name = "vBC", namespace = NS)
                        protected String vBC;
                        @XmlElement(name = "pRedBC", namespace = NS)
                        protected String pRedBC;
                        @XmlElement(name = "pICMS", namespace = NS)
                        protected String pICMS;
                        @XmlElement(name = "vICMS", namespace = NS)
                        protected String vICMS;
                        @XmlElement(name = "modBCST", namespace = NS)
                        protected String modBCST;
                        @XmlElement(name = "pMVAST", namespace = NS)
                        protected String pMVAST;
                        @XmlElement(name = "pRedBCST", namespace = NS)
                        protected String pRedBCST;
                        @XmlElement(name = "vBCST", namespace = NS)
                        protected String vBCST;
                        @XmlElement(name = "pICMSST", namespace = NS)
                        protected String pICMSST;
                        @XmlElement(name = "vICMSST", namespace = NS)
                        protected String vICMSST;
                        @XmlElement(name = "pCredSN", namespace = NS)
                        protected String pCredSN;
                        @XmlElement(name = "vCredICMSSN", namespace = NS)
                        protected String vCredICMSSN;

                        public String getOrig() {
                            return orig;
                        }

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public String getCSOSN() {
                            return cSOSN;
                        }

                        public void setCSOSN(String value) {
                            this.cSOSN = value;
                        }

                        public String getModBC() {
                            return modBC;
                        }

                        public void setModBC(String value) {
                            this.modBC = value;
                        }

                        public String getVBC() {
                            return vBC;
                        }

                        public void setVBC(String value) {
                            this.vBC = value;
                        }

                        public String getPRedBC() {
                            return pRedBC;
                        }

                        public void setPRedBC(String value) {
                            this.pRedBC = value;
                        }

                        public String getPICMS() {
                            return pICMS;
                        }

                        public void setPICMS(String value) {
                            this.pICMS = value;
                        }

                        public String getVICMS() {
                            return vICMS;
                        }

                        public void setVICMS(String value) {
                            this.vICMS = value;
                        }

                        public String getModBCST() {
                            return modBCST;
                        }

                        public void setModBCST(String value) {
                            this.modBCST = value;
                        }

                        public String getPMVAST() {
                            return pMVAST;
                        }

                        public void setPMVAST(String value) {
                            this.pMVAST = value;
                        }

                        public String getPRedBCST() {
                            return pRedBCST;
                        }

                        public void setPRedBCST(String value) {
                            this.pRedBCST = value;
                        }

                        public String getVBCST() {
                            return vBCST;
                        }

                        public void setVBCST(String value) {
                            this.vBCST = value;
                        }

                        public String getPICMSST() {
                            return pICMSST;
                        }

                        public void setPICMSST(String value) {
                            this.pICMSST = value;
                        }

                        public String getVICMSST() {
                            return vICMSST;
                        }

                        public void setVICMSST(String value) {
                            this.vICMSST = value;
                        }

                        public String getPCredSN() {
                            return pCredSN;
                        }

                        public void setPCredSN(String value) {
                            this.pCredSN = value;
                        }

                        public String getVCredICMSSN() {
                            return vCredICMSSN;
                        }

                        public void setVCredICMSSN(String value) {
                            this.vCredICMSSN = value;
                        }
                    }
                }

                // Four Strings: vBC, vDespAdu, vII, vIOF. Its vBC is a separate field from the vBC
                // fields of the ICMS groups, and nothing copies between them.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", namespace = NS, propOrder = {"vBC", "vDespAdu", "vII", "vIOF"})
                public static class II {

                    @XmlElement(name = "vBC", namespace = NS)
                    protected String vBC;
                    @XmlElement(name = "vDespAdu", namespace = NS)
                    protected String vDespAdu;
                    @XmlElement(name = "vII", namespace = NS)
                    protected String vII;
                    @XmlElement(name = "vIOF", namespace = NS)
                    protected String vIOF;

                    public String getVBC() {
                        return vBC;
                    }

                    public void setVBC(String value) {
                        this.vBC = value;
                    }

                    public String getVDespAdu() {
                        return vDespAdu;
                    }

                    public void setVDespAdu(String value) {
                        this.vDespAdu = value;
                    }

                    public String getVII() {
                        return vII;
                    }

                    public void setVII(String value) {
                        this.vII = value;
                    }

                    public String getVIOF() {
                        return vIOF;
                    }

                    public void setVIOF(String value) {
                        this.vIOF = value;
                    }
                }

                // Seven Strings: vBC, vAliq, vISSQN, cMunFG, cListServ, indISS, indIncentivo.
                // cMunFG reuses a name from Ide but is stored here on its own.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", namespace = NS, propOrder = {"vBC", "vAliq", "vISSQN", "cMunFG", "cListServ", "indISS", "indIncentivo"})
                public static class ISSQN {

                    @XmlElement(name = "vBC", namespace = NS)
                    protected String vBC;
                    @XmlElement(name = "vAliq", namespace = NS)
                    protected String vAliq;
                    // vISSQN is not computed from vBC and vAliq; the caller sets it.
                    @XmlElement(name = "vISSQN", namespace = NS)
                    protected String vISSQN;
                    @XmlElement(name = "cMunFG", namespace = NS)
                    protected String cMunFG;
                    @XmlElement(name = "cListServ", namespace = NS)
                    protected String cListServ;
                    @XmlElement(name = "indISS", namespace = NS)
                    protected String indISS;
                    @XmlElement(name = "indIncentivo", namespace = NS)
                    protected String indIncentivo;

                    public String getVBC() {
                        return vBC;
                    }

                    public void setVBC(String value) {
                        this.vBC = value;
                    }

                    public String getVAliq() {
                        return vAliq;
                    }

                    public void setVAliq(String value) {
                        this.vAliq = value;
                    }

                    public String getVISSQN() {
                        return vISSQN;
                    }

                    public void setVISSQN(String value) {
                        this.vISSQN = value;
                    }

                    public String getCMunFG() {
                        return cMunFG;
                    }

                    public void setCMunFG(String value) {
                        this.cMunFG = value;
                    }

                    public String getCListServ() {
                        return cListServ;
                    }

                    public void setCListServ(String value) {
                        this.cListServ = value;
                    }

                    public String getIndISS() {
                        return indISS;
                    }

                    public void setIndISS(String value) {
                        this.indISS = value;
                    }

                    public String getIndIncentivo() {
                        return indIncentivo;
                    }

                    public void setIndIncentivo(String value) {
                        this.indIncentivo = value;
                    }
                }

                // Four alternative groups held as separate nullable fields: PISAliq, PISQtde,
                // PISNT and PISOutr. As with ICMS, every non-null one is written, so two set
                // together both appear inside the PIS element.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", namespace = NS, propOrder = {"pISAliq", "pISQtde", "pISNT", "pISOutr"})
                public static class PIS {

                    // Field pISAliq maps to PISAliq; propOrder uses the lower-case p.
                    @XmlElement(name = "PISAliq", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.PIS.PISAliq pISAliq;
                    @XmlElement(name = "PISQtde", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.PIS.PISQtde pISQtde;
                    @XmlElement(name = "PISNT", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.PIS.PISNT pISNT;
                    @XmlElement(name = "PISOutr", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.PIS.PISOutr pISOutr;

                    public TNFe.InfNFe.Det.Imposto.PIS.PISAliq getPISAliq() {
                        return pISAliq;
                    }

                    public void setPISAliq(TNFe.InfNFe.Det.Imposto.PIS.PISAliq value) {
                        this.pISAliq = value;
                    }

                    public TNFe.InfNFe.Det.Imposto.PIS.PISQtde getPISQtde() {
                        return pISQtde;
                    }

                    public void setPISQtde(TNFe.InfNFe.Det.Imposto.PIS.PISQtde value) {
                        this.pISQtde = value;
                    }

                    public TNFe.InfNFe.Det.Imposto.PIS.PISNT getPISNT() {
                        return pISNT;
                    }

                    public void setPISNT(TNFe.InfNFe.Det.Imposto.PIS.PISNT value) {
                        this.pISNT = value;
                    }

                    public TNFe.InfNFe.Det.Imposto.PIS.PISOutr getPISOutr() {
                        return pISOutr;
                    }

                    public void setPISOutr(TNFe.InfNFe.Det.Imposto.PIS.PISOutr value) {
                        this.pISOutr = value;
                    }

                    // Four Strings: CST, vBC, pPIS, vPIS. vPIS is not computed: vBC "100.00" with
                    // pPIS "1.65" still needs vPIS set by the caller.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"cST", "vBC", "pPIS", "vPIS"})
                    public static class PISAliq {

                        @XmlElement(name = "CST", namespace = NS)
                        protected String cST;
                        @XmlElement(name = "vBC", namespace = NS)
                        protected String vBC;
                        @XmlElement(name = "pPIS", namespace = NS)
                        protected String pPIS;
                        @XmlElement(name = "vPIS", namespace = NS)
                        protected String vPIS;

                        public String getCST() {
                            return cST;
                        }

                        public void setCST(String value) {
                            this.cST = value;
                        }

                        public String getVBC() {
                            return vBC;
                        }

                        public void setVBC(String value) {
                            this.vBC = value;
                        }

                        public String getPPIS() {
                            return pPIS;
                        }

                        public void setPPIS(String value) {
                            this.pPIS = value;
                        }

                        public String getVPIS() {
                            return vPIS;
                        }

                        public void setVPIS(String value) {
                            this.vPIS = value;
                        }
                    }

                    // Four Strings: CST, qBCProd, vAliqProd, vPIS, with no vBC or pPIS fields.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"cST", "qBCProd", "vAliqProd", "vPIS"})
                    public static class PISQtde {

                        @XmlElement(name = "CST", namespace = NS)
                        protected String cST;
                        @XmlElement(name = "qBCProd", namespace = NS)
                        protected String qBCProd;
                        @XmlElement(name = "vAliqProd", namespace = NS)
                        protected String vAliqProd;
                        @XmlElement(name = "vPIS", namespace = NS)
                        protected String vPIS;

                        public String getCST() {
                            return cST;
                        }

                        public void setCST(String value) {
                            this.cST = value;
                        }

                        public String getQBCProd() {
                            return qBCProd;
                        }

                        public void setQBCProd(String value) {
                            this.qBCProd = value;
                        }

                        public String getVAliqProd() {
                            return vAliqProd;
                        }

                        public void setVAliqProd(String value) {
                            this.vAliqProd = value;
                        }

                        public String getVPIS() {
                            return vPIS;
                        }

                        public void setVPIS(String value) {
                            this.vPIS = value;
                        }
                    }

                    // Only CST. An instance with CST null writes an empty PISNT element when set.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"cST"})
                    public static class PISNT {

                        @XmlElement(name = "CST", namespace = NS)
                        protected String cST;

                        public String getCST() {
                            return cST;
                        }

                        public void setCST(String value) {
                            this.cST = value;
                        }
                    }

                    // Six Strings covering both layouts, vBC and pPIS followed by qBCProd and
                    // vAliqProd. The class does not choose between them, so every set value is
                    // written.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"cST", "vBC", "pPIS", "qBCProd", "vAliqProd", "vPIS"})
                    public static class PISOutr {

                        @XmlElement(name = "CST", namespace = NS)
                        protected String cST;
                        @XmlElement(name = "vBC", namespace = NS)
                        protected String vBC;
                        @XmlElement(name = "pPIS", namespace = NS)
                        protected String pPIS;
                        @XmlElement(name = "qBCProd", namespace = NS)
                        protected String qBCProd;
                        @XmlElement(name = "vAliqProd", namespace = NS)
                        protected String vAliqProd;
                        @XmlElement(name = "vPIS", namespace = NS)
                        protected String vPIS;

                        public String getCST() {
                            return cST;
                        }

                        public void setCST(String value) {
                            this.cST = value;
                        }

                        public String getVBC() {
                            return vBC;
                        }

                        public void setVBC(String value) {
                            this.vBC = value;
                        }

                        public String getPPIS() {
                            return pPIS;
                        }

                        public void setPPIS(String value) {
                            this.pPIS = value;
                        }

                        public String getQBCProd() {
                            return qBCProd;
                        }

                        public void setQBCProd(String value) {
                            this.qBCProd = value;
                        }

                        public String getVAliqProd() {
                            return vAliqProd;
                        }

                        public void setVAliqProd(String value) {
                            this.vAliqProd = value;
                        }

                        public String getVPIS() {
                            return vPIS;
                        }

                        public void setVPIS(String value) {
                            this.vPIS = value;
                        }
                    }
                }

                // Six Strings with no CST field; indSomaPISST closes the group.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", namespace = NS, propOrder = {"vBC", "pPIS", "qBCProd", "vAliqProd", "vPIS", "indSomaPISST"})
                public static class PISST {

                    @XmlElement(name = "vBC", namespace = NS)
                    protected String vBC;
                    @XmlElement(name = "pPIS", namespace = NS)
                    protected String pPIS;
                    @XmlElement(name = "qBCProd", namespace = NS)
                    protected String qBCProd;
                    @XmlElement(name = "vAliqProd", namespace = NS)
                    protected String vAliqProd;
                    @XmlElement(name = "vPIS", namespace = NS)
                    protected String vPIS;
                    // indSomaPISST is text written as given; no field in this class reads it.
                    @XmlElement(name = "indSomaPISST", namespace = NS)
                    protected String indSomaPISST;

                    public String getVBC() {
                        return vBC;
                    }

                    public void setVBC(String value) {
                        this.vBC = value;
                    }

                    public String getPPIS() {
                        return pPIS;
                    }

                    public void setPPIS(String value) {
                        this.pPIS = value;
                    }

                    public String getQBCProd() {
                        return qBCProd;
                    }

                    public void setQBCProd(String value) {
                        this.qBCProd = value;
                    }

                    public String getVAliqProd() {
                        return vAliqProd;
                    }

                    public void setVAliqProd(String value) {
                        this.vAliqProd = value;
                    }

                    public String getVPIS() {
                        return vPIS;
                    }

                    public void setVPIS(String value) {
                        this.vPIS = value;
                    }

                    public String getIndSomaPISST() {
                        return indSomaPISST;
                    }

                    public void setIndSomaPISST(String value) {
                        this.indSomaPISST = value;
                    }
                }

                // The same four-way layout as PIS, using COFINS names. The Java types are
                // distinct, so a PIS.PISAliq object cannot be passed to setCOFINSAliq.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", namespace = NS, propOrder = {"cOFINSAliq", "cOFINSQtde", "cOFINSNT", "cOFINSOutr"})
                public static class COFINS {

                    // Field cOFINSAliq maps to COFINSAliq, and likewise for the other three
                    // alternatives.
                    @XmlElement(name = "COFINSAliq", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.COFINS.COFINSAliq cOFINSAliq;
                    @XmlElement(name = "COFINSQtde", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.COFINS.COFINSQtde cOFINSQtde;
                    @XmlElement(name = "COFINSNT", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.COFINS.COFINSNT cOFINSNT;
                    @XmlElement(name = "COFINSOutr", namespace = NS)
                    protected TNFe.InfNFe.Det.Imposto.COFINS.COFINSOutr cOFINSOutr;

                    public TNFe.InfNFe.Det.Imposto.COFINS.COFINSAliq getCOFINSAliq() {
                        return cOFINSAliq;
                    }

                    public void setCOFINSAliq(TNFe.InfNFe.Det.Imposto.COFINS.COFINSAliq value) {
                        this.cOFINSAliq = value;
                    }

                    public TNFe.InfNFe.Det.Imposto.COFINS.COFINSQtde getCOFINSQtde() {
                        return cOFINSQtde;
                    }

                    public void setCOFINSQtde(TNFe.InfNFe.Det.Imposto.COFINS.COFINSQtde value) {
                        this.cOFINSQtde = value;
                    }

                    public TNFe.InfNFe.Det.Imposto.COFINS.COFINSNT getCOFINSNT() {
                        return cOFINSNT;
                    }

                    public void setCOFINSNT(TNFe.InfNFe.Det.Imposto.COFINS.COFINSNT value) {
                        this.cOFINSNT = value;
                    }

                    public TNFe.InfNFe.Det.Imposto.COFINS.COFINSOutr getCOFINSOutr() {
                        return cOFINSOutr;
                    }

                    public void setCOFINSOutr(TNFe.InfNFe.Det.Imposto.COFINS.COFINSOutr value) {
                        this.cOFINSOutr = value;
                    }

                    // Four Strings: CST, vBC, pCOFINS, vCOFINS. vCOFINS is set by the caller, not
                    // computed.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"cST", "vBC", "pCOFINS", "vCOFINS"})
                    public static class COFINSAliq {

                        @XmlElement(name = "CST", namespace = NS)
                        protected String cST;
                        @XmlElement(name = "vBC", namespace = NS)
                        protected String vBC;
                        @XmlElement(name = "pCOFINS", namespace = NS)
                        protected String pCOFINS;
                        @XmlElement(name = "vCOFINS", namespace = NS)
                        protected String vCOFINS;

                        public String getCST() {
                            return cST;
                        }

                        public void setCST(String value) {
                            this.cST = value;
                        }

                        public String getVBC() {
                            return vBC;
                        }

                        public void setVBC(String value) {
                            this.vBC = value;
                        }

                        public String getPCOFINS() {
                            return pCOFINS;
                        }

                        public void setPCOFINS(String value) {
                            this.pCOFINS = value;
                        }

                        public String getVCOFINS() {
                            return vCOFINS;
                        }

                        public void setVCOFINS(String value) {
                            this.vCOFINS = value;
                        }
                    }

                    // Four Strings: CST, qBCProd, vAliqProd, vCOFINS.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"cST", "qBCProd", "vAliqProd", "vCOFINS"})
                    public static class COFINSQtde {

                        @XmlElement(name = "CST", namespace = NS)
                        protected String cST;
                        @XmlElement(name = "qBCProd", namespace = NS)
                        protected String qBCProd;
                        @XmlElement(name = "vAliqProd", namespace = NS)
                        protected String vAliqProd;
                        @XmlElement(name = "vCOFINS", namespace = NS)
                        protected String vCOFINS;

                        public String getCST() {
                            return cST;
                        }

                        public void setCST(String value) {
                            this.cST = value;
                        }

                        public String getQBCProd() {
                            return qBCProd;
                        }

                        public void setQBCProd(String value) {
                            this.qBCProd = value;
                        }

                        public String getVAliqProd() {
                            return vAliqProd;
                        }

                        public void setVAliqProd(String value) {
                            this.vAliqProd = value;
                        }

                        public String getVCOFINS() {
                            return vCOFINS;
                        }

                        public void setVCOFINS(String value) {
                            this.vCOFINS = value;
                        }
                    }

                    // Only CST, like PISNT.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"cST"})
                    public static class COFINSNT {

                        @XmlElement(name = "CST", namespace = NS)
                        protected String cST;

                        public String getCST() {
                            return cST;
                        }

                        public void setCST(String value) {
                            this.cST = value;
                        }
                    }

                    // Six Strings covering both layouts: vBC and pCOFINS, then qBCProd and
                    // vAliqProd. All set values are written.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", namespace = NS, propOrder = {"cST", "vBC", "pCOFINS", "qBCProd", "vAliqProd", "vCOFINS"})
                    public static class COFINSOutr {

                        @XmlElement(name = "CST", namespace = NS)
                        protected String cST;
                        @XmlElement(name = "vBC", namespace = NS)
                        protected String vBC;
                        @XmlElement(name = "pCOFINS", namespace = NS)
                        protected String pCOFINS;
                        @XmlElement(name = "qBCProd", namespace = NS)
                        protected String qBCProd;
                        @XmlElement(name = "vAliqProd", namespace = NS)
                        protected String vAliqProd;
                        @XmlElement(name = "vCOFINS", namespace = NS)
                        protected String vCOFINS;

                        public String getCST() {
                            return cST;
                        }

                        public void setCST(String value) {
                            this.cST = value;
                        }

                        public String getVBC() {
                            return vBC;
                        }

                        public void setVBC(String value) {
                            this.vBC = value;
                        }

                        public String getPCOFINS() {
                            return pCOFINS;
                        }

                        public void setPCOFINS(String value) {
                            this.pCOFINS = value;
                        }

                        public String getQBCProd() {
                            return qBCProd;
                        }

                        public void setQBCProd(String value) {
                            this.qBCProd = value;
                        }

                        public String getVAliqProd() {
                            return vAliqProd;
                        }

                        public void setVAliqProd(String value) {
                            this.vAliqProd = value;
                        }

                        public String getVCOFINS() {
                            return vCOFINS;
                        }

                        public void setVCOFINS(String value) {
                            this.vCOFINS = value;
                        }
                    }
                }

                // Six Strings with no CST; indSomaCOFINSST closes the group, just as indSomaPISST
                // does in PISST.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", namespace = NS, propOrder = {"vBC", "pCOFINS", "qBCProd", "vAliqProd", "vCOFINS", "indSomaCOFINSST"})
                public static class COFINSST {

                    @XmlElement(name = "vBC", namespace = NS)
                    protected String vBC;
                    @XmlElement(name = "pCOFINS", namespace = NS)
                    protected String pCOFINS;
                    @XmlElement(name = "qBCProd", namespace = NS)
                    protected String qBCProd;
                    @XmlElement(name = "vAliqProd", namespace = NS)
                    protected String vAliqProd;
                    @XmlElement(name = "vCOFINS", namespace = NS)
                    protected String vCOFINS;
                    @XmlElement(name = "indSomaCOFINSST", namespace = NS)
                    protected String indSomaCOFINSST;

                    public String getVBC() {
                        return vBC;
                    }

                    public void setVBC(String value) {
                        this.vBC = value;
                    }

                    public String getPCOFINS() {
                        return pCOFINS;
                    }

                    public void setPCOFINS(String value) {
                        this.pCOFINS = value;
                    }

                    public String getQBCProd() {
                        return qBCProd;
                    }

                    public void setQBCProd(String value) {
                        this.qBCProd = value;
                    }

                    public String getVAliqProd() {
                        return vAliqProd;
                    }

                    public void setVAliqProd(String value) {
                        this.vAliqProd = value;
                    }

                    public String getVCOFINS() {
                        return vCOFINS;
                    }

                    public void setVCOFINS(String value) {
                        this.vCOFINS = value;
                    }

                    public String getIndSomaCOFINSST() {
                        return indSomaCOFINSST;
                    }

                    public void setIndSomaCOFINSST(String value) {
                        this.indSomaCOFINSST = value;
                    }
                }

                // Nine Strings, from vBCUFDest to vICMSUFRemet. Each value is stored separately
                // and none is derived from the others.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", namespace = NS, propOrder = {"vBCUFDest", "vBCFCPUFDest", "pFCPUFDest", "pICMSUFDest", "pICMSInter", "pICMSInterPart", "vFCPUFDest", "vICMSUFDest", "vICMSUFRemet"})
                public static class ICMSUFDest {

                    @XmlElement(name = "vBCUFDest", namespace = NS)
                    protected String vBCUFDest;
                    @XmlElement(name = "vBCFCPUFDest", namespace = NS)
                    protected String vBCFCPUFDest;
                    @XmlElement(name = "pFCPUFDest", namespace = NS)
                    protected String pFCPUFDest;
                    @XmlElement(name = "pICMSUFDest", namespace = NS)
                    protected String pICMSUFDest;
                    @XmlElement(name = "pICMSInter", namespace = NS)
                    protected String pICMSInter;
                    @XmlElement(name = "pICMSInterPart", namespace = NS)
                    protected String pICMSInterPart;
                    @XmlElement(name = "vFCPUFDest", namespace = NS)
                    protected String vFCPUFDest;
                    // vICMSUFDest and vICMSUFRemet are written last. ICMSTot has fields with the
                    // same names, and nothing sums these into them.
                    @XmlElement(name = "vICMSUFDest", namespace = NS)
                    protected String vICMSUFDest;
                    @XmlElement(name = "vICMSUFRemet", namespace = NS)
                    protected String vICMSUFRemet;

                    public String getVBCUFDest() {
                        return vBCUFDest;
                    }

                    public void setVBCUFDest(String value) {
                        this.vBCUFDest = value;
                    }

                    public String getVBCFCPUFDest() {
                        return vBCFCPUFDest;
                    }

                    public void setVBCFCPUFDest(String value) {
                        this.vBCFCPUFDest = value;
                    }

                    public String getPFCPUFDest() {
                        return pFCPUFDest;
                    }

                    public void setPFCPUFDest(String value) {
                        this.pFCPUFDest = value;
                    }

                    public String getPICMSUFDest() {
                        return pICMSUFDest;
                    }

                    public void setPICMSUFDest(String value) {
                        this.pICMSUFDest = value;
                    }

                    public String getPICMSInter() {
                        return pICMSInter;
                    }

                    public void setPICMSInter(String value) {
                        this.pICMSInter = value;
                    }

                    public String getPICMSInterPart() {
                        return pICMSInterPart;
                    }

                    public void setPICMSInterPart(String value) {
                        this.pICMSInterPart = value;
                    }

                    public String getVFCPUFDest() {
                        return vFCPUFDest;
                    }

                    public void setVFCPUFDest(String value) {
                        this.vFCPUFDest = value;
                    }

                    public String getVICMSUFDest() {
                        return vICMSUFDest;
                    }

                    public void setVICMSUFDest(String value) {
                        this.vICMSUFDest = value;
                    }

                    public String getVICMSUFRemet() {
                        return vICMSUFRemet;
                    }

                    public void setVICMSUFRemet(String value) {
                        this.vICMSUFRemet = value;
                    }
                }
            }

            // pDevol followed by an IPI group that holds only vIPIDevol.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", namespace = NS, propOrder = {"pDevol", "iPI"})
            public static class ImpostoDevol {

                @XmlElement(name = "pDevol", namespace = NS)
                protected String pDevol;
                // Field iPI maps to IPI. Its type is the nested class ImpostoDevol.IPI, which has
                // a single field.
                @XmlElement(name = "IPI", namespace = NS)
                protected TNFe.InfNFe.Det.ImpostoDevol.IPI iPI;

                public String getPDevol() {
                    return pDevol;
                }

                public void setPDevol(String value) {
                    this.pDevol = value;
                }

                public TNFe.InfNFe.Det.ImpostoDevol.IPI getIPI() {
                    return iPI;
                }

                public void setIPI(TNFe.InfNFe.Det.ImpostoDevol.IPI value) {
                    this.iPI = value;
                }

                // One String, vIPIDevol. ICMSTot also has a vIPIDevol, and nothing copies between
                // the two.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", namespace = NS, propOrder = {"vIPIDevol"})
                public static class IPI {

                    @XmlElement(name = "vIPIDevol", namespace = NS)
                    protected String vIPIDevol;

                    public String getVIPIDevol() {
                        return vIPIDevol;
                    }

                    public void setVIPIDevol(String value) {
                        this.vIPIDevol = value;
                    }
                }
            }

            // Holds a single obsCont and a single obsFisco, unlike InfAdic, where both are lists.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", namespace = NS, propOrder = {"obsCont", "obsFisco"})
            public static class ObsItem {

                @XmlElement(name = "obsCont", namespace = NS)
                protected TNFe.InfNFe.Det.ObsItem.ObsCont obsCont;
                @XmlElement(name = "obsFisco", namespace = NS)
                protected TNFe.InfNFe.Det.ObsItem.ObsFisco obsFisco;

                public TNFe.InfNFe.Det.ObsItem.ObsCont getObsCont() {
                    return obsCont;
                }

                public void setObsCont(TNFe.InfNFe.Det.ObsItem.ObsCont value) {
                    this.obsCont = value;
                }

                public TNFe.InfNFe.Det.ObsItem.ObsFisco getObsFisco() {
                    return obsFisco;
                }

                public void setObsFisco(TNFe.InfNFe.Det.ObsItem.ObsFisco value) {
                    this.obsFisco = value;
                }

                // xTexto is a child element and xCampo an attribute of obsCont. As elsewhere, the
                // attribute annotation has no namespace argument.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", namespace = NS, propOrder = {"xTexto"})
                public static class ObsCont {

                    @XmlElement(name = "xTexto", namespace = NS)
                    protected String xTexto;
                    @XmlAttribute(name = "xCampo")
                    protected String xCampo;

                    public String getXTexto() {
                        return xTexto;
                    }

                    public void setXTexto(String value) {
                        this.xTexto = value;
                    }

                    public String getXCampo() {
                        return xCampo;
                    }

                    public void setXCampo(String value) {
                        this.xCampo = value;
                    }
                }

                // The same shape as ObsCont but a separate class, so the two cannot be swapped.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", namespace = NS, propOrder = {"xTexto"})
                public static class ObsFisco {

                    @XmlElement(name = "xTexto", namespace = NS)
                    protected String xTexto;
                    @XmlAttribute(name = "xCampo")
                    protected String xCampo;

                    public String getXTexto() {
                        return xTexto;
                    }

                    public void setXTexto(String value) {
                        this.xTexto = value;
                    }

                    public String getXCampo() {
                        return xCampo;
                    }

                    public void setXCampo(String value) {
                        this.xCampo = value;
                    }
                }
            }

            // Two Strings, chaveAcesso then nItem. Here nItem is a child element, while Det writes
            // its own nItem as an attribute.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", namespace = NS, propOrder = {"chaveAcesso", "nItem"})
            public static class DFeReferenciado {

                @XmlElement(name = "chaveAcesso", namespace = NS)
                protected String chaveAcesso;
                @XmlElement(name = "nItem", namespace = NS)
                protected String nItem;

                public String getChaveAcesso() {
                    return chaveAcesso;
                }

                public void setChaveAcesso(String value) {
                    this.chaveAcesso = value;
                }

                public String getNItem() {
                    return nItem;
                }

                public void setNItem(String value) {
                    this.nItem = value;
                }
            }
        }

        // Six children: ICMSTot, ISSQNtot, retTrib, ISTot, IBSCBSTot, vNFTot. No total is computed
        // from the items here; each value is whatever the caller sets.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", namespace = NS, propOrder = {"iCMSTot", "iSSQNtot", "retTrib", "iSTot", "iBSCBSTot", "vNFTot"})
        public static class Total {

            @XmlElement(name = "ICMSTot", namespace = NS)
            protected TNFe.InfNFe.Total.ICMSTot iCMSTot;
            @XmlElement(name = "ISSQNtot", namespace = NS)
            protected TNFe.InfNFe.Total.ISSQNtot iSSQNtot;
            @XmlElement(name = "retTrib", namespace = NS)
            protected TNFe.InfNFe.Total.RetTrib retTrib;
            // iSTot is typed TISTot and iBSCBSTot is typed TIBSCBSMonoTot; the second type's name
            // does not match its element name.
            @XmlElement(name = "ISTot", namespace = NS)
            protected TISTot iSTot;
            @XmlElement(name = "IBSCBSTot", namespace = NS)
            protected TIBSCBSMonoTot iBSCBSTot;
            // vNFTot is a plain String written last in total.
            @XmlElement(name = "vNFTot", namespace = NS)
            protected String vNFTot;

            public TNFe.InfNFe.Total.ICMSTot getICMSTot() {
                return iCMSTot;
            }

            public void setICMSTot(TNFe.InfNFe.Total.ICMSTot value) {
                this.iCMSTot = value;
            }

            public TNFe.InfNFe.Total.ISSQNtot getISSQNtot() {
                return iSSQNtot;
            }

            public void setISSQNtot(TNFe.InfNFe.Total.ISSQNtot value) {
                this.iSSQNtot = value;
            }

            public TNFe.InfNFe.Total.RetTrib getRetTrib() {
                return retTrib;
            }

            public void setRetTrib(TNFe.InfNFe.Total.RetTrib value) {
                this.retTrib = value;
            }

            public TISTot getISTot() {
                return iSTot;
            }

            public void setISTot(TISTot value) {
                this.iSTot = value;
            }

            public TIBSCBSMonoTot getIBSCBSTot() {
                return iBSCBSTot;
            }

            public void setIBSCBSTot(TIBSCBSMonoTot value) {
                this.iBSCBSTot = value;
            }

            public String getVNFTot() {
                return vNFTot;
            }

            public void setVNFTot(String value) {
                this.vNFTot = value;
            }

            // 29 Strings. Nothing sums Det values into these fields: with two items whose vProd is
            // "10.00" and "5.50", ICMSTot.vProd stays null until the caller sets "15.50".
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", namespace = NS, propOrder = {"vBC", "vICMS", "vICMSDeson", "vFCPUFDest", "vICMSUFDest", "vICMSUFRemet", "vFCP", "vBCST", "vST", "vFCPST", "vFCPSTRet", "qBCMono", "vICMSMono", "qBCMonoReten", "vICMSMonoReten", "qBCMonoRet", "vICMSMonoRet", "vProd", "vFrete", "vSeg", "vDesc", "vII", "vIPI", "vIPIDevol", "vPIS", "vCOFINS", "vOutro", "vNF", "vTotTrib"})
            public static class ICMSTot {

                @XmlElement(name = "vBC", namespace = NS)
                protected String vBC;
                @XmlElement(name = "vICMS", namespace = NS)
                protected String vICMS;
                @XmlElement(name = "vICMSDeson", namespace = NS)
                protected String vICMSDeson;
                @XmlElement(name = "vFCPUFDest", namespace = NS)
                protected String vFCPUFDest;
                @XmlElement(name = "vICMSUFDest", namespace = NS)
                protected String vICMSUFDest;
                @XmlElement(name = "vICMSUFRemet", namespace = NS)
                protected String vICMSUFRemet;
                @XmlElement(name = "vFCP", namespace = NS)
                protected String vFCP;
                @XmlElement(name = "vBCST", namespace = NS)
                protected String vBCST;
                @XmlElement(name = "vST", namespace = NS)
                protected String vST;
                @XmlElement(name = "vFCPST", namespace = NS)
                protected String vFCPST;
                @XmlElement(name = "vFCPSTRet", namespace = NS)
                protected String vFCPSTRet;
                // qBCMono through vICMSMonoRet are six separate Strings between vFCPSTRet and
                // vProd, each omitted when null.
                @XmlElement(name = "qBCMono", namespace = NS)
                protected String qBCMono;
                @XmlElement(name = "vICMSMono", namespace = NS)
                protected String vICMSMono;
                @XmlElement(name = "qBCMonoReten", namespace = NS)
                protected String qBCMonoReten;
                @XmlElement(name = "vICMSMonoReten", namespace = NS)
                protected String vICMSMonoReten;
                @XmlElement(name = "qBCMonoRet", namespace = NS)
                protected String qBCMonoRet;
                @XmlElement(name = "vICMSMonoRet", namespace = NS)
                protected String vICMSMonoRet;
                @XmlElement(name = "vProd", namespace = NS)
                protected String vProd;
                @XmlElement(name = "vFrete", namespace = NS)
                protected String vFrete;
                @XmlElement(name = "vSeg", namespace = NS)
                protected String vSeg;
                @XmlElement(name = "vDesc", namespace = NS)
                protected String vDesc;
                @XmlElement(name = "vII", namespace = NS)
                protected String vII;
                @XmlElement(name = "vIPI", namespace = NS)
                protected String vIPI;
                @XmlElement(name = "vIPIDevol", namespace = NS)
                protected String vIPIDevol;
                @XmlElement(name = "vPIS", namespace = NS)
                protected String vPIS;
                @XmlElement(name = "vCOFINS", namespace = NS)
                protected String vCOFINS;
                @XmlElement(name = "vOutro", namespace = NS)
                protected String vOutro;
                // vNF is stored on its own. It is not derived from vProd, vDesc or any other field
                // in this class.
                @XmlElement(name = "vNF", namespace = NS)
                protected String vNF;
                @XmlElement(name = "vTotTrib", namespace = NS)
                protected String vTotTrib;

                public String getVBC() {
                    return vBC;
                }

                public void setVBC(String value) {
                    this.vBC = value;
                }

                public String getVICMS() {
                    return vICMS;
                }

                public void setVICMS(String value) {
                    this.vICMS = value;
                }

                public String getVICMSDeson() {
                    return vICMSDeson;
                }

                public void setVICMSDeson(String value) {
                    this.vICMSDeson = value;
                }

                public String getVFCPUFDest() {
                    return vFCPUFDest;
                }

                public void setVFCPUFDest(String value) {
                    this.vFCPUFDest = value;
                }

                public String getVICMSUFDest() {
                    return vICMSUFDest;
                }

                public void setVICMSUFDest(String value) {
                    this.vICMSUFDest = value;
                }

                public String getVICMSUFRemet() {
                    return vICMSUFRemet;
                }

                public void setVICMSUFRemet(String value) {
                    this.vICMSUFRemet = value;
                }

                public String getVFCP() {
                    return vFCP;
                }

                public void setVFCP(String value) {
                    this.vFCP = value;
                }

                public String getVBCST() {
                    return vBCST;
                }

                public void setVBCST(String value) {
                    this.vBCST = value;
                }

                public String getVST() {
                    return vST;
                }

                public void setVST(String value) {
                    this.vST = value;
                }

                public String getVFCPST() {
                    return vFCPST;
                }

                public void setVFCPST(String value) {
                    this.vFCPST = value;
                }

                public String getVFCPSTRet() {
                    return vFCPSTRet;
                }

                public void setVFCPSTRet(String value) {
                    this.vFCPSTRet = value;
                }

                public String getQBCMono() {
                    return qBCMono;
                }

                public void setQBCMono(String value) {
                    this.qBCMono = value;
                }

                public String getVICMSMono() {
                    return vICMSMono;
                }

                public void setVICMSMono(String value) {
                    this.vICMSMono = value;
                }

                public String getQBCMonoReten() {
                    return qBCMonoReten;
                }

                public void setQBCMonoReten(String value) {
                    this.qBCMonoReten = value;
                }

                public String getVICMSMonoReten() {
                    return vICMSMonoReten;
                }

                public void setVICMSMonoReten(String value) {
                    this.vICMSMonoReten = value;
                }

                public String getQBCMonoRet() {
                    return qBCMonoRet;
                }

                public void setQBCMonoRet(String value) {
                    this.qBCMonoRet = value;
                }

                public String getVICMSMonoRet() {
                    return vICMSMonoRet;
                }

                public void setVICMSMonoRet(String value) {
                    this.vICMSMonoRet = value;
                }

                public String getVProd() {
                    return vProd;
                }

                public void setVProd(String value) {
                    this.vProd = value;
                }

                public String getVFrete() {
                    return vFrete;
                }

                public void setVFrete(String value) {
                    this.vFrete = value;
                }

                public String getVSeg() {
                    return vSeg;
                }

                public void setVSeg(String value) {
                    this.vSeg = value;
                }

                public String getVDesc() {
                    return vDesc;
                }

                public void setVDesc(String value) {
                    this.vDesc = value;
                }

                public String getVII() {
                    return vII;
                }

                public void setVII(String value) {
                    this.vII = value;
                }

                public String getVIPI() {
                    return vIPI;
                }

                public void setVIPI(String value) {
                    this.vIPI = value;
                }

                public String getVIPIDevol() {
                    return vIPIDevol;
                }

                public void setVIPIDevol(String value) {
                    this.vIPIDevol = value;
                }

                public String getVPIS() {
                    return vPIS;
                }

                public void setVPIS(String value) {
                    this.vPIS = value;
                }

                public String getVCOFINS() {
                    return vCOFINS;
                }

                public void setVCOFINS(String value) {
                    this.vCOFINS = value;
                }

                public String getVOutro() {
                    return vOutro;
                }

                public void setVOutro(String value) {
                    this.vOutro = value;
                }

                public String getVNF() {
                    return vNF;
                }

                public void setVNF(String value) {
                    this.vNF = value;
                }

                public String getVTotTrib() {
                    return vTotTrib;
                }

                public void setVTotTrib(String value) {
                    this.vTotTrib = value;
                }
            }

            // Twelve Strings from vServ to cRegTrib. dCompet is text and is not parsed.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", namespace = NS, propOrder = {"vServ", "vBC", "vISS", "vPIS", "vCOFINS", "dCompet", "vDeducao", "vOutro", "vDescIncond", "vDescCond", "vISSRet", "cRegTrib"})
            public static class ISSQNtot {

                @XmlElement(name = "vServ", namespace = NS)
                protected String vServ;
                @XmlElement(name = "vBC", namespace = NS)
                protected String vBC;
                @XmlElement(name = "vISS", namespace = NS)
                protected String vISS;
                @XmlElement(name = "vPIS", namespace = NS)
                protected String vPIS;
                @XmlElement(name = "vCOFINS", namespace = NS)
                protected String vCOFINS;
                @XmlElement(name = "dCompet", namespace = NS)
                protected String dCompet;
                @XmlElement(name = "vDeducao", namespace = NS)
                protected String vDeducao;
                @XmlElement(name = "vOutro", namespace = NS)
                protected String vOutro;
                @XmlElement(name = "vDescIncond", namespace = NS)
                protected String vDescIncond;
                @XmlElement(name = "vDescCond", namespace = NS)
                protected String vDescCond;
                @XmlElement(name = "vISSRet", namespace = NS)
                protected String vISSRet;
                @XmlElement(name = "cRegTrib", namespace = NS)
                protected String cRegTrib;

                public String getVServ() {
                    return vServ;
                }

                public void setVServ(String value) {
                    this.vServ = value;
                }

                public String getVBC() {
                    return vBC;
                }

                public void setVBC(String value) {
                    this.vBC = value;
                }

                public String getVISS() {
                    return vISS;
                }

                public void setVISS(String value) {
                    this.vISS = value;
                }

                public String getVPIS() {
                    return vPIS;
                }

                public void setVPIS(String value) {
                    this.vPIS = value;
                }

                public String getVCOFINS() {
                    return vCOFINS;
                }

                public void setVCOFINS(String value) {
                    this.vCOFINS = value;
                }

                public String getDCompet() {
                    return dCompet;
                }

                public void setDCompet(String value) {
                    this.dCompet = value;
                }

                public String getVDeducao() {
                    return vDeducao;
                }

                public void setVDeducao(String value) {
                    this.vDeducao = value;
                }

                public String getVOutro() {
                    return vOutro;
                }

                public void setVOutro(String value) {
                    this.vOutro = value;
                }

                public String getVDescIncond() {
                    return vDescIncond;
                }

                public void setVDescIncond(String value) {
                    this.vDescIncond = value;
                }

                public String getVDescCond() {
                    return vDescCond;
                }

                public void setVDescCond(String value) {
                    this.vDescCond = value;
                }

                public String getVISSRet() {
                    return vISSRet;
                }

                public void setVISSRet(String value) {
                    this.vISSRet = value;
                }

                public String getCRegTrib() {
                    return cRegTrib;
                }

                public void setCRegTrib(String value) {
                    this.cRegTrib = value;
                }
            }

            // Seven Strings, from vRetPIS to vRetPrev, each optional and written only when set.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", namespace = NS, propOrder = {"vRetPIS", "vRetCOFINS", "vRetCSLL", "vBCIRRF", "vIRRF", "vBCRetPrev", "vRetPrev"})
            public static class RetTrib {

                @XmlElement(name = "vRetPIS", namespace = NS)
                protected String vRetPIS;
                @XmlElement(name = "vRetCOFINS", namespace = NS)
                protected String vRetCOFINS;
                @XmlElement(name = "vRetCSLL", namespace = NS)
                protected String vRetCSLL;
                @XmlElement(name = "vBCIRRF", namespace = NS)
                protected String vBCIRRF;
                @XmlElement(name = "vIRRF", namespace = NS)
                protected String vIRRF;
                @XmlElement(name = "vBCRetPrev", namespace = NS)
                protected String vBCRetPrev;
                @XmlElement(name = "vRetPrev", namespace = NS)
                protected String vRetPrev;

                public String getVRetPIS() {
                    return vRetPIS;
                }

                public void setVRetPIS(String value) {
                    this.vRetPIS = value;
                }

                public String getVRetCOFINS() {
                    return vRetCOFINS;
                }

                public void setVRetCOFINS(String value) {
                    this.vRetCOFINS = value;
                }

                public String getVRetCSLL() {
                    return vRetCSLL;
                }

                public void setVRetCSLL(String value) {
                    this.vRetCSLL = value;
                }

                public String getVBCIRRF() {
                    return vBCIRRF;
                }

                public void setVBCIRRF(String value) {
                    this.vBCIRRF = value;
                }

                public String getVIRRF() {
                    return vIRRF;
                }

                public void setVIRRF(String value) {
                    this.vIRRF = value;
                }

                public String getVBCRetPrev() {
                    return vBCRetPrev;
                }

                public void setVBCRetPrev(String value) {
                    this.vBCRetPrev = value;
                }

                public String getVRetPrev() {
                    return vRetPrev;
                }

                public void setVRetPrev(String value) {
                    this.vRetPrev = value;
                }
            }
        }

        // modFrete first, then transporta, veicTransp, the reboque list and the vol list.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", namespace = NS, propOrder = {"modFrete", "transporta", "veicTransp", "reboque", "vol"})
        public static class Transp {

            @XmlElement(name = "modFrete", namespace = NS)
            protected String modFrete;
            @XmlElement(name = "transporta", namespace = NS)
            protected TNFe.InfNFe.Transp.Transporta transporta;
            // veicTransp and the reboque entries share the top-level type TVeiculo, so one
            // TVeiculo object can be used in either place.
            @XmlElement(name = "veicTransp", namespace = NS)
            protected TVeiculo veicTransp;
            @XmlElement(name = "reboque", namespace = NS)
            protected List<TVeiculo> reboque;
            @XmlElement(name = "vol", namespace = NS)
            protected List<TNFe.InfNFe.Transp.Vol> vol;

            public String getModFrete() {
                return modFrete;
            }

            public void setModFrete(String value) {
                this.modFrete = value;
            }

            public TNFe.InfNFe.Transp.Transporta getTransporta() {
                return transporta;
            }

            public void setTransporta(TNFe.InfNFe.Transp.Transporta value) {
                this.transporta = value;
            }

            public TVeiculo getVeicTransp() {
                return veicTransp;
            }

            public void setVeicTransp(TVeiculo value) {
                this.veicTransp = value;
            }

            // Lazily creates the reboque list; each entry writes one reboque element after
            // veicTransp.
            public List<TVeiculo> getReboque() {
                if (reboque == null) {
                    reboque = new ArrayList<TVeiculo>();
                }
                return reboque;
            }

            // Lazily creates the vol list; vol elements come last inside transp.
            public List<TNFe.InfNFe.Transp.Vol> getVol() {
                if (vol == null) {
                    vol = new ArrayList<TNFe.InfNFe.Transp.Vol>();
                }
                return vol;
            }

            // Seven children ending with UF, which is typed TUf. CNPJ and CPF are not kept
            // exclusive.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", namespace = NS, propOrder = {"cNPJ", "cPF", "xNome", "iE", "xEnder", "xMun", "uF"})
            public static class Transporta {

                @XmlElement(name = "CNPJ", namespace = NS)
                protected String cNPJ;
                @XmlElement(name = "CPF", namespace = NS)
                protected String cPF;
                @XmlElement(name = "xNome", namespace = NS)
                protected String xNome;
                @XmlElement(name = "IE", namespace = NS)
                protected String iE;
                // xEnder and xMun are plain text fields, not an address object as in Emit or Dest.
                @XmlElement(name = "xEnder", namespace = NS)
                protected String xEnder;
                @XmlElement(name = "xMun", namespace = NS)
                protected String xMun;
                @XmlElement(name = "UF", namespace = NS)
                protected TUf uF;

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

                public String getXNome() {
                    return xNome;
                }

                public void setXNome(String value) {
                    this.xNome = value;
                }

                public String getIE() {
                    return iE;
                }

                public void setIE(String value) {
                    this.iE = value;
                }

                public String getXEnder() {
                    return xEnder;
                }

                public void setXEnder(String value) {
                    this.xEnder = value;
                }

                public String getXMun() {
                    return xMun;
                }

                public void setXMun(String value) {
                    this.xMun = value;
                }

                public TUf getUF() {
                    return uF;
                }

                public void setUF(TUf value) {
                    this.uF = value;
                }
            }

            // Six Strings, then the lacres list. qVol, pesoL and pesoB are text, so "1.500" is
            // written with three decimals exactly as passed.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", namespace = NS, propOrder = {"qVol", "esp", "marca", "nVol", "pesoL", "pesoB", "lacres"})
            public static class Vol {

                @XmlElement(name = "qVol", namespace = NS)
                protected String qVol;
                @XmlElement(name = "esp", namespace = NS)
                protected String esp;
                @XmlElement(name = "marca", namespace = NS)
                protected String marca;
                @XmlElement(name = "nVol", namespace = NS)
                protected String nVol;
                @XmlElement(name = "pesoL", namespace = NS)
                protected String pesoL;
                @XmlElement(name = "pesoB", namespace = NS)
                protected String pesoB;
                @XmlElement(name = "lacres", namespace = NS)
                protected List<TNFe.InfNFe.Transp.Vol.Lacres> lacres;

                public String getQVol() {
                    return qVol;
                }

                public void setQVol(String value) {
                    this.qVol = value;
                }

                public String getEsp() {
                    return esp;
                }

                public void setEsp(String value) {
                    this.esp = value;
                }

                public String getMarca() {
                    return marca;
                }

                public void setMarca(String value) {
                    this.marca = value;
                }

                public String getNVol() {
                    return nVol;
                }

                public void setNVol(String value) {
                    this.nVol = value;
                }

                public String getPesoL() {
                    return pesoL;
                }

                public void setPesoL(String value) {
                    this.pesoL = value;
                }

                public String getPesoB() {
                    return pesoB;
                }

                public void setPesoB(String value) {
                    this.pesoB = value;
                }

                // Lazily creates the lacres list, written after pesoB.
                public List<TNFe.InfNFe.Transp.Vol.Lacres> getLacres() {
                    if (lacres == null) {
                        lacres = new ArrayList<TNFe.InfNFe.Transp.Vol.Lacres>();
                    }
                    return lacres;
                }

                // One String, nLacre. Each Lacres entry becomes one lacres element.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", namespace = NS, propOrder = {"nLacre"})
                public static class Lacres {

                    @XmlElement(name = "nLacre", namespace = NS)
                    protected String nLacre;

                    public String getNLacre() {
                        return nLacre;
                    }

                    public void setNLacre(String value) {
                        this.nLacre = value;
                    }
                }
            }
        }

        // fat is a single group and dup a list that follows it.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", namespace = NS, propOrder = {"fat", "dup"})
        public static class Cobr {

            @XmlElement(name = "fat", namespace = NS)
            protected TNFe.InfNFe.Cobr.Fat fat;
            @XmlElement(name = "dup", namespace = NS)
            protected List<TNFe.InfNFe.Cobr.Dup> dup;

            public TNFe.InfNFe.Cobr.Fat getFat() {
                return fat;
            }

            public void setFat(TNFe.InfNFe.Cobr.Fat value) {
                this.fat = value;
            }

            // Lazily creates the dup list; dup entries are written in list order after fat.
            public List<TNFe.InfNFe.Cobr.Dup> getDup() {
                if (dup == null) {
                    dup = new ArrayList<TNFe.InfNFe.Cobr.Dup>();
                }
                return dup;
            }

            // Four Strings: nFat, vOrig, vDesc, vLiq. vLiq is not derived from vOrig or vDesc
            // here.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", namespace = NS, propOrder = {"nFat", "vOrig", "vDesc", "vLiq"})
            public static class Fat {

                @XmlElement(name = "nFat", namespace = NS)
                protected String nFat;
                @XmlElement(name = "vOrig", namespace = NS)
                protected String vOrig;
                @XmlElement(name = "vDesc", namespace = NS)
                protected String vDesc;
                @XmlElement(name = "vLiq", namespace = NS)
                protected String vLiq;

                public String getNFat() {
                    return nFat;
                }

                public void setNFat(String value) {
                    this.nFat = value;
                }

                public String getVOrig() {
                    return vOrig;
                }

                public void setVOrig(String value) {
                    this.vOrig = value;
                }

                public String getVDesc() {
                    return vDesc;
                }

                public void setVDesc(String value) {
                    this.vDesc = value;
                }

                public String getVLiq() {
                    return vLiq;
                }

                public void setVLiq(String value) {
                    this.vLiq = value;
                }
            }

            // Three Strings: nDup, dVenc, vDup. dVenc is text, and nothing checks that the vDup
            // values add up to anything in Fat.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", namespace = NS, propOrder = {"nDup", "dVenc", "vDup"})
            public static class Dup {

                @XmlElement(name = "nDup", namespace = NS)
                protected String nDup;
                @XmlElement(name = "dVenc", namespace = NS)
                protected String dVenc;
                @XmlElement(name = "vDup", namespace = NS)
                protected String vDup;

                public String getNDup() {
                    return nDup;
                }

                public void setNDup(String value) {
                    this.nDup = value;
                }

                public String getDVenc() {
                    return dVenc;
                }

                public void setDVenc(String value) {
                    this.dVenc = value;
                }

                public String getVDup() {
                    return vDup;
                }

                public void setVDup(String value) {
                    this.vDup = value;
                }
            }
        }

        // The detPag list comes first and vTroco after it, so vTroco follows every detPag entry in
        // the output.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", namespace = NS, propOrder = {"detPag", "vTroco"})
        public static class Pag {

            @XmlElement(name = "detPag", namespace = NS)
            protected List<TNFe.InfNFe.Pag.DetPag> detPag;
            @XmlElement(name = "vTroco", namespace = NS)
            protected String vTroco;

            // Lazily creates the detPag list; an empty list writes no detPag element.
            public List<TNFe.InfNFe.Pag.DetPag> getDetPag() {
                if (detPag == null) {
                    detPag = new ArrayList<TNFe.InfNFe.Pag.DetPag>();
                }
                return detPag;
            }

            public String getVTroco() {
                return vTroco;
            }

            public void setVTroco(String value) {
                this.vTroco = value;
            }

            // Five children, with card last. vPag is stored as given.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", namespace = NS, propOrder = {"indPag", "tPag", "xPag", "vPag", "card"})
            public static class DetPag {

                @XmlElement(name = "indPag", namespace = NS)
                protected String indPag;
                @XmlElement(name = "tPag", namespace = NS)
                protected String tPag;
                @XmlElement(name = "xPag", namespace = NS)
                protected String xPag;
                @XmlElement(name = "vPag", namespace = NS)
                protected String vPag;
                // card is a single nested group; null omits it.
                @XmlElement(name = "card", namespace = NS)
                protected TNFe.InfNFe.Pag.DetPag.Card card;

                public String getIndPag() {
                    return indPag;
                }

                public void setIndPag(String value) {
                    this.indPag = value;
                }

                public String getTPag() {
                    return tPag;
                }

                public void setTPag(String value) {
                    this.tPag = value;
                }

                public String getXPag() {
                    return xPag;
                }

                public void setXPag(String value) {
                    this.xPag = value;
                }

                public String getVPag() {
                    return vPag;
                }

                public void setVPag(String value) {
                    this.vPag = value;
                }

                public TNFe.InfNFe.Pag.DetPag.Card getCard() {
                    return card;
                }

                public void setCard(TNFe.InfNFe.Pag.DetPag.Card value) {
                    this.card = value;
                }

                // Four Strings: tpIntegra, CNPJ, tBand, cAut. Field cNPJ maps to CNPJ.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", namespace = NS, propOrder = {"tpIntegra", "cNPJ", "tBand", "cAut"})
                public static class Card {

                    @XmlElement(name = "tpIntegra", namespace = NS)
                    protected String tpIntegra;
                    @XmlElement(name = "CNPJ", namespace = NS)
                    protected String cNPJ;
                    @XmlElement(name = "tBand", namespace = NS)
                    protected String tBand;
                    @XmlElement(name = "cAut", namespace = NS)
                    protected String cAut;

                    public String getTpIntegra() {
                        return tpIntegra;
                    }

                    public void setTpIntegra(String value) {
                        this.tpIntegra = value;
                    }

                    public String getCNPJ() {
                        return cNPJ;
                    }

                    public void setCNPJ(String value) {
                        this.cNPJ = value;
                    }

                    public String getTBand() {
                        return tBand;
                    }

                    public void setTBand(String value) {
                        this.tBand = value;
                    }

                    public String getCAut() {
                        return cAut;
                    }

                    public void setCAut(String value) {
                        this.cAut = value;
                    }
                }
            }
        }

        // Two Strings written as CNPJ then idCadIntTran.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", namespace = NS, propOrder = {"cNPJ", "idCadIntTran"})
        public static class InfIntermed {

            @XmlElement(name = "CNPJ", namespace = NS)
            protected String cNPJ;
            @XmlElement(name = "idCadIntTran", namespace = NS)
            protected String idCadIntTran;

            public String getCNPJ() {
                return cNPJ;
            }

            public void setCNPJ(String value) {
                this.cNPJ = value;
            }

            public String getIdCadIntTran() {
                return idCadIntTran;
            }

            public void setIdCadIntTran(String value) {
                this.idCadIntTran = value;
            }
        }

        // Two Strings, infAdFisco and infCpl, then three lists: obsCont, obsFisco, procRef. All
        // three lists are created lazily by their getters.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", namespace = NS, propOrder = {"infAdFisco", "infCpl", "obsCont", "obsFisco", "procRef"})
        public static class InfAdic {

            @XmlElement(name = "infAdFisco", namespace = NS)
            protected String infAdFisco;
            @XmlElement(name = "infCpl", namespace = NS)
            protected String infCpl;
            @XmlElement(name = "obsCont", namespace = NS)
            protected List<TNFe.InfNFe.InfAdic.ObsCont> obsCont;
            @XmlElement(name = "obsFisco", namespace = NS)
            protected List<TNFe.InfNFe.InfAdic.ObsFisco> obsFisco;
            @XmlElement(name = "procRef", namespace = NS)
            protected List<TNFe.InfNFe.InfAdic.ProcRef> procRef;

            public String getInfAdFisco() {
                return infAdFisco;
            }

            public void setInfAdFisco(String value) {
                this.infAdFisco = value;
            }

            public String getInfCpl() {
                return infCpl;
            }

            public void setInfCpl(String value) {
                this.infCpl = value;
            }

            // Lazily creates the obsCont list; its entries are InfAdic.ObsCont, not
            // Det.ObsItem.ObsCont.
            public List<TNFe.InfNFe.InfAdic.ObsCont> getObsCont() {
                if (obsCont == null) {
                    obsCont = new ArrayList<TNFe.InfNFe.InfAdic.ObsCont>();
                }
                return obsCont;
            }

            // Lazily creates the obsFisco list, written after all obsCont entries.
            public List<TNFe.InfNFe.InfAdic.ObsFisco> getObsFisco() {
                if (obsFisco == null) {
                    obsFisco = new ArrayList<TNFe.InfNFe.InfAdic.ObsFisco>();
                }
                return obsFisco;
            }

            // Lazily creates the procRef list, written last in infAdic.
            public List<TNFe.InfNFe.InfAdic.ProcRef> getProcRef() {
                if (procRef == null) {
                    procRef = new ArrayList<TNFe.InfNFe.InfAdic.ProcRef>();
                }
                return procRef;
            }

            // xTexto as element and xCampo as attribute, the same shape as Det.ObsItem.ObsCont but
            // a separate Java type.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", namespace = NS, propOrder = {"xTexto"})
            public static class ObsCont {

                @XmlElement(name = "xTexto", namespace = NS)
                protected String xTexto;
                @XmlAttribute(name = "xCampo")
                protected String xCampo;

                public String getXTexto() {
                    return xTexto;
                }

                public void setXTexto(String value) {
                    this.xTexto = value;
                }

                public String getXCampo() {
                    return xCampo;
                }

                public void setXCampo(String value) {
                    this.xCampo = value;
                }
            }

            // Same layout as ObsCont in this class. It is a separate type, so entries cannot be
            // moved between the two lists.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", namespace = NS, propOrder = {"xTexto"})
            public static class ObsFisco {

                @XmlElement(name = "xTexto", namespace = NS)
                protected String xTexto;
                @XmlAttribute(name = "xCampo")
                protected String xCampo;

                public String getXTexto() {
                    return xTexto;
                }

                public void setXTexto(String value) {
                    this.xTexto = value;
                }

                public String getXCampo() {
                    return xCampo;
                }

                public void setXCampo(String value) {
                    this.xCampo = value;
                }
            }

            // Three Strings written as nProc, indProc, tpAto.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", namespace = NS, propOrder = {"nProc", "indProc", "tpAto"})
            public static class ProcRef {

                @XmlElement(name = "nProc", namespace = NS)
                protected String nProc;
                @XmlElement(name = "indProc", namespace = NS)
                protected String indProc;
                @XmlElement(name = "tpAto", namespace = NS)
                protected String tpAto;

                public String getNProc() {
                    return nProc;
                }

                public void setNProc(String value) {
                    this.nProc = value;
                }

                public String getIndProc() {
                    return indProc;
                }

                public void setIndProc(String value) {
                    this.indProc = value;
                }

                public String getTpAto() {
                    return tpAto;
                }

                public void setTpAto(String value) {
                    this.tpAto = value;
                }
            }
        }

        // Three children. uFSaidaPais is typed TUfEmi; xLocExporta and xLocDespacho are text.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", namespace = NS, propOrder = {"uFSaidaPais", "xLocExporta", "xLocDespacho"})
        public static class Exporta {

            @XmlElement(name = "UFSaidaPais", namespace = NS)
            protected TUfEmi uFSaidaPais;
            @XmlElement(name = "xLocExporta", namespace = NS)
            protected String xLocExporta;
            @XmlElement(name = "xLocDespacho", namespace = NS)
            protected String xLocDespacho;

            public TUfEmi getUFSaidaPais() {
                return uFSaidaPais;
            }

            public void setUFSaidaPais(TUfEmi value) {
                this.uFSaidaPais = value;
            }

            public String getXLocExporta() {
                return xLocExporta;
            }

            public void setXLocExporta(String value) {
                this.xLocExporta = value;
            }

            public String getXLocDespacho() {
                return xLocDespacho;
            }

            public void setXLocDespacho(String value) {
                this.xLocDespacho = value;
            }
        }

        // Three optional Strings, xNEmp, xPed and xCont, in that order.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", namespace = NS, propOrder = {"xNEmp", "xPed", "xCont"})
        public static class Compra {

            @XmlElement(name = "xNEmp", namespace = NS)
            protected String xNEmp;
            @XmlElement(name = "xPed", namespace = NS)
            protected String xPed;
            @XmlElement(name = "xCont", namespace = NS)
            protected String xCont;

            public String getXNEmp() {
                return xNEmp;
            }

            public void setXNEmp(String value) {
                this.xNEmp = value;
            }

            public String getXPed() {
                return xPed;
            }

            public void setXPed(String value) {
                this.xPed = value;
            }

            public String getXCont() {
                return xCont;
            }

            public void setXCont(String value) {
                this.xCont = value;
            }
        }

        /**
         * Sugar cane supply group (not filled by this program).
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", namespace = NS, propOrder = {"safra"})
        public static class Cana {

            // safra is the only field; the group is written with safra inside when set on InfNFe.
            @XmlElement(name = "safra", namespace = NS)
            protected String safra;

            public String getSafra() {
                return safra;
            }

            public void setSafra(String value) {
                this.safra = value;
            }
        }

        // Holds only the defensivo list.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", namespace = NS, propOrder = {"defensivo"})
        public static class Agropecuario {

            @XmlElement(name = "defensivo", namespace = NS)
            protected List<TNFe.InfNFe.Agropecuario.Defensivo> defensivo;

            // Lazily creates the defensivo list; each entry writes one defensivo element.
            public List<TNFe.InfNFe.Agropecuario.Defensivo> getDefensivo() {
                if (defensivo == null) {
                    defensivo = new ArrayList<TNFe.InfNFe.Agropecuario.Defensivo>();
                }
                return defensivo;
            }

            // Two Strings, nReceituario then CPFRespTec. Field cPFRespTec maps to CPFRespTec.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", namespace = NS, propOrder = {"nReceituario", "cPFRespTec"})
            public static class Defensivo {

                @XmlElement(name = "nReceituario", namespace = NS)
                protected String nReceituario;
                @XmlElement(name = "CPFRespTec", namespace = NS)
                protected String cPFRespTec;

                public String getNReceituario() {
                    return nReceituario;
                }

                public void setNReceituario(String value) {
                    this.nReceituario = value;
                }

                public String getCPFRespTec() {
                    return cPFRespTec;
                }

                public void setCPFRespTec(String value) {
                    this.cPFRespTec = value;
                }
            }
        }
    }
}
