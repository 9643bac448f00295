package selverio.service.impl.spedecf.versao010.model;

/**
 * Entry item. indDebCred is stored as given; it is not derived from the sign of valorPartida.
 */
public class RegI250 {

	private String codigoConta;
	// Código do centro de custo Nota: campo de preenchimento obrigatório (não se aplica para PJ inativa ou inapta)
	private String codigoCC;
	// Valor do lançamento do item da partida
	private Double valorPartida;
	// D – Débito
	// C – Crédito
	private char indDebCred;
	// Nota: não se aplica para PJ inativa ou inapta)
	private Long codigoHistorico;
	// Descrição do histórico padronizado Nota: não se aplica para PJ inativa ou inapta)
	private String historico;
	//Identificação do participante (cód. do cliente ou fornecedor).
	private Long codParticipante;

	public String getCodigoConta() {
		return codigoConta;
	}

	public void setCodigoConta(String codigoConta) {
		this.codigoConta = codigoConta;
	}

	public String getCodigoCC() {
		return codigoCC;
	}

	public void setCodigoCC(String codigoCC) {
		this.codigoCC = codigoCC;
	}

	public Double getValorPartida() {
		return valorPartida;
	}

	public void setValorPartida(Double valorPartida) {
		this.valorPartida = valorPartida;
	}

	public char getIndDebCred() {
		return indDebCred;
	}

	public void setIndDebCred(char indDebCred) {
		this.indDebCred = indDebCred;
	}

	public Long getCodigoHistorico() {
		return codigoHistorico;
	}

	public void setCodigoHistorico(Long codigoHistorico) {
		this.codigoHistorico = codigoHistorico;
	}

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	public Long getCodParticipante() {
		return codParticipante;
	}

	public void setCodParticipante(Long codParticipante) {
		this.codParticipante = codParticipante;
	}
}
