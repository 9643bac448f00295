/*
 * Pairs a numeric operation-nature id with its description text. Both start null and each setter
 * stores its argument unchanged, with no check that the two agree.
 */
package selverio.service.impl.spedfiscal.versao009.model2;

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
