/*
 * Holds one apuração entry with an indicator, a complementary description and its child Reg1910
 * entries; Reg1910 is imported from a different package than this class.
 */
package selverio.service.impl.spedfiscal.versao017.model2.bloco1;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1910;

public class Reg1900 {

    private Short indicadorApuracao;//Indicador da Apuracao; 0-ICSM Proprio 1-ICMS Ressarcimento
    private String descricaoComplementar;//Descricao complementar do periodo de apuracao. Campo Obrigatorio.
    private List<Reg1910> registros1910; //Contem o Registro 1910


    /**
     * Starts the child list empty, so callers can add to getRegistros1910() at once without a null
     * check.
     */
    public Reg1900(){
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
    /**
     * Returns the stored list itself, so additions made through it change this entry.
     */
    public List<Reg1910> getRegistros1910() {
        return registros1910;
    }
    public void setRegistros1910(List<Reg1910> registros1910) {
        this.registros1910 = registros1910;
    }



}
