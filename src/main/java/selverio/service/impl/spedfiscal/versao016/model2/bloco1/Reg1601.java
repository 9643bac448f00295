/*
 * Holds totals for one pair of participants, a payment institution and an intermediary, referenced
 * by numeric ids. The three totals start at 0.0 so they can be added to directly. Both ids start
 * null until set.
 */
package selverio.service.impl.spedfiscal.versao016.model2.bloco1;

public class Reg1601 {

    /**
     * Plain Long ids; this class holds no reference to the participant objects themselves.
     */
    private Long idParticipanteInstituicaoPagamento;
    private Long idParticipanteIntermediador;

    private Double valorTotalVendaPrestacaoServicos;
    private Double valorTotalIss;
    private Double valorTotalOutros;

    /**
     * Zeroes the totals so a caller can accumulate into them. For example,
     * setValorTotalIss(getValorTotalIss() + 12.5) on a fresh instance stores 12.5 instead of
     * throwing NullPointerException on unboxing.
     */
    public Reg1601() {
        valorTotalVendaPrestacaoServicos = 0.0;
        valorTotalIss = 0.0;
        valorTotalOutros = 0.0;
    }

    public Long getIdParticipanteInstituicaoPagamento() {
        return idParticipanteInstituicaoPagamento;
    }

    public void setIdParticipanteInstituicaoPagamento(Long idParticipanteInstituicaoPagamento) {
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

    public void setValorTotalVendaPrestacaoServicos(Double valorTotalVendaPrestacaoServicos) {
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
