/*
 * JAXB binding of the CT-e road modal, reached through TCTe's infModal: lists of vehicles and
 * drivers read from the repeated veic and moto elements.
 */
package cteapplication2.model;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Road modal of the CT-e (rodo, inside infModal): the vehicles (the first one the tractor) and
 * the drivers.
 */
@XmlType(name = "")
public class Rodo {

    @XmlElement(name = "veic")
    protected List<Rodo.Veic> veic;
    @XmlElement(name = "moto")
    protected List<Rodo.Moto> moto;

    /**
     * The list is created empty on first call and returned live, so it is never null and callers
     * adding to it change the object; an absent veic element gives an empty list.
     */
    public List<Rodo.Veic> getVeic() {
        if (veic == null) {
            veic = new ArrayList<Rodo.Veic>();
        }
        return veic;
    }

    /**
     * Works like getVeic, for the drivers.
     */
    public List<Rodo.Moto> getMoto() {
        if (moto == null) {
            moto = new ArrayList<Rodo.Moto>();
        }
        return moto;
    }

    @XmlType(name = "")
    public static class Veic {

        @XmlElement(name = "placa")
        protected String placa;

        public String getPlaca() {
            return placa;
        }
    }

    @XmlType(name = "")
    public static class Moto {

        @XmlElement(name = "xNome")
        protected String xNome;
        /**
         * Bound to the CPF element; the text is returned as written, or null when the element is
         * absent.
         */
        @XmlElement(name = "CPF")
        protected String cPF;

        public String getCPF() {
            return cPF;
        }
    }
}
