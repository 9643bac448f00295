/*
 * Holds a Short indicator, a complementary description and a list of Reg1910 children. Reg1910 is
 * imported from the versao020 bloco1 package, not from this one.
 */
package selverio.service.impl.spedfiscal.versao016.model2.bloco1;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1910;

public class Reg1900 {

    private Short indicadorApuracao;
    private String descricaoComplementar;

    // Filhos
    private List<Reg1910> registros1910;

    /**
     * Only the child list gets a default; indicadorApuracao and descricaoComplementar stay null
     * until set.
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
