package selverio.service.impl.spedfiscal.versao017.model2.bloco1;

/**
 * Holds totals per payment institution and intermediary pair. The two participant ids stay null
 * until set.
 */
public class Reg1601 {

    private Long idParticipanteInstituicaoPagamento; // Codigo do Participante do cadastro que identifica a instituicao depositaria Campo Obrigatorio
    private Long idParticipanteIntermediador; //Codigo do Participante do cadastro que identifica as instituiocoes intermediadora e cadastradora Campo Obrigatorio
    private Double valorTotalVendaPrestacaoServicos; // Valor Total da Venda/Prestacao de Servicos Campo Obrigatorio
    private Double valorTotalIss; // Valor Total do ISS Campo Obrigatorio
    private Double valorTotalOutros; // Valor Total Outros Campo Obrigatorio

    /**
     * The three required totals start at 0.0, so one with nothing summed into it is written as
     * zero rather than left empty.
     */
    public Reg1601(){
        valorTotalVendaPrestacaoServicos = 0.0;
        valorTotalIss = 0.0;
        valorTotalOutros = 0.0;
    }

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
