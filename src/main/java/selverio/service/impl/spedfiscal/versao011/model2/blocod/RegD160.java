/*
 * Child record of RegD100 that pairs one CtrcCargaTransportada with an optional single RegD161 and
 * a list of RegD162 entries, forming a two-level branch under each RegD100.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blocod;

import selverio.model.vo.CtrcCargaTransportada;

import java.util.ArrayList;
import java.util.List;

public class RegD160 {

    private CtrcCargaTransportada cargaTransportada;
    /**
     * Single child that stays null until set, while the RegD162 children below start as an empty
     * list.
     */
    private RegD161 registroD161;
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
