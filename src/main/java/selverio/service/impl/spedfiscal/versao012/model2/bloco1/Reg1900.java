/*
 * Plain data holder for a record with a Short indicator, a free-text complement and a child list
 * of Reg1910 entries; callers fill it through the setters and append children to the list that
 * getRegistros1910 returns.
 */
package selverio.service.impl.spedfiscal.versao012.model2.bloco1;

import java.util.ArrayList;
import java.util.List;

public class Reg1900 {

    private Short indicadorApuracao;
    private String descricaoComplementar;
    private List<Reg1910> registros1910;

    /**
     * The child list starts empty, so callers can add to it at once without a null check.
     */
    public Reg1900() {
        registros1910 = new ArrayList<Reg1910>();
    }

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
