/*
 * Holds a Short indicator, a String description and a list of Reg1910 entries. Reg1910 is the type
 * from the versao020 package named in the import, not one from this package.
 */
package selverio.service.impl.spedfiscal.versao015.model2.bloco1;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1910;

public class Reg1900 {

    /**
     * This boxed Short is null until set.
     */
    private Short indicadorApuracao;
    private String descricaoComplementar;

    /**
     * Starts as an empty ArrayList that getRegistros1910() returns live, so entries are added in
     * place. setRegistros1910 swaps the reference without copying.
     */
    private List<Reg1910> registros1910 = new ArrayList<Reg1910>();

    public Short getIndicadorApuracao () {
        return indicadorApuracao;
    }

    public void setIndicadorApuracao (Short indicadorApuracao) {
        this.indicadorApuracao = indicadorApuracao;
    }

    public String getDescricaoComplementar () {
        return descricaoComplementar;
    }

    public void setDescricaoComplementar (String descricaoComplementar) {
        this.descricaoComplementar = descricaoComplementar;
    }

    public List<Reg1910> getRegistros1910 () {
        return registros1910;
    }

    public void setRegistros1910 (List<Reg1910> registros1910) {
        this.registros1910 = registros1910;
    }
}
