/*
 * Holds two Long participant ids alongside three Double totals, with no behaviour beyond getters
 * and setters.
 */
package selverio.service.impl.spedfiscal.versao019.model2.bloco1;

public class Reg1601 {

    /**
     * Both ids start as null, and nothing here looks them up or checks that they exist, so an id
     * that is never set stays null.
     */
    private Long idParticipanteInstituicaoPagamento;
    private Long idParticipanteIntermediador;
    /**
     * The totals start at 0d, so an unset total reads as zero rather than null. None is computed
     * from another, and setting null would make any unboxing throw NullPointerException.
     */
    private Double valorTotalVendaPrestacaoServicos = 0d;
    private Double valorTotalIss = 0d;
    private Double valorTotalOutros = 0d;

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
