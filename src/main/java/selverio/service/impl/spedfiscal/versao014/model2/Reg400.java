/*
 * Holds one operation nature as a Long id and its description text, both null until set, with only
 * the default constructor to build it.
 */
package selverio.service.impl.spedfiscal.versao014.model2;

public class Reg400 {

    private Long idNatOperacao;
    private String descricaoNatOperacao;

    public Long getIdNatOperacao() {
        return idNatOperacao;
    }

    public void setIdNatOperacao(Long idNatOperacao) {
        this.idNatOperacao = idNatOperacao;
    }

    public String getDescricaoNatOperacao() {
        return descricaoNatOperacao;
    }

    public void setDescricaoNatOperacao(String descricaoNatOperacao) {
        this.descricaoNatOperacao = descricaoNatOperacao;
    }
}
