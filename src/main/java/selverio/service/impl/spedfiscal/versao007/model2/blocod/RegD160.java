/*
 * Holds one cargo record built from a CtrcCargaTransportada, with at most one RegD161 child and a
 * list of RegD162 children. The single child stays null until set, while the list starts empty and
 * is returned as the same object, so callers append to it.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blocod;

import selverio.model.vo.CtrcCargaTransportada;

import java.util.ArrayList;
import java.util.List;

/**
 * REGISTRO D160   -   Carga Transportada
 */

public class RegD160 {

    private CtrcCargaTransportada cargaTransportada;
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
