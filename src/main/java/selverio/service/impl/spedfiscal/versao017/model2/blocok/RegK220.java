/*
 * Mutable holder for a movement date, an origin and a destination product id, and a moved
 * quantity.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blocok;

import java.util.Date;

public class RegK220 {

	private Date dataMovimentacao;
	/**
	 * Both product ids are Long and start null, so a record whose ids were never set carries nulls
	 * for both.
	 */
	private Long idProdutoOrigem;
	private Long idProdutoDestino;
	/**
	 * The quantity starts at 0.0 and not null, so it can be summed before any value is set.
	 */
	private Double qtdeMovimentacao = 0.0;

	public Date getDataMovimentacao() {
		return dataMovimentacao;
	}

	public void setDataMovimentacao(Date dataMovimentacao) {
		this.dataMovimentacao = dataMovimentacao;
	}

	public Long getIdProdutoOrigem() {
		return idProdutoOrigem;
	}

	public void setIdProdutoOrigem(Long idProdutoOrigem) {
		this.idProdutoOrigem = idProdutoOrigem;
	}

	public Long getIdProdutoDestino() {
		return idProdutoDestino;
	}

	public void setIdProdutoDestino(Long idProdutoDestino) {
		this.idProdutoDestino = idProdutoDestino;
	}

	public Double getQtdeMovimentacao() {
		return qtdeMovimentacao;
	}

	public void setQtdeMovimentacao(Double qtdeMovimentacao) {
		this.qtdeMovimentacao = qtdeMovimentacao;
	}
}
