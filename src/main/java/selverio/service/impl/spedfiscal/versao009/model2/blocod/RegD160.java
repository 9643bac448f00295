/*
 * Holds one CtrcCargaTransportada reference, at most one RegD161 and a list of RegD162 children.
 * The cargo and the RegD161 stay null until set. The RegD162 list starts empty, and
 * getRegistrosD162 returns that same list for callers to add to.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blocod;

import selverio.model.vo.CtrcCargaTransportada;

import java.util.ArrayList;
import java.util.List;

public class RegD160 {

    private CtrcCargaTransportada cargaTransportada;
    private RegD161 registroD161;
    private List<RegD162> registrosD162 = new ArrayList<RegD162>();

    public RegD160() {
    }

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
