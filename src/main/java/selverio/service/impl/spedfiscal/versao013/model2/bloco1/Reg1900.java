/*
 * Holds an indicadorApuracao, a descricaoComplementar and a list of Reg1910 entries; the
 * constructor creates an empty list, while the other two fields stay null.
 */
package selverio.service.impl.spedfiscal.versao013.model2.bloco1;

import java.util.ArrayList;
import java.util.List;

public class Reg1900 {
    /**
     * Boxed Short, so it is null until set, and unboxing it earlier throws NullPointerException.
     */
    private Short indicadorApuracao;
    private String descricaoComplementar;
    private List<Reg1910> registros1910;

    public Reg1900() {
        this.registros1910 = new ArrayList<Reg1910>();
    }

    public Short getIndicadorApuracao() {
        return indicadorApuracao;
    }

    public void setIndicadorApuracao(final Short indicadorApuracao) {
        this.indicadorApuracao = indicadorApuracao;
    }

    public String getDescricaoComplementar() {
        return descricaoComplementar;
    }

    public void setDescricaoComplementar(final String descricaoComplementar) {
        this.descricaoComplementar = descricaoComplementar;
    }

    /**
     * Returns the live list, so entries added through it belong to this record.
     */
    public List<Reg1910> getRegistros1910() {
        return registros1910;
    }

    public void setRegistros1910(final List<Reg1910> registros1910) {
        this.registros1910 = registros1910;
    }
}
