/*
 * Mutable holder that pairs a Short indicator and a text field with a list of Reg1910 children;
 * callers fill it through setters and append children to the list returned by getRegistros1910.
 */
package selverio.service.impl.spedfiscal.versao011.model2.bloco1;

import java.util.ArrayList;
import java.util.List;

public class Reg1900 {

    private Short indicadorApuracao;
    private String descricaoComplementar;
    /**
     * Starts as an empty ArrayList so children can be added at once; the setter swaps the whole
     * reference.
     */
    private List<Reg1910> registros1910 = new ArrayList<>();

    public Short getIndicadorApuracao() {
        return indicadorApuracao;
    }

    public void setIndicadorApuracao(Short indicadorApuracao) {
        this.indicadorApuracao = indicadorApuracao;
    }


    public String getDescricaoComplementar() {
        return descricaoComplementar;
    }

    public void setDescricaoComplementar(String descricaoComplementar) {
        this.descricaoComplementar = descricaoComplementar;
    }

    public List<Reg1910> getRegistros1910() {
        return registros1910;
    }

    public void setRegistros1910(List<Reg1910> registros1910) {
        this.registros1910 = registros1910;
    }
}
