/*
 * Holds one CtrcCargaTransportada reference with at most one RegD161 child and a list of RegD162
 * children, which the constructor creates empty.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blocod;

import selverio.model.vo.CtrcCargaTransportada;

import java.util.ArrayList;
import java.util.List;

public class RegD160 {

    private CtrcCargaTransportada cargaTransportada;
    /**
     * This single child stays null until set, so readers must check it before use.
     */
    private RegD161 registroD161;
    private List<RegD162> registrosD162;

    public RegD160() {
        this.registrosD162 = new ArrayList<RegD162>();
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

    /**
     * Returns the stored list itself, so callers add RegD162 records in place.
     */
    public List<RegD162> getRegistrosD162() {
        return registrosD162;
    }

    public void setRegistrosD162(List<RegD162> registrosD162) {
        this.registrosD162 = registrosD162;
    }
}
