/*
 * Holds idNatOperacao and a description as mutable fields. The explicit no-argument constructor
 * leaves both null until the setters run, so callers must fill them in.
 */
package selverio.service.impl.spedfiscal.versao007.model2;

public class Reg400 {

    private Long idNatOperacao;
    private String descricaoNatOperacao;

    public Reg400() {
    }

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
