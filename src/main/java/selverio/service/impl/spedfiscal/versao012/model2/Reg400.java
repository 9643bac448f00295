/*
 * Holds the database id of an operation nature and its description; both stay null until set.
 */
package selverio.service.impl.spedfiscal.versao012.model2;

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
