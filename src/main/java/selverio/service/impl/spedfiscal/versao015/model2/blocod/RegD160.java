/*
 * Child entry of RegD100 that holds one CtrcCargaTransportada reference, at most one RegD161 and
 * any number of RegD162 entries.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blocod;

import selverio.model.vo.CtrcCargaTransportada;

import java.util.ArrayList;
import java.util.List;

public class RegD160 {

    private CtrcCargaTransportada cargaTransportada;
    /**
     * A single optional child that stays null unless set, so readers must check it.
     */
    private RegD161 registroD161;
    /**
     * Starts empty so entries can be appended through getRegistrosD162 without a null check; the
     * getter returns this same list, not a copy.
     */
    private List<RegD162> registrosD162 = new ArrayList<RegD162>();

    public CtrcCargaTransportada getCargaTransportada() {
        return cargaTransportada;
    }

    public void setCargaTransportada(CtrcCargaTransportada cargaTransportada) {
        this.cargaTransportada = cargaTransportada;
    }

    public RegD161 getRegistroD161() {
        return registroD161;
    }

    public void setRegistroD161(RegD161 registroD161) {
        this.registroD161 = registroD161;
    }

    public List<RegD162> getRegistrosD162() {
        return registrosD162;
    }

    public void setRegistrosD162(List<RegD162> registrosD162) {
        this.registrosD162 = registrosD162;
    }
}
