/*
 * Holder for a heading record: a Short indicator, a free-text description and a list of Reg1910
 * children. Reg1910 comes from the versao020 package, so this class depends on that package's
 * type.
 */
package selverio.service.impl.spedfiscal.versao014.model2.bloco1;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1910;

public class Reg1900 {

    /**
     * A Short wrapper, so it stays null until set rather than defaulting to zero.
     */
    private Short indicadorApuracao;
    private String descricaoComplementar;
    /**
     * Starts empty and getRegistros1910 returns this same list, so children are added to it
     * directly.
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
