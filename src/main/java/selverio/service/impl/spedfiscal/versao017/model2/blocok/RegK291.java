package selverio.service.impl.spedfiscal.versao017.model2.blocok;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable record with a product id and a quantity, holding a list of RegK292 children that callers
 * fill through getRegK292.
 */
public class RegK291 {

	private String idProduto;
	private Double qtde = 0.0;
	/**
	 * Starts empty and is handed out directly by the getter, so adding to the returned list
	 * changes this record.
	 */
	private List<RegK292> regK292 = new ArrayList<RegK292>();
	private Long identificador;

	public String getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(String idProduto) {
		this.idProduto = idProduto;
	}

	public Double getQtde() {
		return qtde;
	}

	public void setQtde(Double qtde) {
		this.qtde = qtde;
	}

	public List<RegK292> getRegK292() {
		return regK292;
	}

	public void setRegK292(List<RegK292> regK292) {
		this.regK292 = regK292;
	}

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
}
