/*
 * Pairs a CtrcCargaTransportada with an optional RegD161 and a list of RegD162 entries.
 */
package selverio.service.impl.spedfiscal.versao008.model2.blocod;

import selverio.model.vo.CtrcCargaTransportada;

import java.util.ArrayList;
import java.util.List;

public class RegD160 {

    private CtrcCargaTransportada cargaTransportada;
    /**
     * A single reference, not a list, so it stays null when no RegD161 is attached.
     */
    private RegD161 registroD161;
    /**
     * Starts empty; callers append through the list returned by the getter.
     */
    private List<RegD162> registrosD162 = new ArrayList<>();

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
