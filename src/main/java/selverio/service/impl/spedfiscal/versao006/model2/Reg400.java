/*
 * Mutable record pairing a Long identifier with a description. The no-arg constructor leaves both
 * null, and the setters store whatever value they receive without checks or normalisation.
 */
package selverio.service.impl.spedfiscal.versao006.model2;

/**
 * TABELA DE NATUREZA DA OPERAÇÃO/PRESTAÇÃO
 *
 */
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
