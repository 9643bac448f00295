/*
 * Records a quantity and a loss quantity that tie one product id to a parent product id.
 */
package selverio.service.impl.spedfiscal.versao012.model2;

public class Reg210 {

	private Long idProduto;
	private Double qtdeComponente;
	private Double qtdePerda;
	private Long idProdutoPai;

	/**
	 * Both quantities start at 0 so they can be added to at once; the two product ids stay null
	 * until set.
	 */
	public Reg210() {
		qtdeComponente = 0D;
		qtdePerda = 0D;
	}

	public Long getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}

	public Double getQtdeComponente() {
		return qtdeComponente;
	}

	public void setQtdeComponente(Double qtdeComponente) {
		this.qtdeComponente = qtdeComponente;
	}

	public Double getQtdePerda() {
		return qtdePerda;
	}

	public void setQtdePerda(Double qtdePerda) {
		this.qtdePerda = qtdePerda;
	}

	public Long getIdProdutoPai() {
		return idProdutoPai;
	}

	public void setIdProdutoPai(Long idProdutoPai) {
		this.idProdutoPai = idProdutoPai;
	}

}
