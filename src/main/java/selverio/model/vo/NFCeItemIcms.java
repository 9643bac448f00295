/*
 * Groups the ICMS rate, base-reduction percentage, calculation base and tax value as an embeddable
 * value, so its columns sit in the owning entity's row instead of a table of their own. The rate
 * and the percentage map with scale 6, the base and the value with scale 2.
 */
package selverio.model.vo;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * ICMS rates, base and value of an NFC-e item, kept in the item's own row (NFCE_ITEM).
 */
@Embeddable
public class NFCeItemIcms implements Serializable {

	/**
	 * Starts at 0.0, so arithmetic on a new instance does not throw on unboxing; a null column
	 * read on load still replaces it.
	 */
	private Double aliquotaIcms = 0.0;
	private Double percRedBCIcms = 0.0;
	private Double valorBcCalculoIcms = 0.0;
	private Double valorIcms = 0.0;

	@Column(name = "ALIQUOTA_ICMS", precision = 15, scale = 6)
	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	@Column(name = "PERC_RED_BC_ICMS", precision = 15, scale = 6)
	public Double getPercRedBCIcms() {
		return percRedBCIcms;
	}

	public void setPercRedBCIcms(Double percRedBCIcms) {
		this.percRedBCIcms = percRedBCIcms;
	}

	@Column(name = "VALOR_BC_CALCULO_ICMS", precision = 15, scale = 2)
	public Double getValorBcCalculoIcms() {
		return valorBcCalculoIcms;
	}

	public void setValorBcCalculoIcms(Double valorBcCalculoIcms) {
		this.valorBcCalculoIcms = valorBcCalculoIcms;
	}

	@Column(name = "VALOR_ICMS", precision = 15, scale = 2)
	public Double getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(Double valorIcms) {
		this.valorIcms = valorIcms;
	}
}
