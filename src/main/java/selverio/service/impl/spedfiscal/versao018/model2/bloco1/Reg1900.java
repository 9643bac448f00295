/*
 * Holds an indicadorApuracao code and a free-text descricaoComplementar for one assessment, with a
 * list of Reg1910 children.
 */
package selverio.service.impl.spedfiscal.versao018.model2.bloco1;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1910;

public class Reg1900 {

    private Short indicadorApuracao;
    private String descricaoComplementar;

    /**
     * Uses the Reg1910 type from the versao020 package, not this one. The list starts empty, and
     * getRegistros1910 returns this same list, so children are added through it.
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
