/*
 * Holds one credit row as a mutable bean: a period date, three identifying strings and thirteen
 * Double amounts. It has no constructor logic and no initializers, so every field is null until
 * its setter runs. No method computes or checks one amount from the others. Any total or balance
 * relation between the opening, used and closing values must be kept by whoever fills the object.
 */
package selverio.service.impl.spedpiscofins.versao006.model.bloco1;

import java.util.Date;

public class Reg1100 {
	
	/**
	 * Date is mutable, and the getter and setter pass the same instance in and out, so changing it
	 * outside this object also changes the stored period.
	 */
	private Date periodoApuracaoCredito;
	private String origemCredito;
	/**
	 * Stored exactly as given, with no format check, padding or digit stripping.
	 */
	private String cnpjSucessor;
	private String codigoCredito;
	/**
	 * Boxed Double with no default, unlike the zero-initialised amounts in Reg0145; unboxing a
	 * field that was never set throws NullPointerException.
	 */
	private Double valorCreditoApurado;
	private Double valorCredExtApu;
	/**
	 * Stored on its own; setting the two amounts above does not update this total.
	 */
	private Double valorTotalCredApu;
	private Double valorCredDescPaAnt;
	private Double valorCredPerPaAnt;
	private Double saldoCredDcompPaAnt;
	/**
	 * Kept as a separate field and not derived from the earlier amounts, so a caller that changes
	 * those must set this again.
	 */
	private Double saldoCredDispEfd;
	private Double valorCredDescEfd;
	private Double valorCredPerEfd;
	private Double valorCredDcompEfd;
	private Double valorCredTrans;
	private Double valorCredOut;
	/**
	 * Likewise not computed here; it holds whatever value was last passed to its setter, or null.
	 */
	private Double saldoCredFim;
	
	public Date getPeriodoApuracaoCredito() {
		return periodoApuracaoCredito;
	}
	public void setPeriodoApuracaoCredito(Date periodoApuracaoCredito) {
		this.periodoApuracaoCredito = periodoApuracaoCredito;
	}
	public String getOrigemCredito() {
		return origemCredito;
	}
	public void setOrigemCredito(String origemCredito) {
		this.origemCredito = origemCredito;
	}
	public String getCnpjSucessor() {
		return cnpjSucessor;
	}
	public void setCnpjSucessor(String cnpjSucessor) {
		this.cnpjSucessor = cnpjSucessor;
	}
	public String getCodigoCredito() {
		return codigoCredito;
	}
	public void setCodigoCredito(String codigoCredito) {
		this.codigoCredito = codigoCredito;
	}
	public Double getValorCreditoApurado() {
		return valorCreditoApurado;
	}
	public void setValorCreditoApurado(Double valorCreditoApurado) {
		this.valorCreditoApurado = valorCreditoApurado;
	}
	public Double getValorCredExtApu() {
		return valorCredExtApu;
	}
	public void setValorCredExtApu(Double valorCredExtApu) {
		this.valorCredExtApu = valorCredExtApu;
	}
	public Double getValorTotalCredApu() {
		return valorTotalCredApu;
	}
	public void setValorTotalCredApu(Double valorTotalCredApu) {
		this.valorTotalCredApu = valorTotalCredApu;
	}
	public Double getValorCredDescPaAnt() {
		return valorCredDescPaAnt;
	}
	public void setValorCredDescPaAnt(Double valorCredDescPaAnt) {
		this.valorCredDescPaAnt = valorCredDescPaAnt;
	}
	public Double getValorCredPerPaAnt() {
		return valorCredPerPaAnt;
	}
	public void setValorCredPerPaAnt(Double valorCredPerPaAnt) {
		this.valorCredPerPaAnt = valorCredPerPaAnt;
	}
	public Double getSaldoCredDcompPaAnt() {
		return saldoCredDcompPaAnt;
	}
	public void setSaldoCredDcompPaAnt(Double saldoCredDcompPaAnt) {
		this.saldoCredDcompPaAnt = saldoCredDcompPaAnt;
	}
	public Double getSaldoCredDispEfd() {
		return saldoCredDispEfd;
	}
	public void setSaldoCredDispEfd(Double saldoCredDispEfd) {
		this.saldoCredDispEfd = saldoCredDispEfd;
	}
	public Double getValorCredDescEfd() {
		return valorCredDescEfd;
	}
	public void setValorCredDescEfd(Double valorCredDescEfd) {
		this.valorCredDescEfd = valorCredDescEfd;
	}
	public Double getValorCredPerEfd() {
		return valorCredPerEfd;
	}
	public void setValorCredPerEfd(Double valorCredPerEfd) {
		this.valorCredPerEfd = valorCredPerEfd;
	}
	public Double getValorCredDcompEfd() {
		return valorCredDcompEfd;
	}
	public void setValorCredDcompEfd(Double valorCredDcompEfd) {
		this.valorCredDcompEfd = valorCredDcompEfd;
	}
	public Double getValorCredTrans() {
		return valorCredTrans;
	}
	public void setValorCredTrans(Double valorCredTrans) {
		this.valorCredTrans = valorCredTrans;
	}
	public Double getValorCredOut() {
		return valorCredOut;
	}
	public void setValorCredOut(Double valorCredOut) {
		this.valorCredOut = valorCredOut;
	}
	public Double getSaldoCredFim() {
		return saldoCredFim;
	}
	/**
	 * Accepts null, which clears the stored value.
	 */
	public void setSaldoCredFim(Double saldoCredFim) {
		this.saldoCredFim = saldoCredFim;
	}
	
	

}
