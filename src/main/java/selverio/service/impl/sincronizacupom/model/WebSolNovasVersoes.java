/*
 * Holds two nullable Integer codes, one for the current version and one for a system, exchanged
 * through plain getters and setters without checks.
 */
package selverio.service.impl.sincronizacupom.model;

public class WebSolNovasVersoes {

	private Integer codigoVersaoAtual;

	private Integer codigoSistema;

	public Integer getCodigoVersaoAtual() {
		return codigoVersaoAtual;
	}

	public void setCodigoVersaoAtual(Integer codigoVersaoAtual) {
		this.codigoVersaoAtual = codigoVersaoAtual;
	}

	public Integer getCodigoSistema() {
		return codigoSistema;
	}

	public void setCodigoSistema(Integer codigoSistema) {
		this.codigoSistema = codigoSistema;
	}

}
