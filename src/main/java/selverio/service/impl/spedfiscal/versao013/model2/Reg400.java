/*
 * Plain mutable holder pairing an idNatOperacao key with its description; both start null, and
 * nothing checks that they stay consistent or non-empty.
 */
package selverio.service.impl.spedfiscal.versao013.model2;

public class Reg400 {

    private Long idNatOperacao;
    private String descricaoNatOperacao;

    public Long getIdNatOperacao() {
        return idNatOperacao;
    }

    public void setIdNatOperacao(final Long idNatOperacao) {
        this.idNatOperacao = idNatOperacao;
    }

    public String getDescricaoNatOperacao() {
        return descricaoNatOperacao;
    }

    public void setDescricaoNatOperacao(final String descricaoNatOperacao) {
        this.descricaoNatOperacao = descricaoNatOperacao;
    }
}
