/*
 * Holds one set of totals for a pair of participant ids, a payment institution id and an
 * intermediary id, alongside three Double totals. The totals start at 0.0 and the ids start null,
 * so a fresh instance can be summed at once but not yet identified.
 */
package selverio.service.impl.spedfiscal.versao006.model2.bloco1;

public class Reg1601 {

    /**
     * Either id may stay null; nothing here requires both to be set or checks them against each
     * other.
     */
    private Long idParticipanteInstituicaoPagamento;
    private Long idParticipanteIntermediador;
    /**
     * The 0.0 start lets a sum such as getValorTotalIss() + 12.5 work on a fresh object and give
     * 12.5 instead of throwing NullPointerException on unboxing; a setter can still store null and
     * bring that risk back.
     */
    private Double valorTotalVendaPrestacaoServicos = 0.0;
    private Double valorTotalIss = 0.0;
    private Double valorTotalOutros = 0.0;

    public Long getIdParticipanteInstituicaoPagamento() {
        return idParticipanteInstituicaoPagamento;
    }

    public void setIdParticipanteInstituicaoPagamento(
            Long idParticipanteInstituicaoPagamento) {
        this.idParticipanteInstituicaoPagamento = idParticipanteInstituicaoPagamento;
    }

    public Long getIdParticipanteIntermediador() {
        return idParticipanteIntermediador;
    }

    public void setIdParticipanteIntermediador(Long idParticipanteIntermediador) {
        this.idParticipanteIntermediador = idParticipanteIntermediador;
    }

    public Double getValorTotalVendaPrestacaoServicos() {
        return valorTotalVendaPrestacaoServicos;
    }

    public void setValorTotalVendaPrestacaoServicos(
            Double valorTotalVendaPrestacaoServicos) {
        this.valorTotalVendaPrestacaoServicos = valorTotalVendaPrestacaoServicos;
    }

    public Double getValorTotalIss() {
        return valorTotalIss;
    }

    public void setValorTotalIss(Double valorTotalIss) {
        this.valorTotalIss = valorTotalIss;
    }

    public Double getValorTotalOutros() {
        return valorTotalOutros;
    }

    public void setValorTotalOutros(Double valorTotalOutros) {
        this.valorTotalOutros = valorTotalOutros;
    }

}
