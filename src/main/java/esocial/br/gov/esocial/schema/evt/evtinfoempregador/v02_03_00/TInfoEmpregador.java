/*
 * Holds the employer's registration data of the S-1000 inclusion, with the contact, the software
 * houses and the complementary situation as nested classes. The program only writes into it: it
 * offers setters and a software-house list made on first access, and JAXB reads the fields
 * directly when marshalling. Elements follow propOrder, and each field left null is omitted from
 * the XML.
 */
package esocial.br.gov.esocial.schema.evt.evtinfoempregador.v02_03_00;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * T_infoEmpregador: the employer's registration data (infoCadastro).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "T_infoEmpregador", propOrder = {"nmRazao", "classTrib", "natJurid", "indCoop", "indConstr", "indDesFolha",
    "indOptRegEletron", "indEntEd", "indEtt", "nrRegEtt", "contato", "softwareHouse", "infoComplementares"})
public class TInfoEmpregador {

    // nmRazao and classTrib are the first two elements written, and both are marked required.
    @XmlElement(namespace = ESocialS100.NS, required = true)
    protected String nmRazao;
    @XmlElement(namespace = ESocialS100.NS, required = true)
    protected String classTrib;
    @XmlElement(namespace = ESocialS100.NS)
    protected String natJurid;
    // indCoop, indConstr and indOptRegEletron use the wrapper Byte, so null leaves the element
    // out. indDesFolha is a primitive byte, so it is always written, as 0 when never set.
    @XmlElement(namespace = ESocialS100.NS)
    protected Byte indCoop;
    @XmlElement(namespace = ESocialS100.NS)
    protected Byte indConstr;
    @XmlElement(namespace = ESocialS100.NS)
    protected byte indDesFolha;
    @XmlElement(namespace = ESocialS100.NS)
    protected Byte indOptRegEletron;
    // indEntEd and indEtt are text elements, and only indEtt is marked required.
    @XmlElement(namespace = ESocialS100.NS)
    protected String indEntEd;
    @XmlElement(namespace = ESocialS100.NS, required = true)
    protected String indEtt;
    // nrRegEtt is a BigInteger, written as its decimal digits, and is omitted when null.
    @XmlElement(namespace = ESocialS100.NS)
    protected BigInteger nrRegEtt;
    @XmlElement(namespace = ESocialS100.NS, required = true)
    protected Contato contato;
    // Each list entry becomes one softwareHouse element, in list order; a null or empty list
    // writes none.
    @XmlElement(namespace = ESocialS100.NS)
    protected List<SoftwareHouse> softwareHouse;
    @XmlElement(namespace = ESocialS100.NS, required = true)
    protected InfoComplementares infoComplementares;

    public void setNmRazao(String value) {
        this.nmRazao = value;
    }

    public void setClassTrib(String value) {
        this.classTrib = value;
    }

    public void setNatJurid(String value) {
        this.natJurid = value;
    }

    public void setIndCoop(Byte value) {
        this.indCoop = value;
    }

    public void setIndConstr(Byte value) {
        this.indConstr = value;
    }

    public void setIndDesFolha(byte value) {
        this.indDesFolha = value;
    }

    public void setIndOptRegEletron(Byte value) {
        this.indOptRegEletron = value;
    }

    public void setIndEntEd(String value) {
        this.indEntEd = value;
    }

    public void setIndEtt(String value) {
        this.indEtt = value;
    }

    public void setNrRegEtt(BigInteger value) {
        this.nrRegEtt = value;
    }

    public void setContato(Contato value) {
        this.contato = value;
    }

    /**
     * The live list of software houses (created on first access).
     */
    public List<SoftwareHouse> getSoftwareHouse() {
        // Creating the list on first call lets callers add entries through the returned reference.
        // There is no setter, so this method is how the list gets filled.
        if (softwareHouse == null) {
            softwareHouse = new ArrayList<SoftwareHouse>();
        }
        return this.softwareHouse;
    }

    public void setInfoComplementares(InfoComplementares value) {
        this.infoComplementares = value;
    }

    /**
     * contato: the employer's contact person.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"nmCtt", "cpfCtt", "foneFixo", "foneCel", "email"})
    public static class Contato {

        // Only the name and CPF are marked required; the phones and e-mail are left out when null.
        // All five are plain strings, so their format is not checked here.
        @XmlElement(namespace = ESocialS100.NS, required = true)
        protected String nmCtt;
        @XmlElement(namespace = ESocialS100.NS, required = true)
        protected String cpfCtt;
        @XmlElement(namespace = ESocialS100.NS)
        protected String foneFixo;
        @XmlElement(namespace = ESocialS100.NS)
        protected String foneCel;
        @XmlElement(namespace = ESocialS100.NS)
        protected String email;

        public void setNmCtt(String value) {
            this.nmCtt = value;
        }

        public void setCpfCtt(String value) {
            this.cpfCtt = value;
        }

        public void setFoneFixo(String value) {
            this.foneFixo = value;
        }

        public void setFoneCel(String value) {
            this.foneCel = value;
        }

        public void setEmail(String value) {
            this.email = value;
        }
    }

    /**
     * softwareHouse: the company that supplies the payroll software.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"cnpjSoftHouse", "nmRazao", "telefone", "email"})
    public static class SoftwareHouse {

        // The CNPJ, name and phone are marked required and email is optional; each entry is
        // written with cnpjSoftHouse first.
        @XmlElement(namespace = ESocialS100.NS, required = true)
        protected String cnpjSoftHouse;
        @XmlElement(namespace = ESocialS100.NS, required = true)
        protected String nmRazao;
        @XmlElement(namespace = ESocialS100.NS, required = true)
        protected String telefone;
        @XmlElement(namespace = ESocialS100.NS)
        protected String email;

        public void setCnpjSoftHouse(String value) {
            this.cnpjSoftHouse = value;
        }

        public void setNmRazao(String value) {
            this.nmRazao = value;
        }

        public void setTelefone(String value) {
            this.telefone = value;
        }

        public void setEmail(String value) {
            this.email = value;
        }
    }

    /**
     * infoComplementares: the employer's situation as legal entity (situacaoPJ) or individual
     * (situacaoPF).
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"situacaoPJ", "situacaoPF"})
    public static class InfoComplementares {

        // The two situations are optional, independent fields. Setting both writes both,
        // situacaoPJ before situacaoPF, and setting neither writes an empty infoComplementares.
        @XmlElement(namespace = ESocialS100.NS)
        protected SituacaoPJ situacaoPJ;
        @XmlElement(namespace = ESocialS100.NS)
        protected SituacaoPF situacaoPF;

        public void setSituacaoPJ(SituacaoPJ value) {
            this.situacaoPJ = value;
        }

        public void setSituacaoPF(SituacaoPF value) {
            this.situacaoPF = value;
        }

        // Wraps the single indicator indSitPJ. Because it is a primitive byte, it is written as 0
        // when the wrapper exists but the setter was never called.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"indSitPJ"})
        public static class SituacaoPJ {

            @XmlElement(namespace = ESocialS100.NS)
            protected byte indSitPJ;

            public void setIndSitPJ(byte value) {
                this.indSitPJ = value;
            }
        }

        // Has the same shape as SituacaoPJ, for the individual's indicator indSitPF, which is also
        // written as 0 when unset.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"indSitPF"})
        public static class SituacaoPF {

            @XmlElement(namespace = ESocialS100.NS)
            protected byte indSitPF;

            public void setIndSitPF(byte value) {
                this.indSitPF = value;
            }
        }
    }
}
