/*
 * Models the XML of the eSocial S-1000 event as nested JAXB classes. The root eSocial holds
 * evtInfoEmpregador, which holds the event identification, the employer identification and
 * infoEmpregador. Inside infoEmpregador, inclusao carries the validity period and the registration
 * data. JAXB reads and writes the fields directly, so the getters and setters serve the code that
 * fills the tree. Every element names NS on its own annotation, propOrder fixes the order the
 * elements are written in, and a field left null is left out of the output.
 */
package esocial.br.gov.esocial.schema.evt.evtinfoempregador.v02_03_00;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element eSocial of the S-1000 event (employer information), version 02_03_00 of the eSocial
 * layout; the classes of this package hold only the elements the event generation fills.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"evtInfoEmpregador"})
@XmlRootElement(name = "eSocial", namespace = ESocialS100.NS)
public class ESocialS100 {

    /**
     * Namespace of the S-1000 layout, which all its elements are qualified with.
     */
    public static final String NS = "http://www.esocial.gov.br/schema/evt/evtInfoEmpregador/v02_03_00";

    // required=true marks the element as mandatory in a generated schema, but marshalling does not
    // check it, so a null here yields an eSocial element with no event inside.
    @XmlElement(namespace = ESocialS100.NS, required = true)
    protected EvtInfoEmpregador evtInfoEmpregador;

    public EvtInfoEmpregador getEvtInfoEmpregador() {
        return evtInfoEmpregador;
    }

    public void setEvtInfoEmpregador(EvtInfoEmpregador value) {
        this.evtInfoEmpregador = value;
    }

    /**
     * evtInfoEmpregador: identification of the event and of the employer, and the employer's data.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"ideEvento", "ideEmpregador", "infoEmpregador"})
    public static class EvtInfoEmpregador {

        // The three children are written in the order ideEvento, ideEmpregador, infoEmpregador, as
        // set by propOrder, whatever the order of the fields.
        @XmlElement(namespace = ESocialS100.NS, required = true)
        protected TIdeCadastro ideEvento;
        @XmlElement(namespace = ESocialS100.NS, required = true)
        protected TEmpregador ideEmpregador;
        @XmlElement(namespace = ESocialS100.NS, required = true)
        protected InfoEmpregador infoEmpregador;
        // Id is written as an unqualified attribute because the annotation gives no namespace.
        // @XmlID marks it as the XML ID of the element, which JAXB accepts only on a String.
        @XmlAttribute(name = "Id", required = true)
        @XmlID
        protected String id;

        public TIdeCadastro getIdeEvento() {
            return ideEvento;
        }

        public void setIdeEvento(TIdeCadastro value) {
            this.ideEvento = value;
        }

        public TEmpregador getIdeEmpregador() {
            return ideEmpregador;
        }

        public void setIdeEmpregador(TEmpregador value) {
            this.ideEmpregador = value;
        }

        public InfoEmpregador getInfoEmpregador() {
            return infoEmpregador;
        }

        public void setInfoEmpregador(InfoEmpregador value) {
            this.infoEmpregador = value;
        }

        public String getId() {
            return id;
        }

        public void setId(String value) {
            this.id = value;
        }

        /**
         * infoEmpregador: the inclusion of the employer's data.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"inclusao"})
        public static class InfoEmpregador {

            // Unlike the other children, inclusao is not marked required, so leaving it null
            // writes an empty infoEmpregador element.
            @XmlElement(namespace = ESocialS100.NS)
            protected Inclusao inclusao;

            public Inclusao getInclusao() {
                return inclusao;
            }

            public void setInclusao(Inclusao value) {
                this.inclusao = value;
            }

            /**
             * inclusao: the validity period and the employer's registration data.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"idePeriodo", "infoCadastro"})
            public static class Inclusao {

                // Both parts of an inclusion are marked required; idePeriodo comes first in the
                // output, then infoCadastro.
                @XmlElement(namespace = ESocialS100.NS, required = true)
                protected TIdePeriodo idePeriodo;
                @XmlElement(namespace = ESocialS100.NS, required = true)
                protected TInfoEmpregador infoCadastro;

                public TIdePeriodo getIdePeriodo() {
                    return idePeriodo;
                }

                public void setIdePeriodo(TIdePeriodo value) {
                    this.idePeriodo = value;
                }

                public TInfoEmpregador getInfoCadastro() {
                    return infoCadastro;
                }

                public void setInfoCadastro(TInfoEmpregador value) {
                    this.infoCadastro = value;
                }
            }
        }
    }
}
