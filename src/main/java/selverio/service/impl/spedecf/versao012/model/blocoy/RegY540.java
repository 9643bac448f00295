package selverio.service.impl.spedecf.versao012.model.blocoy;

/**
 * Y540, revenue from sales by establishment and CNAE: the establishment CNPJ, its revenue and the CNAE code.
 */
public class RegY540 {

	private String cnpj;
	private Double valor = 0d;
	/**
	 * Kept as a string, so the code keeps its leading zeros; nothing here checks its format.
	 */
	private String cnae;

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public String getCnae() {
		return cnae;
	}

	public void setCnae(String cnae) {
		this.cnae = cnae;
	}
}
