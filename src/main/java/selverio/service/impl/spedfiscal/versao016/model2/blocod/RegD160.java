/*
 * Groups one CtrcCargaTransportada with an optional single RegD161 and a list of RegD162 records.
 * The list starts empty and its getter returns it for direct appends, while the single RegD161
 * stays null until set.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blocod;

import selverio.model.vo.CtrcCargaTransportada;

import java.util.ArrayList;
import java.util.List;

public class RegD160 {

    private CtrcCargaTransportada cargaTransportada;
    /**
     * Only one RegD161 per instance; a second set overwrites the first.
     */
    private RegD161 registroD161;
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
