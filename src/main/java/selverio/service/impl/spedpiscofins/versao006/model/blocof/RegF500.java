/*
 * Mutable holder for one record's values: fifteen private fields, each with a plain getter and
 * setter, and no logic linking them. Nothing is set at construction, so every field reads null
 * until its setter runs. The Double wrappers let a caller tell an unset amount from zero.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocof;

public class RegF500 {

	private Double valorReceitaRecebida;
	/**
	 * The PIS group (CST, discount, base, amount, rate) and the COFINS group below have the same
	 * shape. The class never derives an amount from a base and rate, so the caller must keep those
	 * three values consistent.
	 */
	private String cstPis;
	private Double valorDescontoPis;
	private Double valorBCPis;
	private Double valorPis;
	private Double aliqPis;
	private String cstCofins;
	private Double valorDescontoCofins;
	private Double valorBCCofins;
	private Double valorCofins;
	private Double aliqCofins;
	/**
	 * Codes and the account are kept as strings, so leading zeros survive exactly as given.
	 */
	private String codModeloDocFiscal;
	private String codCfop;
	private String codConta;
	private String infComplementar;

	public Double getValorReceitaRecebida() {
		return valorReceitaRecebida;
	}

	/**
	 * Like every setter here, this stores the reference as passed, with no check for null, sign or
	 * rounding.
	 */
	public void setValorReceitaRecebida(Double valorReceitaRecebida) {
		this.valorReceitaRecebida = valorReceitaRecebida;
	}

	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(String cstPis) {
		this.cstPis = cstPis;
	}

	public Double getValorDescontoPis() {
		return valorDescontoPis;
	}

	public void setValorDescontoPis(Double valorDescontoPis) {
		this.valorDescontoPis = valorDescontoPis;
	}

	public Double getValorBCPis() {
		return valorBCPis;
	}

	public void setValorBCPis(Double valorBCPis) {
		this.valorBCPis = valorBCPis;
	}

	public Double getValorPis() {
		return valorPis;
	}

	public void setValorPis(Double valorPis) {
		this.valorPis = valorPis;
	}

	public Double getAliqPis() {
		return aliqPis;
	}

	public void setAliqPis(Double aliqPis) {
		this.aliqPis = aliqPis;
	}

	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(String cstCofins) {
		this.cstCofins = cstCofins;
	}

	public Double getValorDescontoCofins() {
		return valorDescontoCofins;
	}

	public void setValorDescontoCofins(Double valorDescontoCofins) {
		this.valorDescontoCofins = valorDescontoCofins;
	}

	public Double getValorBCCofins() {
		return valorBCCofins;
	}

	public void setValorBCCofins(Double valorBCCofins) {
		this.valorBCCofins = valorBCCofins;
	}

	public Double getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(Double valorCofins) {
		this.valorCofins = valorCofins;
	}

	public Double getAliqCofins() {
		return aliqCofins;
	}

	public void setAliqCofins(Double aliqCofins) {
		this.aliqCofins = aliqCofins;
	}

	public String getCodModeloDocFiscal() {
		return codModeloDocFiscal;
	}

	public void setCodModeloDocFiscal(String codModeloDocFiscal) {
		this.codModeloDocFiscal = codModeloDocFiscal;
	}

	public String getCodCfop() {
		return codCfop;
	}

	public void setCodCfop(String codCfop) {
		this.codCfop = codCfop;
	}

	public String getCodConta() {
		return codConta;
	}

	public void setCodConta(String codConta) {
		this.codConta = codConta;
	}

	public String getInfComplementar() {
		return infComplementar;
	}

	/**
	 * Null is accepted here and simply read back by the getter.
	 */
	public void setInfComplementar(String infComplementar) {
		this.infComplementar = infComplementar;
	}

}
