/*
 * Links one CtrcCargaTransportada to an optional RegD161 and a list of RegD162 children. The first
 * two start null, while the list starts empty, so callers can add through getRegistrosD162 right
 * away; because that getter returns the live list, those additions land in this object.
 */
package selverio.service.impl.spedfiscal.versao004.model2.blocod;

import selverio.model.vo.CtrcCargaTransportada;

import java.util.ArrayList;
import java.util.List;

public class RegD160 {

    private CtrcCargaTransportada cargaTransportada;
    private RegD161 registroD161;
    private List<RegD162> registrosD162 = new ArrayList<>();

    public CtrcCargaTransportada getCargaTransportada() {
        return cargaTransportada;
    }

    /**
     * @param cargaTransportada
     */
    public void setCargaTransportada(CtrcCargaTransportada cargaTransportada) {
        this.cargaTransportada = cargaTransportada;
    }

    public RegD161 getRegistroD161() {
        return registroD161;
    }

    /**
     * @param registroD161
     */
    public void setRegistroD161(RegD161 registroD161) {
        this.registroD161 = registroD161;
    }

    public List<RegD162> getRegistrosD162() {
        return registrosD162;
    }

    /**
     * @param registrosD162
     */
    public void setRegistrosD162(List<RegD162> registrosD162) {
        this.registrosD162 = registrosD162;
    }
}
