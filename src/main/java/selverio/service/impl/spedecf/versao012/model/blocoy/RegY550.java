package selverio.service.impl.spedecf.versao012.model.blocoy;

/**
 * Y550, sales to a trading company with the aim of export: the exporter CNPJ, the NCM code and the sold value.
 */
public class RegY550 {

	private String cnpj;
	/**
	 * A string, so the code keeps its leading zeros; nothing here checks its length or digits.
	 */
	private String ncm;
	private Double valor = 0d;

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getNcm() {
		return ncm;
	}

	public void setNcm(String ncm) {
		this.ncm = ncm;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
